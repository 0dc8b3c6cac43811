// Stand-in for AdMob's native ad (short name c.d.b.a.a.n.j) and its "native ad loaded" listener j.a_2.
package c.d.b.a.a.n;

import c.d.b.a.a.k;

public abstract class j {

    /** The advertiser. */
    public abstract String b();

    /** The body text. */
    public abstract String c();

    /** The call to action. */
    public abstract String d();

    /** The headline. */
    public abstract String e();

    /** The price. */
    public abstract String f();

    /** The star rating. */
    public abstract Double g();

    /** The store. */
    public abstract String h();

    /** The video controller. */
    public abstract k i();

    /**
     * Told when a native ad has loaded.
     */
    public interface a_2 {
        void a(j ad);
    }
}
