/*
 * Exercises the result screen with a real mp4 copied from raw v0 into VideoBackgroundChanger. The
 * home screen is opened first, so ThirdSplashActivity.activityInstance is set, and the result
 * screen receives the file path in "link_photo_es". Shares are read back from the intents the
 * shadow activity records. Fake apps are registered on the shadow package manager so that implicit
 * intents can resolve. A shared stream must be a content URI under the app's provider authority
 * and must read back the whole file.
 */
package big.joker.videobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import big.joker.videobackground.activity.FinalSaveActivity;
import big.joker.videobackground.adsplashexit.activity.ThirdSplashActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The result screen: plays the rendered video, shares it, goes home or back. */
@RunWith(RobolectricTestRunner.class)
public class FinalSaveTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used by install to register fake handler activities.
     */
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    /**
     * Set by openResult to the copied mp4 that each test compares against.
     */
    private File video;

    /** Opens the home screen (as the app does) and then the result screen for a copied mp4. */
    private FinalSaveActivity openResult() throws Exception {
        // Opening home first gives the instance that the home button must finish.
        Screens.open(ThirdSplashActivity.class, new Intent(app, ThirdSplashActivity.class));
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoBackgroundChanger");
        dir.mkdirs();
        video = new File(dir, "video_1.mp4");
        try (InputStream in = app.getResources().openRawResource(R.raw.v0)) {
            Files.copy(in, video.toPath());
        }
        // With checkActivities on, starting an intent that no activity matches throws. A share can
        // therefore start only once a matching handler has been installed.
        shadowOf(app).checkActivities(true);
        Screens.forgetFileProviderRoots();
        return Screens.open(FinalSaveActivity.class,
                new Intent(app, FinalSaveActivity.class).putExtra("link_photo_es", video.getPath()));
    }

    private void install(String pkg, String action, String type) throws Exception {
        // Registers an activity pkg.Handler whose filter has the action, the DEFAULT category and,
        // when type is not null, that MIME type, so implicit intents for it resolve.
        ComponentName handler = new ComponentName(pkg, pkg + ".Handler");
        packages.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        packages.addIntentFilterForActivity(handler, filter);
    }

    private static Uri stream(Intent share) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void playsTheVideoSharesItThroughTheChooserAndBackClosesWithOk() throws Exception {
        FinalSaveActivity result = openResult();
        ShadowVideoView player = shadowOf((VideoView) result.findViewById(R.id.videoView));
        assertEquals(video.getPath(), player.getVideoURIString());
        // The video starts playing from the given path as soon as the screen opens.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        install("android", Intent.ACTION_CHOOSER, null); // the system's chooser, as on a device
        // More wraps the share in a chooser, and the inner intent carries the content URI.
        result.findViewById(R.id.ll_more).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = stream(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("content", uri.getScheme());
        assertEquals("big.joker.videobackground.provider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(video.length(), in.readAllBytes().length);
        }

        // Back finishes the screen with RESULT_OK.
        result.onBackPressed();
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
    }

    /** Each app button: a toast naming the app while it is missing, a share to its package once installed. */
    @Test
    public void eachAppButtonSharesToItsAppOrSaysItIsMissing() throws Exception {
        // For each button, a first click while the app is absent adds exactly one toast and starts
        // nothing. After install, a second click starts a share aimed at that package and adds no
        // toast. The toast count is taken anew in each round.
        FinalSaveActivity result = openResult();
        int[] buttons = {R.id.ll_whatsapp, R.id.ll_facebook, R.id.ll_insta, R.id.ll_hike};
        String[] names = {"WhatsApp", "Facebook", "Instagram", "Hike"};
        String[] pkgs = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.bsb.hike"};
        for (int i = 0; i < buttons.length; i++) {
            int toasts = ShadowToast.shownToastCount();
            result.findViewById(buttons[i]).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(result).getNextStartedActivity());

            install(pkgs[i], Intent.ACTION_SEND, "video/*");
            result.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(result).getNextStartedActivity();
            assertEquals(pkgs[i], share.getPackage());
            assertEquals("big.joker.videobackground.provider", stream(share).getAuthority());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void homeReplacesTheOldHomeScreenAndClosesTheResult() throws Exception {
        FinalSaveActivity result = openResult();
        // The home button finishes both the old home screen and the result screen. The home screen
        // it starts becomes the new static instance.
        Activity oldHome = ThirdSplashActivity.activityInstance;
        result.findViewById(R.id.iv_home).performClick();
        assertTrue(oldHome.isFinishing());
        assertTrue(result.isFinishing());
        ThirdSplashActivity home = Screens.open(result, ThirdSplashActivity.class);
        assertFalse(home.isFinishing());
        assertSame(home, ThirdSplashActivity.activityInstance);
    }
}
