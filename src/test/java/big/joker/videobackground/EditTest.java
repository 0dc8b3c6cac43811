/*
 * Exercises the video editor screen under Robolectric. Setup writes a solid red cut-out PNG to
 * external storage, clears the static text flag and opens EditActivity. It then waits for the
 * startup dialog to close, so the layer frame already holds the cut-out as its first layer. Tests
 * pick backgrounds and stickers, tap layer corner controls, come back from the text editor and
 * render a video. Results are read from the intents the shadow records, from toasts, from the
 * static activeStickerView and from files in storage. Because EditActivity keeps static state,
 * each test depends on setup resetting textEditPending before the screen opens.
 */
package big.joker.videobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import app.ui.editor.EditableLayer;

import big.joker.videobackground.activity.EditActivity;
import big.joker.videobackground.activity.EditTextActivity;
import big.joker.videobackground.activity.FinalSaveActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the editor lays the cut-out and stickers over the chosen video and renders them with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    /**
     * Root of external storage; every input and output file these tests read or write is resolved
     * under it.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private EditActivity editor;

    @Before
    public void openEditorOnACutOut() throws Exception {
        // Permissions are granted before the activity starts, because the editor reads the cut-out
        // from storage and writes videos there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The editor loads this file as its first layer. The 200x250 red fill lets tests recognise
        // that layer by colour, e.g. its pixel (0,0) equals Color.RED.
        save(solid(200, 250, Color.RED), "temporary_new_cut_out_tai.png");
        // Static fields outlive a test in Robolectric; a new start of the app has no text pending.
        EditActivity.textEditPending = false;
        editor = Screens.open(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditActivity.class));
        // Tests look at layers and copied videos only after the startup dialog has been dismissed,
        // so waiting here keeps them from seeing half-finished state.
        Screens.waitFor(() -> !editor.savingDialog.isShowing());
    }

    /**
     * Fills every pixel with one ARGB colour, so any pixel of the result compares equal to color.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Writes a lossless PNG (quality 100) under storage, replacing any file of that name;
     * try-with-resources closes the stream even if compress throws.
     */
    private void save(Bitmap bitmap, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(storage, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private EditableLayer layer(int index) {
        // Child 0 of stickerFrame is not a layer, so layer n is child n+1. With only the cut-out
        // present the frame has 2 children and layer(0) is child 1.
        return (EditableLayer) editor.stickerFrame.getChildAt(index + 1);
    }

    /** Touches a layer's corner control (0 delete, 1 copy) or, with -1, the middle of its image. */
    private static void tap(EditableLayer layer, int corner) {
        // corners() is read as x,y pairs: pair 0 (c[0],c[1]) is the delete control and pair 1
        // (c[2],c[3]) the copy control. The image middle is the midpoint of pairs 0 and 2.
        // Example: corner 1 gives x=c[2], y=c[3], while -1 gives x=(c[0]+c[4])/2.
        float[] c = layer.corners();
        float x = corner < 0 ? (c[0] + c[4]) / 2 : c[corner * 2];
        float y = corner < 0 ? (c[1] + c[5]) / 2 : c[corner * 2 + 1];
        // Down and up share one point and one time, so the pair reads as a tap with no movement.
        long now = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void backgroundStickerAndSaveRenderTheChosenVideoUnderTheLayers() throws Exception {
        // Each raw video v0..v14 must have been copied to VideoRillet/vN.mp4 during startup, with
        // a length equal to available() on its raw stream.
        for (int i = 0; i < 15; i++) {
            try (InputStream raw = editor.getResources().openRawResource(editor.getResources().getIdentifier("v" + i, "raw", editor.getPackageName()))) {
                assertEquals(raw.available(), new File(storage, "VideoRillet/v" + i + ".mp4").length());
            }
        }
        // Layer 0 is the red cut-out written in setup.
        assertEquals(Color.RED, layer(0).bitmap.getPixel(0, 0));

        // Item 3 sets selectedVideoIndex and points the VideoView at raw v3, whose resource URI
        // ends in its id.
        editor.backgroundList.performItemClick(null, 3, 0);
        assertEquals(3, editor.selectedVideoIndex);
        assertTrue(shadowOf(editor.videoView).getVideoURIString().endsWith("/" + R.raw.v3));

        // The sticker button swaps which list is visible: stickers shown, backgrounds gone.
        editor.stickerButton.performClick();
        assertEquals(View.VISIBLE, editor.stickerList.getVisibility());
        assertEquals(View.GONE, editor.backgroundList.getVisibility());
        editor.stickerList.performItemClick(null, 5, 0);
        // Lets posted work finish, so sticker 5 has been added as layer 1 and made active before
        // its pixels are compared with the asset.
        Screens.idle();
        Bitmap sticker = EditActivity.loadAssetBitmap(editor, "Sticker/sticker_5.png");
        assertEquals(sticker.getPixel(80, 80), layer(1).bitmap.getPixel(80, 80));
        assertSame(layer(1), EditActivity.activeStickerView);

        editor.saveButton.performClick();
        // Saving renders in the background. The test waits until FinalSaveActivity has been
        // started and takes the output path from its "link_photo_es" extra.
        Screens.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalSaveActivity.class.getName(), toResult.getComponent().getClassName());
        File video = new File(toResult.getStringExtra("link_photo_es"));
        assertEquals(new File(storage, "VideoBackgroundChanger"), video.getParentFile());
        // The name must be Video_ followed by digits and .mp4, and a size over 1024 bytes shows
        // ffmpeg wrote real output.
        assertTrue(video.getName().matches("Video_\\d+\\.mp4") && video.length() > 1024);
        // Save rewrites the cut-out file as the merged overlay. Its centre shows the sticker on
        // top, 90 pixels left of centre still shows the red cut-out, and (5,5) lies outside every
        // layer, so it is fully transparent.
        Bitmap overlay = BitmapFactory.decodeFile(new File(storage, "temporary_new_cut_out_tai.png").getPath());
        int middleX = overlay.getWidth() / 2;
        int middleY = overlay.getHeight() / 2;
        assertEquals(sticker.getPixel(80, 80), overlay.getPixel(middleX, middleY));
        assertEquals(Color.RED, overlay.getPixel(middleX - 90, middleY));
        assertEquals(0, Color.alpha(overlay.getPixel(5, 5)));

        // Back on the result screen closes the editor behind it.
        shadowOf(editor).receiveResult(toResult, -1, null);
        // Result code -1 is RESULT_OK; getting it back from the result screen must finish the
        // editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void layerControlsKeepTheCutOutAndDeleteOrCopyStickers() {
        FrameLayout frame = editor.stickerFrame;
        // Delete on the only cut-out is refused with a toast, and the frame keeps its 2 children.
        tap(layer(0), 0);
        assertEquals("Can not delete this image, at least one image is required..", ShadowToast.getTextOfLatestToast());
        assertEquals(2, frame.getChildCount());

        // Sticker 2 becomes layer 1. Its copy control adds layer 2 (4 children), which shares the
        // very same bitmap object and becomes active. Deleting that copy brings the frame back to
        // 3 children and leaves the original at layer 1.
        editor.stickerList.performItemClick(null, 2, 0);
        EditableLayer sticker = layer(1);
        tap(sticker, 1);
        assertEquals(4, frame.getChildCount());
        assertSame(sticker.bitmap, layer(2).bitmap);
        assertSame(layer(2), EditActivity.activeStickerView);
        tap(layer(2), 0);
        assertEquals(3, frame.getChildCount());
        assertSame(sticker, layer(1));

        // A tap on the image of a layer that is not being edited selects it.
        tap(layer(0), -1);
        // Selection moves to the cut-out: it is now the active view and in edit, and the sticker
        // leaves edit.
        assertSame(layer(0), EditActivity.activeStickerView);
        assertTrue(layer(0).inEdit);
        assertFalse(sticker.inEdit);
    }

    @Test
    public void textFromTheTextEditorComesBackAsANewLayer() throws Exception {
        // Done in the text editor saves the text image and finishes. The editor's onResume, called
        // here by hand, then adds that image as a new layer (3 children) and clears
        // textEditPending.
        editor.textButton.performClick();
        EditTextActivity text = Screens.open(editor, EditTextActivity.class);
        text.btnDone.performClick();
        Screens.waitFor(text::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        assertEquals(3, editor.stickerFrame.getChildCount());
        Bitmap saved = BitmapFactory.decodeFile(new File(storage, "temporary_new_cut_out_text_tai.png").getPath());
        // A width equal to the saved PNG's shows that layer 1 comes from that file.
        assertEquals(saved.getWidth(), layer(1).bitmap.getWidth());
        assertFalse(EditActivity.textEditPending);
    }

    @Test
    public void videosThatCannotBeCopiedStillEndTheFirstRun() throws Exception {
        // A file where the video folder goes: the folder can't be made, so nothing can be copied.
        for (File video : new File(storage, "VideoRillet").listFiles()) {
            // Every copied video must be removed before the folder itself can be deleted.
            assertTrue(video.delete());
        }
        // An empty file now takes the folder's name, so the next start cannot create the folder.
        assertTrue(new File(storage, "VideoRillet").delete() && new File(storage, "VideoRillet").createNewFile());
        EditActivity firstRun = Screens.open(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditActivity.class));
        // Even when no video can be copied, the startup dialog still closes and "Done" is still
        // shown.
        Screens.waitFor(() -> !firstRun.savingDialog.isShowing());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRenderThatFfmpegRejectsStillOpensTheResultScreen() {
        String output = new File(storage, "VideoBackgroundChanger/failed.mp4").getPath();
        // Both the input video and the overlay are missing, so ffmpeg fails. The result screen
        // still opens with the requested output path, the progress dialog is dismissed and no
        // output file exists.
        editor.renderVideo(new File(storage, "missing.mp4").getPath(), "missing.png", output, 640, 480, 24);
        Screens.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(output, shadowOf(editor).getNextStartedActivity().getStringExtra("link_photo_es"));
        assertFalse(editor.progressDialog.isShowing());
        assertFalse(new File(output).exists());
    }
}
