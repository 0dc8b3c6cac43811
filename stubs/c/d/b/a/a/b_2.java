// Stand-in for AdMob's ad listener (short name c.d.b.a.a.b_2): every callback is empty, override what you need.
// d() = the ad loaded, a(int) = the load failed with that error code.
package c.d.b.a.a;

public abstract class b_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    /**
     * The ad loaded.
     */
    public void d() {
    }

    public void e() {
    }
}
