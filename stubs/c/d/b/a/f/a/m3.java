// Stand-in for AdMob's wrapper (short name c.d.b.a.f.a.m3) of a "native ad loaded" listener (j.a_2).
package c.d.b.a.f.a;

import c.d.b.a.a.n.j;

public class m3 {
    final j.a_2 listener;

    public m3(j.a_2 listener) {
        this.listener = listener;
    }
}
