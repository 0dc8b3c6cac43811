/*
 * Follows the app's launch path. The launcher intent opens SplashScreen, and advancing the main
 * looper by its delay finishes it. The screen it started shows one native ad view. Pressing start
 * and then back on the next screen closes both, with the result handed back by hand.
 */
package big.joker.videobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import big.joker.videobackground.adsplashexit.activity.ThirdSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher, its delay, the start screen with its ad, the home screen; back leaves. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToTheHomeScreenAndBackThereClosesTheApp() {
        // Resolved through the package manager so the test uses the manifest's launcher entry, not
        // a hand-made intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("big.joker.videobackground");
        SplashScreen splash = Screens.open(SplashScreen.class, launch);
        assertFalse(splash.isFinishing());
        // idleFor advances the looper clock by exactly the splash delay, running the delayed
        // hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.DELAY_MILLIS));
        assertTrue(splash.isFinishing());

        Start_Activity_Big_Joker start = Screens.open(splash, Start_Activity_Big_Joker.class);
        // The ad container holds one child view once open's idle has run.
        assertEquals(1, ((LinearLayout) start.findViewById(R.id.native_ad_container)).getChildCount());
        start.findViewById(R.id.btn_start).performClick();
        // peek leaves the intent queued for Screens.open to consume next; it is also kept so the
        // result can be handed back below.
        Intent toHome = shadowOf(start).peekNextStartedActivityForResult().intent;
        ThirdSplashActivity home = Screens.open(start, ThirdSplashActivity.class);

        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Robolectric does not pass a finished screen's result back by itself, so it is delivered
        // here, and the start screen must then finish too.
        shadowOf(start).receiveResult(toHome, shadowOf(home).getResultCode(), null);
        assertTrue(start.isFinishing());
    }
}
