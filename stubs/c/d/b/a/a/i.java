// Stand-in for AdMob's interstitial (short name c.d.b.a.a.i): no network, no real ad; a load (a_5.a) succeeds at
// once (the ad is ready straight away and the listener's d() follows on the main thread), and a_5.c() shows nothing.
package c.d.b.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class i {
    public final Delegate a_5 = new Delegate();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private b_2 listener;
    private boolean loaded;

    public i(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /**
     * Whether the ad is loaded.
     */
    public boolean a() {
        return loaded;
    }

    public class Delegate {

        /**
         * Loads the ad with the request's extras.
         */
        public void a(Bundle requestExtras) {
            loaded = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Read here, so a listener set after the load is still told.
                    b_2 current = listener;
                    if (current != null) {
                        current.d();
                    }
                }
            });
        }

        /**
         * Shows nothing.
         */
        public void c() {
        }
    }
}
