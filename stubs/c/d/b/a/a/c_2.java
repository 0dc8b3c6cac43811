// Stand-in for AdMob's native ad loader (short name c.d.b.a.a.c_2): no network, no real ad; a load succeeds at
// once with an empty native ad, told on the main thread to the listeners given to the builder.
package c.d.b.a.a;

import android.content.Context;

import c.d.b.a.f.a.t12;

public class c_2 {
    private final t12.Loader loader;

    public c_2(Context context, t12.Loader loader) {
        this.loader = loader;
    }

    public void a(d request) {
        loader.load();
    }
}
