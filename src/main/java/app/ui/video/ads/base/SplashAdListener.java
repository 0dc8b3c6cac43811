/*
 * Writes the integer error code passed to a into an error-level log line under the tag TAG Admob.
 * It keeps the ThirdSplashActivity it was built with in a final field.
 */
package app.ui.video.ads.base;

import android.util.Log;

import big.joker.videobackground.adsplashexit.activity.ThirdSplashActivity;

import c.d.b.a.a.b_2;

/**
 * Ad callbacks for the home screen's native ad. A failed load is only logged.
 */
public class SplashAdListener extends b_2 {
    public final ThirdSplashActivity activity;

    public SplashAdListener(ThirdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        Log.e("TAG Admob", "The native ad wasn't loaded :" + errorCode);
    }
}
