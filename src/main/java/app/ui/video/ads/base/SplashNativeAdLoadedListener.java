/*
 * When a receives an ad object, the ad is stored in the activity's nativeAd field. The ad_unified
 * layout is then inflated as a UnifiedNativeAdView, filled by the activity's
 * populateUnifiedNativeAd and placed in fl_adplaceholder.
 */
package app.ui.video.ads.base;

import android.widget.FrameLayout;

import big.joker.videobackground.R;
import big.joker.videobackground.adsplashexit.activity.ThirdSplashActivity;

import c.d.b.a.a.n.j;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Keeps a loaded native ad in the home screen and shows it in the screen's ad container.
 */
public class SplashNativeAdLoadedListener implements j.a_2 {
    public final ThirdSplashActivity activity;

    public SplashNativeAdLoadedListener(ThirdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j nativeAd) {
        this.activity.nativeAd = nativeAd;
        FrameLayout frameLayout = this.activity.findViewById(R.id.fl_adplaceholder);
        // Inflating with the frame as parent but not attached gives the frame's layout params.
        // Attaching waits until removeAllViews below, so the placeholder holds exactly one ad view
        // even if a runs again.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified, frameLayout, false);
        this.activity.populateUnifiedNativeAd(nativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
