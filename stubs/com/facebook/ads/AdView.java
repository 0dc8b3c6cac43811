// Stand-in for the Facebook Audience Network SDK's banner AdView: an empty FrameLayout; no network, no real ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The placement id and size are ignored here, while the SDK's banner loads that placement at
     * that size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Loads nothing: the banner stays empty.
     */
    public void loadAd() {
    }
}
