// Stand-in for AdMob's ad size (short name c.d.b.a.a.e): just the banner size the app asks for.
package c.d.b.a.a;

public class e {
    public static final e g = new e();

    private e() {
    }
}
