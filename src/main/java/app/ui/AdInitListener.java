/*
 * Writes AdCore's init outcome to the log under the tag AdCore: a debug line on success, or an
 * error line that carries the failure message.
 */
package app.ui;

import android.util.Log;

import app.ads.AdCore;

/**
 * Told by AdCore.init whether ffmpeg can run; the outcome is only logged.
 */
public class AdInitListener implements AdCore.InitListener {

    @Override
    public void onSuccess() {
        Log.d("AdCore", "ffmpeg is ready");
    }

    @Override
    public void onFailure(String message) {
        Log.e("AdCore", "ffmpeg can't run: " + message);
    }
}
