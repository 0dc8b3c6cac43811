/*
 * Runs CropActivity under Robolectric on a 400x200 green PNG published as the picked image before
 * each test. openWithCrop grants storage, runs the crop screen the activity requests and feeds its
 * result back. The tests then erase by touch and read alpha from cropView.layerBitmap, and they
 * check the saved file, the editor request, undo and redo limits and the storage-permission
 * dialogs. Erasing is checked one touch at a time, with Screens.idle after each touch so the erase
 * has finished before pixels are read.
 */
package big.joker.videobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import big.joker.videobackground.activity.CropActivity;
import big.joker.videobackground.activity.EditActivity;
import big.joker.videobackground.adsplashexit.activity.ThirdSplashActivity;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: the cut-out screen crops the picked image, erases it by touch and hands it on. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {
    /**
     * The storage permission whose refusal and rationale the last test exercises.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void pickImage() throws Exception {
        // The file goes in the app's cache directory and is referenced through a file URI, so no
        // storage permission is needed to write it.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A static field, so each test overwrites the value left by the one before.
        ThirdSplashActivity.selectedImageUri = Uri.fromFile(png);
    }

    /** Opens the cut-out screen with storage granted, runs the crop screen it asks for, and returns its result. */
    private CropActivity openWithCrop() {
        // With both permissions granted, the activity asks for a crop straight away instead of
        // requesting permission with code 1, as it does in the last test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        ShadowActivity.IntentForResult toCrop = shadowOf(activity).getNextStartedActivityForResult();
        // The test requires the crop request to use code 203.
        assertEquals(203, toCrop.requestCode);
        // The crop screen is only created, and its result code and intent are passed to
        // receiveResult as if it had returned.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).create().get();
        shadowOf(activity).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Screens.idle();
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        // Uses the current uptime for both times. The events are not recycled.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Reads alpha from the working layer bitmap rather than from the screen, so the values are
     * independent of view scaling.
     */
    private static int alphaAt(CropActivity activity, int x, int y) {
        return Color.alpha(activity.cropView.layerBitmap.getPixel(x, y));
    }

    @Test
    public void cropEraseAndDoneSaveTheCutOutAndOpenTheEditor() throws Exception {
        CropActivity activity = openWithCrop();
        // The 400x200 picture was cut to 4:5 (160x200) and scaled to the 288 px wide layer.
        assertEquals(View.GONE, activity.toolbarLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.doneButton.getVisibility());
        assertEquals(160, activity.imageWidth);
        assertEquals(200, activity.imageHeight);
        assertEquals(Color.GREEN, activity.cropView.layerBitmap.getPixel(100, 100));

        // A touch at y = 340 erases at y = 340 - 250 = 90. The check at (100, 190) shows that the
        // area around the finger itself stays opaque.
        touch(activity.cropView, MotionEvent.ACTION_DOWN, 100, 340);
        touch(activity.cropView, MotionEvent.ACTION_UP, 100, 340);
        Screens.idle();
        assertTrue(alphaAt(activity, 100, 340 - 250) < 8);
        assertEquals(255, alphaAt(activity, 100, 190));

        // Waits until the editor has been requested before decoding the file, so the save has
        // finished.
        activity.doneButton.performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_tai.png");
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Bitmap cutOut = BitmapFactory.decodeFile(saved.getPath());
        // The saved file uses the layer's pixel coordinates: the erased spot at (100, 90) is
        // transparent and (200, 150) is still green.
        assertTrue(Color.alpha(cutOut.getPixel(100, 90)) < 8);
        assertEquals(Color.GREEN, cutOut.getPixel(200, 150));

        ShadowActivity.IntentForResult toEditor = shadowOf(activity).getNextStartedActivityForResult();
        // The editor is opened with request code 1111. When that request is cancelled, the cut-out
        // screen finishes with RESULT_OK.
        assertEquals(1111, toEditor.requestCode);
        assertEquals(EditActivity.class.getName(), toEditor.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(toEditor.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void slidersSetTheBrushAndUndoRedoStepThroughAtMostFiveSnapshots() {
        CropActivity activity = openWithCrop();
        // Offset 100 puts the erase 100 px above the finger, and brush size 10 gives a radius of
        // 10.
        activity.offsetSeekBar.setProgress(100);
        activity.brushSizeSeekBar.setProgress(10);
        activity.hardnessSeekBar.setProgress(99);
        assertEquals("99% Hardness", activity.hardnessLabel.getText().toString());
        // The brush button toggles the panel: the first click hides it and the second shows it
        // again.
        activity.brushButton.performClick();
        assertEquals(View.GONE, activity.brushPanel.getVisibility());
        activity.brushButton.performClick();
        assertEquals(View.VISIBLE, activity.brushPanel.getVisibility());

        // Six erases at x = 20, 60, ..., 220, each 100 px above the finger with a radius of 10.
        for (int i = 0; i < 6; i++) {
            touch(activity.cropView, MotionEvent.ACTION_DOWN, 20 + 40 * i, 150);
            touch(activity.cropView, MotionEvent.ACTION_UP, 20 + 40 * i, 150);
            Screens.idle();
        }
        // (220, 50) is the centre of the sixth erase. (220, 65) lies 15 px from it, outside the
        // radius of 10, so it stays opaque.
        assertEquals(0, alphaAt(activity, 220, 50));
        assertEquals(255, alphaAt(activity, 220, 65));
        // Six erases leave only five snapshots, because the oldest is dropped once the limit is
        // reached.
        assertEquals(5, activity.history.size());

        // One undo removes only the latest erase at x = 220; the erase at x = 180 remains.
        activity.undoButton.performClick();
        assertEquals(255, alphaAt(activity, 220, 50));
        assertEquals(0, alphaAt(activity, 180, 50));
        // Five more undos pass position 0. The extra one has no effect, and the position stays at
        // 0.
        for (int i = 0; i < 5; i++) {
            activity.undoButton.performClick();
        }
        // The oldest snapshot kept has the first two erases.
        assertEquals(0, activity.historyPosition);
        assertEquals(0, alphaAt(activity, 60, 50));
        assertEquals(255, alphaAt(activity, 100, 50));
        // Six redos stop at the newest snapshot, position 4, with the erase at x = 220 back in
        // place.
        for (int i = 0; i < 6; i++) {
            activity.redoButton.performClick();
        }
        assertEquals(4, activity.historyPosition);
        assertEquals(0, alphaAt(activity, 220, 50));

        // An erase after an undo drops the undone step: undoing the new erase keeps it undone.
        activity.undoButton.performClick();
        touch(activity.cropView, MotionEvent.ACTION_DOWN, 260, 150);
        touch(activity.cropView, MotionEvent.ACTION_UP, 260, 150);
        Screens.idle();
        activity.undoButton.performClick();
        assertEquals(255, alphaAt(activity, 260, 50));
        assertEquals(255, alphaAt(activity, 220, 50));
        assertEquals(0, alphaAt(activity, 180, 50));
    }

    @Test
    public void refusedStorageAsksAgainOnYesAndLeavesOnNo() {
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Without granted storage, starting the screen requests permission with code 1 instead of
        // asking for a crop.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // With a rationale allowed, a refusal shows the explanation dialog instead of closing the
        // screen.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

        // A grant result of -1 is PERMISSION_DENIED.
        activity.onRequestPermissionsResult(1, new String[] {WRITE}, new int[] {-1});
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(rationale).getMessage().toString().startsWith("You won't be able to create Cut Out"));
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Yes issues a fresh permission request and keeps the screen open.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(1, new String[] {WRITE}, new int[] {-1});
        // No on the same dialog finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(activity.isFinishing());
    }
}
