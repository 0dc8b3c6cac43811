// Stand-in for AdMob's native ad loader builder (short name c.d.b.a.f.a.t12): collects the wrapped listeners and
// options; n0() builds what c.d.b.a.a.c_2 loads with. No network, no real ad: a load succeeds at once, and on the
// main thread a new empty d3 goes to the native ad listener, then the ad listener gets d().
package c.d.b.a.f.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class t12 {
    private m3 nativeAdListener;
    private w0 options;
    private r02 adListener;

    t12() {
    }

    public void a(m3 nativeAdListener) throws RemoteException {
        this.nativeAdListener = nativeAdListener;
    }

    public void a(w0 options) throws RemoteException {
        this.options = options;
    }

    public void a(r02 adListener) throws RemoteException {
        this.adListener = adListener;
    }

    public Loader n0() throws RemoteException {
        return new Loader(nativeAdListener, adListener);
    }

    public static class Loader {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final m3 nativeAdListener;
        private final r02 adListener;

        Loader(m3 nativeAdListener, r02 adListener) {
            this.nativeAdListener = nativeAdListener;
            this.adListener = adListener;
        }

        public void load() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (nativeAdListener != null && nativeAdListener.listener != null) {
                        nativeAdListener.listener.a(new d3());
                    }
                    if (adListener != null && adListener.listener != null) {
                        adListener.listener.d();
                    }
                }
            });
        }
    }
}
