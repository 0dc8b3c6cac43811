// Stand-in for AdMob's native ad options (short name c.d.b.a.a.n.c_2) and their builder c_2.a_2.
package c.d.b.a.a.n;

import c.d.b.a.a.l;

public class c_2 {
    private final l videoOptions;

    private c_2(l videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        private l videoOptions;

        public a_2 a(l videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public c_2 a() {
            return new c_2(videoOptions);
        }
    }
}
