// Stand-in for the image cropper's crop screen: no UI; in onCreate it cuts the largest centred part of the asked
// aspect ratio from the source image, writes it as a PNG to a new file in the cache folder and finishes with
// RESULT_OK and the c.e.a.a.f result (b = the file's Uri), or with 204 and the error (c) on any failure.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import c.e.a.a.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    public static final int REQUEST_CODE = 203;
    public static final int RESULT_ERROR = 204;
    public static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X";
    public static final String EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y";
    /**
     * Never read here, unlike the library's crop screen, which shows guidelines as this option
     * asks.
     */
    public static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    public static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    /**
     * Finishes at once with no screen, where the library shows a crop window for the user to move
     * and resize before returning.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        try {
            Uri source = request.getParcelableExtra(EXTRA_SOURCE);
            int aspectX = request.getIntExtra(EXTRA_ASPECT_RATIO_X, 0);
            int aspectY = request.getIntExtra(EXTRA_ASPECT_RATIO_Y, 0);
            File file = crop(source, aspectX, aspectY);
            result.putExtra(EXTRA_RESULT, new f(Uri.fromFile(file), null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(EXTRA_RESULT, new f(null, e));
            setResult(RESULT_ERROR, result);
        }
        finish();
    }

    private File crop(Uri source, int aspectX, int aspectY) throws IOException {
        if (source == null) {
            throw new IOException("no source image");
        }
        Bitmap image;
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        try {
            image = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (image == null) {
            throw new IOException("cannot decode " + source);
        }

        int width = image.getWidth();
        int height = image.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                // Wider than asked: keep the full height.
                cropWidth = (int) Math.max(1, (long) height * aspectX / aspectY);
            } else {
                // Taller than asked (or exact): keep the full width.
                cropHeight = (int) Math.max(1, (long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

        File file = File.createTempFile("cropped", ".png", getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            out.close();
        }
        return file;
    }
}
