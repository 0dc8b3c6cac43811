// Stand-in for AdMob's wrapper (short name c.d.b.a.f.a.r02) of an ad listener (b_2).
package c.d.b.a.f.a;

import c.d.b.a.a.b_2;

public class r02 {
    final b_2 listener;

    public r02(b_2 listener) {
        this.listener = listener;
    }
}
