/*
 * Test helpers shared by the screen tests. They build activities through Robolectric, follow the
 * intent one screen started to the next, and run the main looper so posted work lands. Every open
 * ends with an idle. waitFor alternates sleeps with idles so that results posted from other
 * threads get delivered. forgetFileProviderRoots reaches into FileProvider by reflection and must
 * run before a screen shares a file.
 */
package big.joker.videobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Plays the Android system between the app's screens: opens the screen another one started, and
 * runs the main looper.
 */
public final class Screens {

    /**
     * Only static helpers, so no instances.
     */
    private Screens() {
    }

    /** Opens the screen that {@code from} started last, checks its class and prints it. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened once;
        // when nothing was started it returns null and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, as the system would
        // for a new screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen: " + type.getSimpleName());
        // Anything posted while starting has run before the caller looks at the screen.
        idle();
        return activity;
    }

    /**
     * Makes FileProvider find this test's external storage: it keeps the roots it first resolved
     * in a static cache for the life of the process, while Robolectric gives each test its own
     * storage folder. Call before a screen shares a file.
     */
    public static void forgetFileProviderRoots() {
        try {
            // A missing field ends up as an AssertionError from the catch below, failing the test
            // rather than sharing with stale roots.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            // setAccessible is needed because the field is private; the get below passes null
            // because the field is static.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // idle runs every task due now on the main looper, not ones posted with a later delay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until background work (AsyncTask, ffmpeg) has told it its result. */
    public static void waitFor(BooleanSupplier done) {
        // Gives up after 30 seconds of wall time, with a "timed out" assertion.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Sleeping 20 ms lets the worker thread progress; idling then delivers anything it
                // posted, and done is checked again on the test thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
