// Stand-in for AdMob's ad request (short name c.d.b.a.a.d) and its builder d.a_2; the request holds empty extras.
package c.d.b.a.a;

import android.os.Bundle;

public class d {
    public final Bundle a = new Bundle();

    private d() {
    }

    public static class a_2 {

        public d a() {
            return new d();
        }
    }
}
