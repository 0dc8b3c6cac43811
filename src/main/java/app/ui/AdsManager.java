/*
 * Lazily creates one shared AdsManager on the first call. It reuses AdCore.instance, or creates it
 * from the given context, and stores it in ffmpeg. It then calls init once and ignores an
 * AdInitException.
 */
package app.ui;

import android.content.Context;

import app.ads.AdCore;
import app.ads.errors.AdInitException;

public class AdsManager {
    public static AdsManager instance;
    public static AdCore ffmpeg;

    public static AdsManager getInstance(Context context) {
        if(instance == null) {
            instance = new AdsManager();
            if(AdCore.instance == null) {
                AdCore.instance = new AdCore(context);
            }

            ffmpeg = AdCore.instance;

            try {
                ffmpeg.init(new AdInitListener());
            } catch (AdInitException e) {
                // initialization failures are ignored
            }
        }

        return instance;
    }
}
