// Stand-in for the Facebook Audience Network SDK's InterstitialAd: no network, no real ad; a load succeeds at
// once (the ad is ready straight away and onAdLoaded follows on the main thread), and show shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the ad go: the listener is no longer told of a load, and the ad is no longer ready.
     */
    public void destroy() {
        listener = null;
        loaded = false;
    }

    public void loadAd() {
        // Ready at once, before onAdLoaded runs, unlike the SDK, where isAdLoaded stays false
        // until the network load has finished.
        loaded = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read here, so a listener set after loadAd is still told.
                InterstitialAdListener current = listener;
                if (current != null) {
                    current.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows nothing.
     */
    public void show() {
    }
}
