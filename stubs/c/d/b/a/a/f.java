// Stand-in for AdMob's banner view (short name c.d.b.a.a.f): an empty FrameLayout; no network, no real ad.
package c.d.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class f extends FrameLayout {
    private e adSize;
    private String adUnitId;

    public f(Context context) {
        super(context);
    }

    public f(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(e adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads nothing: the banner stays empty.
     */
    public void a(d request) {
    }
}
