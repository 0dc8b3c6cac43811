/*
 * Acts as the home screen. One button opens an image picker and forwards the chosen image to
 * CropActivity; the other opens MyCreationActivity and then tries to show an interstitial.
 * onCreate sets up a full-screen layout and starts a native ad load, registering listeners and
 * options before the loader is built. A com.facebook.ads interstitial is recreated on every
 * onResume. The running instance is published in the static activityInstance so
 * FinalSaveActivity's home button can finish it before starting a new one.
 */
package big.joker.videobackground.adsplashexit.activity;

import a.a.k.w;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ui.video.ads.base.BaseActivity;
import app.ui.video.ads.base.SplashAdListener;
import app.ui.video.ads.base.SplashNativeAdLoadedListener;

import big.joker.videobackground.R;
import big.joker.videobackground.activity.CropActivity;
import big.joker.videobackground.activity.MyCreationActivity;

import c.d.b.a.a.d;
import c.d.b.a.a.k;
import c.d.b.a.a.l;
import c.d.b.a.a.n.c_2;
import c.d.b.a.a.n.j;
import c.d.b.a.f.a.d3;
import c.d.b.a.f.a.g9;
import c.d.b.a.f.a.m12;
import c.d.b.a.f.a.m3;
import c.d.b.a.f.a.r02;
import c.d.b.a.f.a.t12;
import c.d.b.a.f.a.w0;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ThirdSplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned at the end of onCreate so other screens can finish this one; it holds the most
     * recently created instance.
     */
    public static Activity activityInstance;
    /**
     * Set from the picker result in onActivityResult just before CropActivity starts; being
     * static, it stays readable outside this instance.
     */
    public static Uri selectedImageUri;
    /**
     * Released in onDestroy if it has been set.
     */
    public j nativeAd;

    public ImageView startButton, creationButton;
    public InterstitialAd interstitialAd;

    /**
     * Maps every asset view of the UnifiedNativeAdView by id, then fills each one from the
     * matching value of the ad. Optional assets that come back null are made INVISIBLE so the
     * layout keeps its spacing, while a missing icon is made GONE and collapses. setNativeAd is
     * called only after all views are mapped and filled.
     */
    public final void populateUnifiedNativeAd(j nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        // Set other ad assets.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }
        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }
        // The icon is read through the d3 cast and its c_4 field rather than through the j
        // parameter, so any ad passed in must be a d3 or this cast throws ClassCastException.
        d3 nativeAdImpl = (d3) nativeAd;
        if (nativeAdImpl.c_4 == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAdImpl.c_4.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.f());
        }
        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }
        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        // An empty callback is attached only when vc.a() returns true, and it does nothing when
        // invoked.
        k vc = nativeAd.i();
        if (vc.a()) {

            vc.a(new k.a_2() {
                @Override
                public void a() {
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView or the framework throws;
        // the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_third_splash);
        w.b(this, "context cannot be null");
        // The loader is built in stages: a load listener, the options and a general listener are
        // each registered on nativeViewAd, and only then is the loader created from it and given a
        // default request. Each step that throws RemoteException is passed to w with a message,
        // and setup continues with the next step.
        t12 nativeViewAd = m12.j.b.a(this, "YOUR_ADMOB_NATIVE_UNIT_ID", new g9());
        SplashNativeAdLoadedListener adListener = new SplashNativeAdLoadedListener(this);
        try {
            nativeViewAd.a(new m3(adListener));
        } catch (RemoteException e) {
            w.d("Failed to add google native ad listener", e);
        }
        // Both builders are used with their defaults; nothing is set on them before building.
        l.a_2 builder = new l.a_2();
        l videoOptions = new l(builder, null);
        c_2.a_2 optionsBuilder = new c_2.a_2();
        optionsBuilder.a(videoOptions);
        c_2 adOptions = optionsBuilder.a();
        try {
            nativeViewAd.a(new w0(adOptions));
        } catch (RemoteException e2) {
            w.d("Failed to specify native ad options", e2);
        }
        SplashAdListener splashAdListener = new SplashAdListener(this);
        try {
            nativeViewAd.a(new r02(splashAdListener));
        } catch (RemoteException e3) {
            w.d("Failed to set AdListener.", e3);
        }
        // Stays null if n0() throws, and in that case no request is sent.
        c.d.b.a.a.c_2 unifiedNativeAdLoader = null;
        try {
            unifiedNativeAdLoader = new c.d.b.a.a.c_2(this, nativeViewAd.n0());
        } catch (RemoteException e4) {
            w.c("Failed to build AdLoader.", e4);
        }
        if (unifiedNativeAdLoader != null) {
            unifiedNativeAdLoader.a(new d.a_2().a());
        }
        // Buttons are bound after the ad setup, and activityInstance is published only once the
        // rest of onCreate has run.
        bindViews();

        ThirdSplashActivity.activityInstance = this;
    }

    /**
     * Releases the stored native ad and the last interstitial before the superclass teardown. A
     * RemoteException here is only logged.
     */
    @Override
    public void onDestroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        j nativeAd = this.nativeAd;
        if (nativeAd != null) {
            d3 nativeAdImpl = (d3) nativeAd;

            try {
                nativeAdImpl.a_5.destroy();
            } catch (RemoteException e) {
                w.c("", e);
            }
        }
        super.onDestroy();
    }

    /**
     * Called from onCreate and again from every onResume; finding the same views and setting the
     * same listener again only repeats the binding.
     */
    public final void bindViews() {
        startButton = findViewById(R.id.ad_start);
        startButton.setOnClickListener(this);

        creationButton = findViewById(R.id.ad_creation);
        creationButton.setOnClickListener(this);
    }

    /**
     * Called from every onResume, so each resume creates a new interstitial and starts loading it,
     * replacing the previous one, which is destroyed. The listener only logs.
     */
    public void loadInterstitial() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        this.interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Tag FB", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Tag FB", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Tag FB", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Tag FB", "Interstitial ad dismissed.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Tag FB", "Interstitial ad displayed.");
            }

            // On failure only the message is logged. interstitialAd keeps the failed instance, so
            // showInterstitial's isAdLoaded check stops it from showing until the next resume
            // reloads.
            @Override
            public void onError(Ad ad, AdError adError) {
                StringBuilder sb = new StringBuilder();
                sb.append("Interstitial ad failed to load: ");
                sb.append(adError.getErrorMessage());
                Log.e("Tag FB", sb.toString());
            }
        };
        this.interstitialAd.setAdListener(listener);
        this.interstitialAd.loadAd();
    }

    /**
     * Shows the interstitial only once it is loaded; before the first onResume, or while a load is
     * pending or has failed, it only logs.
     */
    public void showInterstitial() {
        InterstitialAd currentAd = this.interstitialAd;
        if (currentAd == null || !currentAd.isAdLoaded()) {
            Log.d("Tag FB", "Interstitial ad is not loaded or not ready to be displayed!");
        } else {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker result with request code 1 is handled; a cancelled pick and the 1111
        // result from CropActivity are ignored here. The Uri the picker returns is kept in
        // selectedImageUri.
        if (resultCode == RESULT_OK && requestCode == 1) {
            selectedImageUri = data.getData();
            StringBuilder sb = new StringBuilder();
            sb.append("selectedImageUri = ");
            sb.append(selectedImageUri.toString());
            Log.d("URI VAL", sb.toString());
            startActivityForResult(new Intent(this, CropActivity.class), 1111);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns result code 101 to a caller that started this activity for a result, then
        // finishes.
        setResult(101);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The creation button opens MyCreationActivity and then shows the interstitial if it is
        // ready. The start button opens a picker over external media images through a chooser;
        // request code 1 matches the check in onActivityResult.
        int id = view.getId();
        if (id == R.id.ad_creation) {
            startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
            showInterstitial();
        } else if (id == R.id.ad_start) {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are rebound after the reload; bindViews looks up the same ids again.
        loadInterstitial();
        bindViews();
    }
}
