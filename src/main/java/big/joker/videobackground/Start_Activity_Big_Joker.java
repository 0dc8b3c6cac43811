/*
 * Loads a NativeAd on creation, with StartAdListener receiving its callbacks. A click on btn_start
 * opens ThirdSplashActivity for a result. showNativeAd builds the ad's view into
 * native_ad_container and registers it for clicks, and onDestroy releases the ad. The only result
 * acted on is REQUEST_HOME with code 101; any other result leaves this screen open.
 */
package big.joker.videobackground;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.StartAdListener;
import app.ui.video.ads.base.BaseActivity;

import big.joker.videobackground.adsplashexit.activity.ThirdSplashActivity;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Arrays;

/**
 * Start screen with a native ad. Start opens the home screen, and leaving the home screen with
 * back (result 101) closes this one too.
 */
public class Start_Activity_Big_Joker extends BaseActivity {
    /**
     * Request code for the home screen, matched in onActivityResult so that results from other
     * requests are ignored.
     */
    public static final int REQUEST_HOME = 100;
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        // A new NativeAd is created and loaded on every onCreate, for example after a
        // configuration change. onDestroy destroys it.
        this.nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        this.nativeAd.setAdListener(new StartAdListener(this));
        this.nativeAd.loadAd();
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Start_Activity_Big_Joker.this, ThirdSplashActivity.class), REQUEST_HOME);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact pair finishes the screen; RESULT_CANCELED or RESULT_OK from the home
        // screen does not.
        if (requestCode == REQUEST_HOME && resultCode == 101) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The ad is released before super.onDestroy. nativeAd is set in onCreate, so it is never
        // null here.
        this.nativeAd.destroy();
        super.onDestroy();
    }

    public void showNativeAd(NativeAd nativeAd) {
        // Unregisters any earlier view first, so a repeated call does not leave the ad bound to a
        // view that is about to be removed.
        nativeAd.unregisterView();
        LinearLayout container = findViewById(R.id.native_ad_container);
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_layout_1, container, false);
        // Clears the container so only one ad view is ever shown.
        container.removeAllViews();
        container.addView(adView);
        ((LinearLayout) adView.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(this, nativeAd, true), 0);
        TextView title = adView.findViewById(R.id.native_ad_title);
        Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
        title.setText(nativeAd.getAdvertiserName());
        ((TextView) adView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
        ((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(nativeAd.getAdSocialContext());
        ((TextView) adView.findViewById(R.id.native_ad_sponsored_label)).setText(nativeAd.getSponsoredTranslation());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // whether or not there is a call to action.
        callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToAction.setText(nativeAd.getAdCallToAction());
        // Only the title and the call-to-action button are passed as clickable views; the media
        // view and icon are handed over separately.
        nativeAd.registerViewForInteraction(adView, (MediaView) adView.findViewById(R.id.native_ad_media),
                (AdIconView) adView.findViewById(R.id.native_ad_icon), Arrays.<View>asList(title, callToAction));
    }
}
