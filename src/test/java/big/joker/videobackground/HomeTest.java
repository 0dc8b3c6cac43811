/*
 * Exercises the home screen: the native ad in its placeholder, the Start flow that picks an image
 * through a chooser and then starts CropActivity, and the My Creation button. Picker results are
 * fed back with receiveResult, so the screen's result handling runs as it would after the picker
 * closes. A filled ad is delivered by calling SplashNativeAdLoadedListener.a directly with a d3
 * whose overridden methods return fixed values. The placeholder must hold exactly one view, so a
 * new ad replaces the old one instead of stacking.
 */
package big.joker.videobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ui.video.ads.base.SplashNativeAdLoadedListener;
import big.joker.videobackground.activity.CropActivity;
import big.joker.videobackground.activity.MyCreationActivity;
import big.joker.videobackground.adsplashexit.activity.ThirdSplashActivity;
import c.d.b.a.f.a.d3;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Job 1: the home screen's native ad, Start (pick an image, then crop) and My Creation. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static ThirdSplashActivity openHome() {
        return Screens.open(ThirdSplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThirdSplashActivity.class));
    }

    private static UnifiedNativeAdView shownAd(ThirdSplashActivity home) {
        FrameLayout placeholder = home.findViewById(R.id.fl_adplaceholder);
        // Exactly one child is expected, so a second ad must replace the first rather than be
        // added beside it.
        assertEquals(1, placeholder.getChildCount());
        return (UnifiedNativeAdView) placeholder.getChildAt(0);
    }

    @Test
    public void homeShowsItsAdPicksAnImageForCroppingAndOpensMyCreation() throws Exception {
        ThirdSplashActivity home = openHome();
        UnifiedNativeAdView ad = shownAd(home);
        // With the ad present after opening, these assets are INVISIBLE and the icon is GONE.
        for (View asset : new View[] {ad.getBodyView(), ad.getCallToActionView(), ad.getPriceView(),
                ad.getStoreView(), ad.getStarRatingView(), ad.getAdvertiserView()}) {
            assertEquals(View.INVISIBLE, asset.getVisibility());
        }
        assertEquals(View.GONE, ad.getIconView().getVisibility());
        assertNotNull(home.nativeAd);

        // Start launches a chooser for result with request code 1, wrapping ACTION_PICK on
        // external images.
        home.findViewById(R.id.ad_start).performClick();
        IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A real 8x10 blue PNG is written so that the picked URI names a readable file.
        File png = new File(Environment.getExternalStorageDirectory(), "picked.png");
        Bitmap image = Bitmap.createBitmap(8, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.fromFile(png);
        // -1 is RESULT_OK. The screen must then start CropActivity with request code 1111 and keep
        // the picked URI in the static selectedImageUri.
        shadowOf(home).receiveResult(chooser.intent, -1, new Intent().setData(picked));
        IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1111, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, ThirdSplashActivity.selectedImageUri);

        home.findViewById(R.id.ad_creation).performClick();
        // My Creation must start MyCreationActivity, which Screens.open then opens from home.
        Screens.open(home, MyCreationActivity.class);
    }

    /** A picker closed without a choice (result 0, no data) starts nothing. */
    @Test
    public void cancelledPickStartsNoCrop() {
        ThirdSplashActivity home = openHome();
        home.findViewById(R.id.ad_start).performClick();
        // Result 0 is RESULT_CANCELED with no data, so no crop may be started.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 0, null);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    /** An ad with every asset shows each one, and replaces the ad shown before. */
    @Test
    public void filledAdShowsEveryAsset() {
        ThirdSplashActivity home = openHome();
        // Each overridden method returns distinct text, so the asserts show which view each value
        // fills; g supplies 3.5 for the rating.
        d3 filled = new d3() {
            @Override public String b() { return "Advertiser"; }
            @Override public String c() { return "Body"; }
            @Override public String d() { return "Install"; }
            @Override public String e() { return "Headline"; }
            @Override public String f() { return "Free"; }
            @Override public Double g() { return 3.5; }
            @Override public String h() { return "Store"; }
        };
        // The drawable set here must end up as the icon's drawable, as the same object.
        filled.c_4 = new d3.Image();
        filled.c_4.b = new ColorDrawable(Color.RED);
        // Delivering through the listener replaces the startup ad, and shownAd still finds a
        // single child.
        new SplashNativeAdLoadedListener(home).a(filled);

        UnifiedNativeAdView ad = shownAd(home);
        assertSame(filled, home.nativeAd);
        assertEquals("Headline", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("Body", ((TextView) ad.getBodyView()).getText().toString());
        assertEquals("Install", ((Button) ad.getCallToActionView()).getText().toString());
        assertEquals("Free", ((TextView) ad.getPriceView()).getText().toString());
        assertEquals("Store", ((TextView) ad.getStoreView()).getText().toString());
        assertEquals("Advertiser", ((TextView) ad.getAdvertiserView()).getText().toString());
        assertEquals(3.5f, ((RatingBar) ad.getStarRatingView()).getRating(), 0f);
        assertSame(filled.c_4.b, ((ImageView) ad.getIconView()).getDrawable());
        // A fully filled ad makes every asset visible, the icon included.
        for (View asset : new View[] {ad.getBodyView(), ad.getCallToActionView(), ad.getPriceView(),
                ad.getStoreView(), ad.getStarRatingView(), ad.getAdvertiserView(), ad.getIconView()}) {
            assertEquals(View.VISIBLE, asset.getVisibility());
        }
    }
}
