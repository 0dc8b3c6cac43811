// Stand-in for AdMob's video options (short name c.d.b.a.a.l) and their builder l.a_2; they hold nothing.
package c.d.b.a.a;

public class l {

    public l(a_2 builder, Object unused) {
    }

    public static class a_2 {
    }
}
