/*
 * Shows a saved video with playback controls and lets the user share it, while a com.facebook.ads
 * native ad and an interstitial load around it. onCreate reads the video path from the launching
 * Intent, starts playback, and wires five share rows and a home button. onClick builds one
 * ACTION_SEND intent from that path and sends it either to one app package or to a chooser. The
 * interstitial is recreated on every onResume and shown only from the home button. The native ad
 * is destroyed in onDestroy.
 */
package big.joker.videobackground.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import app.ui.gallery.FinalSaveAdListener;
import app.ui.video.ads.base.BaseActivity;

import big.joker.videobackground.R;
import big.joker.videobackground.adsplashexit.activity.ThirdSplashActivity;

import c.d.b.a.a.b_2;
import c.d.b.a.a.d;
import c.d.b.a.a.i;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FinalSaveActivity extends BaseActivity implements View.OnClickListener {
    public NativeAd nativeAd;
    public LinearLayout nativeAdView;
    public LinearLayout nativeAdContainer;
    public String videoPath;
    public VideoView videoView;
    /**
     * Rebuilt on every share click from videoPath; although kept as a field, it is only read
     * within onClick.
     */
    public Uri shareUri;
    public LinearLayout whatsappLayout, facebookLayout, instaLayout, hikeLayout, moreLayout;
    public ImageView homeImage;

    /**
     * Replaced by loadInterstitial on each onResume and read by showInterstitial; null until the
     * first resume.
     */
    public i interstitialAd;

    /**
     * Creates a new interstitialAd, sets its unit id, builds a default request and starts the
     * load, then attaches a listener whose only active callbacks log success or the error code.
     * Because onResume calls this every time, an earlier instance is dropped and a new load
     * begins.
     */
    public void loadInterstitial() {
        // Create the InterstitialAd and set it up.
        this.interstitialAd = new i(this);
        this.interstitialAd.a("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        d adRequest = new d.a_2().a();
        // Start loading the ad with the request.
        this.interstitialAd.a_5.a(adRequest.a);

        this.interstitialAd.a(new b_2() {
            @Override
            public void d() {
                Log.e("TAG Admob", "The interstitial loaded.");
            }

            @Override
            public void a(int errorCode) {
                Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + errorCode);
            }

            // The remaining three callbacks are empty, so those events have no effect on this
            // screen.
            @Override
            public void e() {
            }

            @Override
            public void c() {
            }

            @Override
            public void a() {
            }
        });
    }

    /**
     * Shows only when interstitialAd exists and its a() check returns true; otherwise, including
     * before the first onResume, it only logs and returns.
     */
    public void showInterstitial() {
        if (this.interstitialAd != null && this.interstitialAd.a()) {
            // Show the loaded ad.
            this.interstitialAd.a_5.c();
        } else {
            Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    public void onClick(View view) {
        // One ACTION_SEND intent serves all five share rows: the caption text and video stream are
        // attached before the switch, and each case only adds a target package.
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        StringBuilder sb = new StringBuilder();
        // The caption is the app name, then a store listing address that ends with this app's
        // package name from getPackageName().
        sb.append("");
        sb.append(getString(R.string.app_name));
        sb.append(" Create By : https://play.google.com/store/apps/details?id=");
        sb.append(getPackageName());
        shareIntent.putExtra("android.intent.extra.TEXT", sb.toString());
        // On API 23 and above the path is exposed as a content Uri through the FileProvider
        // authority, which must match a provider declared for the app or getUriForFile throws;
        // below that a plain file Uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            File file = new File(this.videoPath);
            this.shareUri = FileProvider.getUriForFile(this, "big.joker.videobackground.provider", file);
        } else {
            this.shareUri = Uri.fromFile(new File(this.videoPath));
        }
        shareIntent.putExtra("android.intent.extra.STREAM", this.shareUri);
        // Each targeted case sets a package and starts the intent directly. If no activity in that
        // package handles it, startActivity throws and the catch shows a long toast naming the app
        // instead of crashing. Clicks on any other view match no case and send nothing.
        switch (view.getId()) {
            case R.id.ll_facebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                    break;
                } catch (Exception unused) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Facebook");
                    sb2.append(" doesn't installed");
                    Toast.makeText(this, sb2.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.ll_hike:
                try {
                    shareIntent.setPackage("com.bsb.hike");
                    startActivity(shareIntent);
                    break;
                } catch (Exception unused2) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("Hike");
                    sb3.append(" doesn't installed");
                    Toast.makeText(this, sb3.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.ll_insta:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                    break;
                } catch (Exception unused3) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("Instagram");
                    sb4.append(" doesn't installed");
                    Toast.makeText(this, sb4.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
            // No package is set here, so the system chooser lists every app that accepts a video
            // share.
            case R.id.ll_more:
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
            case R.id.ll_whatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                    break;
                } catch (Exception unused4) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("WhatsApp");
                    sb5.append(" doesn't installed");
                    Toast.makeText(this, sb5.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_final_save);
        // The native ad starts loading before any view is bound; its listener receives this
        // activity, and showNativeAd fills native_ad_container from activity_final_save with the
        // result.
        this.nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        this.nativeAd.setAdListener(new FinalSaveAdListener(this));
        this.nativeAd.loadAd();

        this.homeImage = findViewById(R.id.iv_home);
        // Home button: finishes the splash screen held in ThirdSplashActivity.activityInstance,
        // starts a new one, shows the interstitial if it is ready, then finishes this screen so it
        // is not left on the back stack.
        this.homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThirdSplashActivity.activityInstance.finish();
                Intent intent = new Intent(FinalSaveActivity.this, ThirdSplashActivity.class);
                FinalSaveActivity.this.startActivity(intent);
                FinalSaveActivity.this.showInterstitial();
                FinalSaveActivity.this.finish();
            }
        });
        // The same string is parsed as a Uri for playback and opened as a File path for sharing,
        // so it has to work as both.
        videoPath = getIntent().getStringExtra("link_photo_es");
        this.videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(videoPath));
        // Anchoring the controller to the VideoView places its play and seek bar over the video;
        // start() is requested right away without waiting for a prepared callback.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
        // All five share rows route to this activity's onClick, which tells them apart by view id.
        this.whatsappLayout = findViewById(R.id.ll_whatsapp);
        this.whatsappLayout.setOnClickListener(this);
        this.facebookLayout = findViewById(R.id.ll_facebook);
        this.facebookLayout.setOnClickListener(this);
        this.instaLayout = findViewById(R.id.ll_insta);
        this.instaLayout.setOnClickListener(this);
        this.hikeLayout = findViewById(R.id.ll_hike);
        this.hikeLayout.setOnClickListener(this);
        this.moreLayout = findViewById(R.id.ll_more);
        this.moreLayout.setOnClickListener(this);
    }

    /**
     * Renders a loaded NativeAd: any earlier view registration is cleared, the container is
     * emptied, a new native_ad_layout_1 is inflated into it and an AdChoicesView is inserted into
     * ad_choices_container. Text fields are filled from the ad. The call-to-action button is made
     * invisible, but keeps its space, when the ad has none. Only the title and that button are
     * registered as clickable, with the media and icon views passed separately.
     */
    public final void showNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        this.nativeAdContainer = findViewById(R.id.native_ad_container);
        // Inflated with attachToRoot false so it can be added explicitly once the container has
        // been cleared.
        this.nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_layout_1, this.nativeAdContainer, false);
        if (this.nativeAdContainer != null) {
            this.nativeAdContainer.removeAllViews();
        }
        this.nativeAdContainer.addView(this.nativeAdView);
        ((LinearLayout) findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(this, nativeAd, true), 0);
        AdIconView nativeAdIcon = (AdIconView) this.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) this.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) this.nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) this.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) this.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) this.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) this.nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(this.nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Returns RESULT_OK to an activity that started this one for a result, then finishes without
     * calling super.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Each resume starts a new interstitial load, so coming back from a share target or the
     * chooser also triggers a reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadInterstitial();
    }

    /**
     * The native ad, always created in onCreate, is released before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        this.nativeAd.destroy();
        super.onDestroy();
    }
}
