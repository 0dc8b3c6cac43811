/*
 * A Runnable that, when run, passes its stored SplashScreen to the static SplashScreen.proceed.
 */
package app.ui;

import big.joker.videobackground.SplashScreen;

public class SplashTask implements Runnable {
    public final SplashScreen screen;

    public SplashTask(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        SplashScreen.proceed(this.screen);
    }
}
