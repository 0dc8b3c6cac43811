/*
 * Builds a color chooser around an inflated layout that has a hue strip, a saturation/brightness
 * square and an optional alpha strip. It wraps the layout in an AlertDialog, which the constructor
 * creates but does not show. Three touch listeners turn touch coordinates into hsvColor entries or
 * currentAlphaValue, then move the matching cursor and repaint the new-color swatch. The cursors
 * are first placed in a one-shot global layout callback, once the views have measured sizes. OK
 * reports getColor() to the listener; the Cancel button and a dialog cancel both report onCancel.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import big.joker.videobackground.AmbilWarnaSquare;
import big.joker.videobackground.R;

/**
 * Dialog for choosing a color, optionally with an alpha slider.
 *
 * With this class, you may choose a color from a separate dialog window without having to register any Activities.
 *
 */
public class ColorPickerDialog {

    /**
     * Initializes the dialog and returns the results using the callback interface.
     */
    public ColorPickerDialog(Context context, int color, boolean includeAlpha, ColorPickerListener listener) {
        includeAlphaSlider = includeAlpha;
        listenerEventCallback = listener;

        // Without the alpha slider the alpha byte is forced to 0xFF, so 0x00336699 becomes
        // 0xFF336699. currentAlphaValue therefore starts at 255, and since no alpha touch listener
        // is installed it stays there.
        if (!includeAlpha) { // Opaque
            color |= 0xFF000000;
        }

        // colorToHSV fills hsvColor as hue 0 to 360, saturation 0 to 1 and value 0 to 1. Alpha is
        // kept separately because HSV carries none.
        Color.colorToHSV(color, hsvColor);
        currentAlphaValue = Color.alpha(color);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.ambilwarna_dialog, null);

        hueView = layout.findViewById(R.id.ambilwarna_viewHue);
        satBriView = (AmbilWarnaSquare) layout.findViewById(R.id.ambilwarna_viewSatBri);
        hueCursor = (ImageView) layout.findViewById(R.id.ambilwarna_cursor);
        currentMainColor = layout.findViewById(R.id.ambilwarna_oldColor);
        newMainColor = layout.findViewById(R.id.ambilwarna_newColor);

        satBriCursor = (ImageView) layout.findViewById(R.id.ambilwarna_target);
        viewContainer = (ViewGroup) layout.findViewById(R.id.ambilwarna_viewContainer);
        alphaOverlay = layout.findViewById(R.id.ambilwarna_overlay);
        alphaCursor = (ImageView) layout.findViewById(R.id.ambilwarna_alphaCursor);
        alphaCheckered = (ImageView) layout.findViewById(R.id.ambilwarna_alphaCheckered);

        alphaOverlay.setVisibility(includeAlpha ? View.VISIBLE : View.GONE);
        alphaCursor.setVisibility(includeAlpha ? View.VISIBLE : View.GONE);
        alphaCheckered.setVisibility(!includeAlpha ? View.GONE : View.VISIBLE);

        // Both swatches start equal, but only newMainColor follows later touches, so the old one
        // keeps the starting color for comparison.
        satBriView.setHue(getHue());
        currentMainColor.setBackgroundColor(color);
        newMainColor.setBackgroundColor(color);

