/*
 * Drives ColorPickerDialog in Robolectric by showing it on a real Activity and dispatching single
 * ACTION_DOWN events at coordinates taken from each view's measured size. The tests then read the
 * picker's public fields, the colour swatches and pixels rendered offscreen. Listener calls are
 * recorded as strings in told, so each test can assert which calls happened and in what order.
 * Button clicks and dialog.cancel are followed by Screens.idle so that queued work runs before the
 * checks.
 */
package big.joker.videobackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import app.ui.ColorPickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The colour picker dialog: touches choose hue, saturation/value and alpha; OK and cancel report. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    /**
     * Receives the listener calls in order as "ok AARRGGBB" or "cancel". It accumulates across
     * dialogs within one test.
     */
    private final List<String> told = new ArrayList<>();

    /**
     * Builds and shows a picker with the given starting colour and alpha strip setting, wiring its
     * listener to told.
     */
    private ColorPickerDialog show(int color, boolean alpha) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerDialog picker = new ColorPickerDialog(activity, color, alpha,
                new ColorPickerDialog.ColorPickerListener() {
                    @Override
                    public void onOk(ColorPickerDialog dialog, int picked) {
                        told.add(String.format("ok %08X", picked));
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {
                        told.add("cancel");
                    }
                });
        picker.dialog.show();
        Screens.idle();
        // Each picker view must be hidden or laid out with a non-zero size; otherwise the touch
        // coordinates below, derived from measured sizes, would all collapse to 0.
        for (View view : new View[] {picker.hueView, picker.satBriView, picker.alphaCheckered}) {
            assertTrue(view.getVisibility() == View.GONE
                    || view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0);
        }
        return picker;
    }

    private static void touch(View view, float x, float y) {
        // A single ACTION_DOWN with times of 0 is enough, because the picker updates on the down
        // event. The event is recycled after dispatch.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    private static int pixel(View view, int x, int y) {
        // Renders the view into an offscreen ARGB_8888 bitmap of its laid-out size and reads one
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** The square's pixels: each channel within 4 of the expected colour. */
    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 compare blue, green, red and alpha in turn. The unsigned shift
        // >>> keeps the alpha byte positive, and the tolerance of 4 absorbs gradient rounding.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(String.format("%08X", actual), expected >>> shift & 0xFF, actual >>> shift & 0xFF, 4);
        }
    }

    @Test
    public void touchesPickAColourThatOkHandsToTheListener() {
        ColorPickerDialog picker = show(Color.WHITE, true);
        View hue = picker.hueView;
        View square = picker.satBriView;
        // Hue runs from 360 at the top to 0 at the bottom, so a third of the way down gives 360 -
        // 120 = 240, which is blue.
        touch(hue, 5, hue.getMeasuredHeight() / 3f);
        // Top right of the square: saturation 1 and value 1, the pure hue.
        touch(square, square.getMeasuredWidth(), 0);
        // Half-way down the strip gives alpha 128, that is 0x80, which completes 0x800000FF.
        touch(picker.alphaCheckered, 5, picker.alphaCheckered.getMeasuredHeight() / 2f);
        assertEquals(0x800000FF, picker.getColor());
        assertEquals(0x800000FF, ((ColorDrawable) picker.newMainColor.getBackground()).getColor());
        // The current swatch keeps the starting white, while the new swatch shows the picked
        // colour.
        assertEquals(Color.WHITE, ((ColorDrawable) picker.currentMainColor.getBackground()).getColor());
        int w = square.getWidth();
        int h = square.getHeight();
        // Top left is white, top right is the chosen blue, and the bottom edge is black at any x.
        assertNear(Color.WHITE, pixel(square, 0, 0));
        assertNear(Color.BLUE, pixel(square, w - 1, 0));
        assertNear(Color.BLACK, pixel(square, w / 2, h - 1));

        // OK reports exactly one colour and closes the dialog.
        picker.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(List.of("ok 800000FF"), told);
        assertFalse(picker.dialog.isShowing());
    }

    @Test
    public void cancelAndBackEachReportOneCancel() {
        ColorPickerDialog picker = show(Color.RED, false);
        // The negative button and dialog.cancel, for example from back, each add one "cancel". The
        // second show makes a new dialog, but told keeps the first entry.
        picker.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(List.of("cancel"), told);
        assertFalse(picker.dialog.isShowing());

        picker = show(Color.RED, false);
        picker.dialog.cancel();
        Screens.idle();
        assertEquals(List.of("cancel", "cancel"), told);
    }

    /** Hue 360 (shown as 0) at the top down to 0 at the bottom; saturation 0..1 by x, value 1..0 by y; alpha 255 at the top; all clamped. */
    @Test
    public void touchesMapToHueSaturationValueAndAlphaWithinTheirRanges() {
        ColorPickerDialog picker = show(Color.RED, true);
        View hue = picker.hueView;
        float h = hue.getMeasuredHeight();
        // Each row is {touch y, expected hue}. Touches above the top or below the bottom are
        // clamped, giving 0 in both cases.
        float[][] hues = {{0, 0}, {-30, 0}, {h / 4, 270}, {h / 2, 180}, {h, 0}, {h + 30, 0}};
        for (float[] at : hues) {
            touch(hue, 5, at[0]);
            assertEquals("y " + at[0], at[1], picker.getHue(), 0.01f);
        }

        View square = picker.satBriView;
        float w = square.getMeasuredWidth();
        float sh = square.getMeasuredHeight();
        // Each row is {x, y, saturation, value}. For example, a quarter of the way across and down
        // gives saturation 0.25 and value 1 - 0.25 = 0.75, and points outside the square clamp to
        // the nearest edge.
        float[][] points = {{0, 0, 0, 1}, {w / 4, sh / 4, 0.25f, 0.75f}, {w, sh, 1, 0},
            {-10, -10, 0, 1}, {w + 10, sh + 10, 1, 0}};
        for (float[] at : points) {
            touch(square, at[0], at[1]);
            assertEquals("x " + at[0], at[2], picker.hsvColor[1], 0.001f);
            assertEquals("y " + at[1], at[3], picker.hsvColor[2], 0.001f);
        }

        View strip = picker.alphaCheckered;
        float ah = strip.getMeasuredHeight();
        // Each row is {y, alpha}: 255 at or above the top, 128 half-way (255 x 0.5 rounded up) and
        // 0 at or below the bottom.
        float[][] alphas = {{0, 255}, {-10, 255}, {ah / 2, 128}, {ah, 0}, {ah + 10, 0}};
        for (float[] at : alphas) {
            touch(strip, 5, at[0]);
            assertEquals("y " + at[0], (int) at[1], picker.currentAlphaValue);
        }
    }

    /** getColor joins the alpha with the HSV colour; without the alpha strip the colour is opaque. */
    @Test
    public void getColorKeepsAlphaOnlyWithTheAlphaStrip() {
        // A translucent green keeps its 0x40 alpha when the strip is shown.
        assertEquals(0x4000FF00, show(0x4000FF00, true).getColor());

        ColorPickerDialog opaque = show(0x4000FF00, false);
        // Without the strip, the strip view is GONE and both getColor and the new swatch have
        // alpha forced to 0xFF.
        assertEquals(View.GONE, opaque.alphaCheckered.getVisibility());
        assertEquals(0xFF00FF00, opaque.getColor());
        assertEquals(0xFF00FF00, ((ColorDrawable) opaque.newMainColor.getBackground()).getColor());
    }
}
