/*
 * Native ad callbacks for FinalSaveActivity. A loaded ad is shown only when it is the exact object
 * the activity still holds in nativeAd. Load errors are only logged, and the click, impression and
 * media callbacks do nothing.
 */
package app.ui.gallery;

import android.util.Log;

import big.joker.videobackground.activity.FinalSaveActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public class FinalSaveAdListener implements NativeAdListener {
    public final FinalSaveActivity activity;

    public FinalSaveAdListener(FinalSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check skips an ad that the activity has replaced or cleared since the load
        // started.
        if (this.activity.nativeAd != null && this.activity.nativeAd == ad) {
            this.activity.showNativeAd(this.activity.nativeAd);
        }

    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("FB Ad TAG", "The native wasn't loaded yet, Error Code : " + error.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
