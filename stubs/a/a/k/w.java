// Stand-in for a small helper class the app reaches under the short name a.a.k.w: it starts an image crop request
// (see c.e.a.a.e), checks for null and logs.
package a.a.k;

import android.net.Uri;
import android.util.Log;

import c.e.a.a.e;

public final class w {
    private static final String TAG = "Ads";

    private w() {
    }

    /**
     * Starts a crop request for the image at source.
     */
    public static e a(Uri source) {
        return new e(source);
    }

    /**
     * Throws a NullPointerException with msg when o is null.
     */
    public static void b(Object o, String msg) {
        if (o == null) {
            throw new NullPointerException(msg);
        }
    }

    public static void c(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void d(String msg, Throwable e) {
        Log.w(TAG, msg, e);
    }
}
