// Stand-in for AdMob's wrapper (short name c.d.b.a.f.a.w0) of native ad options (n.c_2).
package c.d.b.a.f.a;

import c.d.b.a.a.n.c_2;

public class w0 {
    final c_2 options;

    public w0(c_2 options) {
        this.options = options;
    }
}