        hueView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Handling DOWN, MOVE and UP and returning true consumes the gesture, so later
                // MOVE events keep arriving; other actions are passed on.
                if ((event.getAction() == MotionEvent.ACTION_MOVE)
                        || (event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_UP)) {
                    float y = event.getY();
                    // Touches dragged past the strip edges are clamped. A y past the bottom
                    // becomes height minus 0.001, so the hue lands just above 0.
                    if (y < 0.f)
                      y = 0.f;

                    if (y > hueView.getMeasuredHeight()) {
                        y = hueView.getMeasuredHeight() - 0.001f;

                    }

                    // The top maps to 360 and the bottom toward 0. On a 300 px strip, y 75 gives
                    // 270 and y 150 gives 180. y 0 gives 360, which is folded to 0 because both
                    // name the same hue.
                    float hue = 360.f - 360.f / hueView.getMeasuredHeight() * y;
                    if (hue == 360.f)
                      hue = 0.f;

                    hsvColor[0] = hue;


                    // A hue change alters the square's colors, the hue cursor, the swatch and the
                    // alpha gradient, so all four are refreshed.
                    satBriView.setHue(getHue());
                    moveHueCursor();
                    newMainColor.setBackgroundColor(getColor());
                    updateOverlayBackground();


                    return true;
                }
                return false;
            }
        });

        if (includeAlpha) {
            alphaCheckered.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if ((event.getAction() == MotionEvent.ACTION_MOVE)
                            || (event.getAction() == MotionEvent.ACTION_DOWN)
                            || (event.getAction() == MotionEvent.ACTION_UP)) {
                        float y = event.getY();
                        if (y < 0.f) {
                            y = 0.f;
                        }
                        if (y > alphaCheckered.getMeasuredHeight()) {
                            y = alphaCheckered.getMeasuredHeight() - 0.001f;
                        }

                        // The top is opaque and the bottom transparent. On a 255 px strip, y 0
                        // gives 255, y 127.5 gives 127.5, which rounds to 128, and the clamped
                        // bottom gives 0.
                        int alpha = Math.round(255.f - ((255.f / alphaCheckered.getMeasuredHeight()) * y));
                        currentAlphaValue = alpha;
                        moveAlphaCursor();


                        // The swatch gets the current RGB with the new alpha in the top byte.
                        int col = getColor();
                        int c = (col & 0x00FFFFFF)
                                | (currentAlphaValue << 24);
                        newMainColor.setBackgroundColor(c);


                        return true;
                    }
                    return false;
                }
            });
        }

        satBriView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if ((event.getAction() == MotionEvent.ACTION_MOVE)
                        || (event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_UP)) {
                    float x = event.getX();
                    float y = event.getY();

                    if (x < 0.f)
                      x = 0.f;

                    if (x > satBriView.getMeasuredWidth())
                      x = satBriView.getMeasuredWidth();

                    if (y < 0.f)
                        y = 0.f;

                    if (y > satBriView.getMeasuredHeight())
                      y = satBriView.getMeasuredHeight();

                    // Left to right is saturation 0 to 1, and top to bottom is value 1 to 0. On a
                    // 200 by 200 square, a touch at (50, 50) gives saturation 0.25 and value 0.75.
                    hsvColor[1] = 1.f / satBriView.getMeasuredWidth() * x;
                    hsvColor[2] = 1.f - (1.f / satBriView.getMeasuredHeight() * y);

                    moveSatBriCursor();
                    newMainColor.setBackgroundColor(getColor());


                    return true;
                }
                return false;
            }
        });

        // The OK handler reads getColor() at click time, so it reports whatever the sliders hold
        // at that moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setPositiveButton(
                        android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The listener may be null, in which case the buttons only dismiss
                                // the dialog.
                                if (listenerEventCallback != null) {
                                    listenerEventCallback.onOk(ColorPickerDialog.this, getColor());
                                }
                            }
                        })
                .setNegativeButton(
                        android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listenerEventCallback != null) {
                                    listenerEventCallback.onCancel(ColorPickerDialog.this);
                                }
                            }
                        })
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling the dialog itself, for example with the back key,
                                // also reports onCancel, so onCancel can come from two paths.
                                if (listenerEventCallback != null) {
                                    listenerEventCallback.onCancel(ColorPickerDialog.this);
                                }
                            }
                        });
        dialog = builder.create();
        dialog.setView(layout, 0, 0, 0, 0);
        // Cursor placement needs measured sizes and view positions, which are zero until the first
        // layout pass.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                moveHueCursor();
                if (ColorPickerDialog.this.includeAlphaSlider) {

                    moveAlphaCursor();
                }


                moveSatBriCursor();

                if (ColorPickerDialog.this.includeAlphaSlider) {
                    updateOverlayBackground();
                }
                // Removing the listener after its first run stops later layouts from repositioning
                // the cursors again. This includes the layouts triggered by the cursor margin
                // changes.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }// constructor

    

    /**
     * Places the hue cursor at the inverse of the touch mapping. On a 300 px strip, hue 90 gives y
     * 225 and hue 0 gives 300, which is moved to 0 so hue 0 sits at the top, where a touch at y 0
     * produces it.
     */
    public void moveHueCursor() {
        float y = hueView.getMeasuredHeight()
                - (getHue() * hueView.getMeasuredHeight() / 360.f);

        if (y == hueView.getMeasuredHeight()) {
            y = 0;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueCursor.getLayoutParams();
        // Margins are measured inside the container's padding, so the padding is subtracted. Half
        // the cursor size is taken off so the cursor is centred on the strip's left edge and
        // vertically on y.
        int left = (int) Math.floor(hueView.getLeft() - Math.floor(hueCursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        int top = (int) (hueView.getTop() + y - Math.floor(hueCursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;

        hueCursor.setLayoutParams(layoutParams);
    }

    /**
     * Maps currentAlphaValue back to a position, with 255 at the top and 0 at the bottom; on a 255
     * px strip, alpha 128 gives y 127. It uses the same margin arithmetic as the hue cursor.
     */
    public void moveAlphaCursor() {
        float measuredHeight = alphaCheckered.getMeasuredHeight();
        float y = measuredHeight - ((currentAlphaValue * measuredHeight) / 255.f);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alphaCursor.getLayoutParams();

        int left = (int) Math.floor(alphaCheckered.getLeft() - Math.floor(alphaCursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());

        int top = (int) (alphaCheckered.getTop() + y - Math.floor(alphaCursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;

        alphaCursor.setLayoutParams(layoutParams);
    }

    /**
     * Puts the cursor at x = saturation × width and y = (1 − value) × height, centred on that
     * point. On a 200 px square, saturation 0.25 and value 0.75 give (50, 50).
     */
    public void moveSatBriCursor() {
        float y = satBriView.getMeasuredHeight() * (1.f - hsvColor[2]);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) satBriCursor.getLayoutParams();

        int left = (int) (satBriView.getLeft() + hsvColor[1] *
                satBriView.getMeasuredWidth()
                - Math.floor(satBriCursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());

        int top = (int) (satBriView.getTop() + y -
                Math.floor(satBriCursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;

        satBriCursor.setLayoutParams(layoutParams);
    }

    /**
     * Draws a vertical gradient from the current HSV color, fully opaque, at the top to
     * transparent at the bottom. This matches the alpha strip's top-opaque mapping.
     */
    public void updateOverlayBackground() {
        alphaOverlay.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { Color.HSVToColor(hsvColor), 0x00000000 }));
    }

    public float getHue() {
        return hsvColor[0];
    }


    public final boolean includeAlphaSlider;

    /**
     * Holds hue in degrees, then saturation and value. The touch handlers write it, and the cursor
     * and color methods read it.
     */
    public final float[] hsvColor = new float[3];

    public final View hueView;
    public final AmbilWarnaSquare satBriView;
    public final ImageView satBriCursor;
    public final ImageView hueCursor;
    public final View currentMainColor, newMainColor;
    public final ViewGroup viewContainer;
    public final View alphaOverlay;
    public final ImageView alphaCursor;
    public final ImageView alphaCheckered;
    public final AlertDialog dialog;
    public final ColorPickerListener listenerEventCallback;

    /**
     *
     * The color picker notifies of the results of user interaction through this callback interface.
     */
    public interface ColorPickerListener {

        /**
         * Called both for the Cancel button and when the dialog itself is cancelled.
         */
        void onCancel(ColorPickerDialog dialog);

        /**
         * Receives getColor() at the moment OK is pressed: an ARGB int whose alpha is 255 when
         * there is no alpha slider.
         */
        void onOk(ColorPickerDialog dialog, int color);
    }




    /**
     * Alpha from 0 to 255, written by the alpha strip and combined into getColor.
     */
    public int currentAlphaValue;

    /**
     * Combines the RGB of hsvColor with currentAlphaValue in the top byte, so alpha 128 yields
     * 0x80RRGGBB. Alpha 255 shifted left 24 gives a negative int, which is the normal ARGB form.
     */
    public int getColor() {
        int alpha = currentAlphaValue;
        int col = Color.HSVToColor(hsvColor) & 0x00FFFFFF;
        return col | (alpha << 24);
    }






}
