// Stand-in for the image cropper's request builder (short name c.e.a.a.e): a(x, y) sets the aspect ratio, b holds
// the options, a(activity) starts the stand-in crop screen (CropImageActivity) for request code 203.
package c.e.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public class e {
    public final Options b = new Options();
    private final Uri source;

    public e(Uri source) {
        this.source = source;
    }

    public e a(int aspectRatioX, int aspectRatioY) {
        b.aspectRatioX = aspectRatioX;
        b.aspectRatioY = aspectRatioY;
        return this;
    }

    public void a(Activity activity) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(CropImageActivity.EXTRA_SOURCE, source);
        intent.putExtra(CropImageActivity.EXTRA_ASPECT_RATIO_X, b.aspectRatioX);
        intent.putExtra(CropImageActivity.EXTRA_ASPECT_RATIO_Y, b.aspectRatioY);
        if (b.e != null) {
            intent.putExtra(CropImageActivity.EXTRA_GUIDELINES, b.e);
        }
        activity.startActivityForResult(intent, CropImageActivity.REQUEST_CODE);
    }

    public static class Options {
        /** The guidelines. The stand-in crop screen has no UI, so they are passed on but not drawn. */
        public CropImageView.c_2 e;
        /** The aspect ratio; 0 by 0 keeps the whole image. */
        public int aspectRatioX;
        public int aspectRatioY;
    }
}
