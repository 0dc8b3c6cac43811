// Stand-in for AdMob's native ad implementation (short name c.d.b.a.f.a.d3): the empty ad every stand-in load
// gives; no texts, no icon (c_4 is null), no video.
package c.d.b.a.f.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import c.d.b.a.a.k;
import c.d.b.a.a.n.j;

public class d3 extends j {
    /** The icon: none. */
    public Image c_4;
    public final Delegate a_5 = new Delegate();
    private final k videoController = new k();

    @Override
    public String b() {
        return null;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public String e() {
        return null;
    }

    @Override
    public String f() {
        return null;
    }

    @Override
    public Double g() {
        return null;
    }

    @Override
    public String h() {
        return null;
    }

    @Override
    public k i() {
        return videoController;
    }

    public static class Image {
        public Drawable b;
    }

    public static class Delegate {

        /**
         * Nothing to release.
         */
        public void destroy() throws RemoteException {
        }
    }
}
