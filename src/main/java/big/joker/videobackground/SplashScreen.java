/*
 * Shows activity_splash, then posts a SplashTask on the main looper to run after DELAY_MILLIS,
 * which is 2 seconds. proceed starts Start_Activity_Big_Joker and finishes this screen, so back
 * does not return here.
 */
package big.joker.videobackground;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ui.SplashTask;
import app.ui.video.ads.base.BaseActivity;

/**
 * The launcher: shows the app name, then opens the start screen after a short delay.
 */
public class SplashScreen extends BaseActivity {
    public static final long DELAY_MILLIS = 2000;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(new SplashTask(this), DELAY_MILLIS);
    }

    public static void proceed(SplashScreen screen) {
        screen.startActivity(new Intent(screen, Start_Activity_Big_Joker.class));
        screen.finish();
    }
}
