/*
 * Exercises the text editor screen: setup grants storage permissions and opens EditTextActivity.
 * Tests type text, move the SeekBars found among rootLayout's children, pick colours by touching
 * views of the colour picker dialog, and choose gravity and font. They then press Done and check
 * the saved PNG, a shared preference and the static EditActivity.textEditPending flag. The helpers
 * find dialogs through ShadowDialog.getLatestDialog, so each dialog must be opened and the looper
 * idled before touch or press is used on it. A local provider with no rows covers a picked image
 * whose path cannot be found.
 */
package big.joker.videobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import big.joker.videobackground.activity.EditActivity;
import big.joker.videobackground.activity.EditTextActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the text editor styles the text layer and saves it as the image the editor reads. */
@RunWith(RobolectricTestRunner.class)
public class EditTextTest {

    /**
     * A fresh screen is opened for each test in openEditor.
     */
    private EditTextActivity editor;

    @Before
    public void openEditor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        editor = Screens.open(EditTextActivity.class, new Intent(app, EditTextActivity.class));
    }

    /** The SeekBars in the order the screen adds them: size, shadow radius, shadow x, shadow y. */
    private List<SeekBar> sliders() {
        // Only direct children of rootLayout are scanned, in layout order, so a SeekBar nested
        // deeper would not be found and the indexes tests use would shift.
        List<SeekBar> found = new ArrayList<>();
        for (int i = 0; i < editor.rootLayout.getChildCount(); i++) {
            if (editor.rootLayout.getChildAt(i) instanceof SeekBar) {
                found.add((SeekBar) editor.rootLayout.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Sends a single ACTION_DOWN at the left edge (or the right edge when right is true), at the
     * fraction down of the view's height. Example: right=true with down=1f touches the
     * bottom-right corner. Measured sizes are used, so the dialog must already be laid out.
     */
    private static void touch(Dialog dialog, int id, boolean right, float down) {
        View view = dialog.findViewById(id);
        float x = right ? view.getMeasuredWidth() : 0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x,
                view.getMeasuredHeight() * down, 0));
    }

    private static void press(int button) {
        // The latest dialog may be a platform or an AppCompat AlertDialog, and each is cast to its
        // own class to reach getButton. After the click and an idle, the dialog must have closed
        // or the test fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Opens the gravity dialog, presses one of its buttons and checks the gravity it leaves on
     * mainText.
     */
    private void gravity(int button, int expected) {
        editor.btnGravity.performClick();
        Screens.idle();
        press(button);
        assertEquals(expected, editor.mainText.getGravity());
    }

    @Test
    public void styledTextIsSavedForTheEditor() {
        // Another test may have left the static flag set, so it is cleared here to prove that Done
        // is what sets it.
        EditActivity.textEditPending = false;
        // The EditText is the first child of inputLayout, and its text is mirrored into mainText.
        EditText input = (EditText) editor.inputLayout.getChildAt(0);
        input.setText("Hi");
        assertEquals("Hi", editor.mainText.getText().toString());

        List<SeekBar> sliders = sliders();
        // The size slider runs to 200. Progress 100 means 100sp, which is converted to pixels with
        // the display metrics and compared within 0.01.
        assertEquals(200, sliders.get(0).getMax());
        sliders.get(0).setProgress(100);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 100,
                editor.getResources().getDisplayMetrics()), editor.mainText.getTextSize(), 0.01f);
        // The shadow radius slider runs to 20, and progress 10 gives a radius of exactly 10.
        assertEquals(20, sliders.get(1).getMax());
        sliders.get(1).setProgress(10);
        assertEquals(10f, editor.mainText.getShadowRadius(), 0f);

        // Colour: no alpha strip; the square's top-left corner is white.
        editor.colorButton.performClick();
        Screens.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The text colour picker hides its alpha strip; the positive button applies the picked
        // colour.
        assertEquals(View.GONE, picker.findViewById(R.id.ambilwarna_alphaCheckered).getVisibility());
        touch(picker, R.id.ambilwarna_viewSatBri, false, 0f);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, editor.mainText.getCurrentTextColor());

        // Shadow: the square's bottom is black, the middle of the alpha strip half transparent.
        editor.shadowButton.performClick();
        Screens.idle();
        picker = ShadowDialog.getLatestDialog();
        // The bottom-right of the square is black and halfway down the alpha strip is alpha 0x80,
        // giving 0x80000000. Changing the shadow leaves the text colour white.
        touch(picker, R.id.ambilwarna_viewSatBri, true, 1f);
        touch(picker, R.id.ambilwarna_alphaCheckered, false, 0.5f);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0x80000000, editor.mainText.getShadowColor());
        assertEquals(Color.WHITE, editor.mainText.getCurrentTextColor());

        // Left gravity puts the white text on the left half, which the pixel count below relies
        // on.
        gravity(DialogInterface.BUTTON_NEUTRAL, Gravity.LEFT | Gravity.TOP);
        Typeface before = editor.mainText.getTypeface();
        HorizontalListView fonts = editor.findViewById(R.id.listview);
        // Picking font 4 must install a different Typeface object; assertNotSame only checks
        // identity.
        fonts.performItemClick(fonts.getAdapter().getView(4, null, fonts), 4, 0);
        assertNotSame(before, editor.mainText.getTypeface());

        // Done sets textEditPending at once, while saving and finishing complete later, so the
        // test waits before reading the file and the preference.
        editor.btnDone.performClick();
        assertTrue(EditActivity.textEditPending);
        Screens.waitFor(editor::isFinishing);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(editor)
                .getBoolean("com.tai.cutout.bubble_id.true", false));

        Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(),
                "temporary_new_cut_out_text_tai.png").getPath());
        // The saved PNG has the size of layoutView, and its top-right pixel is fully transparent.
        assertEquals(editor.layoutView.getWidth(), saved.getWidth());
        assertEquals(editor.layoutView.getHeight(), saved.getHeight());
        assertEquals(0, Color.alpha(saved.getPixel(saved.getWidth() - 1, 0)));
        // Only exactly opaque white pixels are counted. Left-aligned "Hi" must give more than 100
        // on the left half and none on the right, while the half-transparent black shadow never
        // counts.
        int whiteLeft = 0;
        int whiteRight = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                if (saved.getPixel(x, y) == Color.WHITE) {
                    if (x < saved.getWidth() / 2) {
                        whiteLeft++;
                    } else {
                        whiteRight++;
                    }
                }
            }
        }
        assertTrue("white text on the left", whiteLeft > 100);
        assertEquals(0, whiteRight);
    }

    /** Each of the 19 fonts, .ttf or .otf by position, loads its own asset. */
    /** A picture provider that has no row for any picture. */
    public static class NoRowsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as created.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the requested column names but no rows, so a lookup can find a column
            // index yet never reaches a row.
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureWithNoPathOrATextImageThatCannotBeWrittenGivesNoPath() {
        Robolectric.buildContentProvider(NoRowsProvider.class).create("pictures");
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
        assertNull(editor.imagePath);

        // A folder stands where the text image goes, so it can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_text_tai.png").mkdirs());
        // With a folder in the way Done still finishes, and savedPath is left holding no path.
        editor.btnDone.performClick();
        Screens.waitFor(editor::isFinishing);
        assertEquals("", editor.savedPath);
    }

    @Test
    public void everyFontLoadsItsOwnAsset() {
        HorizontalListView fonts = editor.findViewById(R.id.listview);
        // The adapter must offer exactly 19 fonts. HashSet.add returns false on a repeat, so two
        // positions yielding the same typeface fail, and none may be Typeface.DEFAULT.
        assertEquals(19, fonts.getAdapter().getCount());
        Set<Typeface> seen = new HashSet<>();
        for (int position = 0; position < 19; position++) {
            fonts.performItemClick(fonts.getAdapter().getView(position, null, fonts), position, 0);
            Typeface typeface = editor.mainText.getTypeface();
            assertNotSame("font " + position, Typeface.DEFAULT, typeface);
            assertTrue("font " + position, seen.add(typeface));
        }
    }

    /**
     * The gravity dialog's buttons: RIGHT (positive) 5, LEFT (neutral) 3, CENTER (negative) 17;
     * TextView adds TOP to a gravity with no vertical part.
     */
    @Test
    public void gravityDialogSetsRightLeftAndCentre() {
        gravity(DialogInterface.BUTTON_POSITIVE, Gravity.RIGHT | Gravity.TOP);
        gravity(DialogInterface.BUTTON_NEUTRAL, Gravity.LEFT | Gravity.TOP);
        // CENTER already has a vertical part, so it stays 17 with no TOP added.
        gravity(DialogInterface.BUTTON_NEGATIVE, Gravity.CENTER);
    }

    /**
     * Cancel keeps the colours; the shadow sliders move the offset by value - 15 and keep the
     * radius and colour.
     */
    @Test
    public void cancelKeepsColoursAndOffsetSlidersKeepTheRest() {
        // The colours are recorded first. The negative button after touching the shadow square and
        // cancelling the text colour dialog must both leave them unchanged.
        int text = editor.mainText.getCurrentTextColor();
        int shadow = editor.mainText.getShadowColor();
        editor.shadowButton.performClick();
        Screens.idle();
        touch(ShadowDialog.getLatestDialog(), R.id.ambilwarna_viewSatBri, false, 0f);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(shadow, editor.mainText.getShadowColor());
        editor.colorButton.performClick();
        Screens.idle();
        ShadowDialog.getLatestDialog().cancel();
        Screens.idle();
        assertEquals(text, editor.mainText.getCurrentTextColor());

        List<SeekBar> sliders = sliders();
        // Offsets use progress minus 15: progress 0 gives dx -15 and progress 30 gives dy 15. The
        // radius set to 7 and the shadow colour stay as they are.
        sliders.get(1).setProgress(7);
        sliders.get(2).setProgress(0);
        sliders.get(3).setProgress(30);
        assertEquals(-15f, editor.mainText.getShadowDx(), 0f);
        assertEquals(15f, editor.mainText.getShadowDy(), 0f);
        assertEquals(7f, editor.mainText.getShadowRadius(), 0f);
        assertEquals(shadow, editor.mainText.getShadowColor());
    }
}
