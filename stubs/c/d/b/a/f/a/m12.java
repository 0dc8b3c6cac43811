// Stand-in for AdMob's client registry (short name c.d.b.a.f.a.m12): m12.j.b.a(...) starts a native ad loader
// builder (t12).
package c.d.b.a.f.a;

import android.content.Context;

public class m12 {
    public static final m12 j = new m12();

    public final LoaderFactory b = new LoaderFactory();

    private m12() {
    }

    public static class LoaderFactory {

        public t12 a(Context context, String adUnitId, g9 adapterFactory) {
            return new t12();
        }
    }
}
