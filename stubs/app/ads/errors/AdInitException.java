// Stand-in for the ffmpeg wrapper's init failure (app.ads.errors.AdInitException): ffmpeg cannot run.
package app.ads.errors;

public class AdInitException extends Exception {

    public AdInitException(String message) {
        super(message);
    }
}
