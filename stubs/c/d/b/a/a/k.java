// Stand-in for AdMob's video controller (short name c.d.b.a.a.k): the stand-in ads have no video.
package c.d.b.a.a;

public class k {
    private a_2 callbacks;

    /**
     * Whether the ad has a video: never.
     */
    public boolean a() {
        return false;
    }

    public void a(a_2 callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class a_2 {

        public void a() {
        }
    }
}
