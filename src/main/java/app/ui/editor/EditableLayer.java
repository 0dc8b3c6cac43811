/*
 * Draws one bitmap through a Matrix that maps bitmap pixels to view pixels. Drawing, the corner
 * controls and every hit test use that same matrix, and touch gestures change it. placeImage fits
 * the image once the view has a size; after that, only drags and resizes move it. In edit mode a
 * touch is checked against the three corner controls first and then against the image. Taps go to
 * an EditActionCallback, which decides what delete, copy and selection mean, while callers switch
 * edit mode with setInEdit.
 */
package app.ui.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-frame layer showing one image that can be dragged. In edit mode the image gets a border
 * and three controls: delete at the top left, copy at the top right and resize at the bottom
 * right. Touches that miss the image fall through to the views below.
 */
public class EditableLayer extends View {

    public interface EditActionCallback {
        /** The delete control was tapped. */
        void onDeleteClick();

        /** The image of a layer that is not in edit mode was tapped. */
        void onEditableSelected(EditableLayer layer);

        /** The copy control was tapped. */
        void onCopyClick(EditableLayer layer);
    }

    /**
     * Gesture state for onTouchEvent: set on ACTION_DOWN, read on each ACTION_MOVE and reset to
     * MODE_NONE on ACTION_UP or ACTION_CANCEL.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_RESIZE = 2;

    public Bitmap bitmap;
    /**
     * Maps bitmap coordinates to view coordinates. setScale in placeImage replaces it, while
     * postTranslate and postScale in onTouchEvent add to it.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Set once placeImage has fitted the current bitmap, so later layout passes and draws don't
     * undo the user's drags. setImageBitmap clears it.
     */
    public boolean placed;
    public boolean inEdit;
    public EditActionCallback listener;
    public int mode = MODE_NONE;
    /**
     * Position of the previous touch event, so each ACTION_MOVE applies only the change since the
     * last one.
     */
    public float lastX;
    public float lastY;
    public final float controlRadius;
    public final Paint borderPaint = new Paint();
    public final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditableLayer(Context context) {
        super(context);
        // A 14 dp radius converted to pixels (28 px at density 2.0), used both to draw the circles
        // and to hit-test them.
        this.controlRadius = 14 * context.getResources().getDisplayMetrics().density;
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(3.0f);
        this.borderPaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed lets the new bitmap be fitted from scratch, replacing the old position
        // and scale. If the view has no size yet, placeImage returns at once and the fit happens
        // later in onSizeChanged or onDraw.
        this.placed = false;
        placeImage();
        invalidate();
    }

    public void setOperationListener(EditActionCallback listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Fits the image into the layer, never enlarged, and centres it, once the size is known. */
    public void placeImage() {
        // Before the first layout the size is 0, and a scale taken from it would be 0, so the fit
        // waits.
        if (this.placed || this.bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: an 800x400 bitmap in a 400x600 view gives min(1, min(0.5, 1.5)) = 0.5, and the
        // translate below gives (0, 200). A 100x100 bitmap keeps scale 1 and is centred at (150,
        // 250).
        float scale = Math.min(1.0f, Math.min(getWidth() / (float) this.bitmap.getWidth(), getHeight() / (float) this.bitmap.getHeight()));
        this.matrix.setScale(scale, scale);
        this.matrix.postTranslate((getWidth() - this.bitmap.getWidth() * scale) / 2, (getHeight() - this.bitmap.getHeight() * scale) / 2);
        this.placed = true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeImage();
    }

    /** The image's corners on screen: top left, top right, bottom right, bottom left. */
    public float[] corners() {
        // Requires a non-null bitmap; onDraw and onTouchEvent check that first. The corner order
        // fixes the control indices used elsewhere: 0 delete, 1 copy, 2 resize.
        float[] points = {0, 0, this.bitmap.getWidth(), 0, this.bitmap.getWidth(), this.bitmap.getHeight(), 0, this.bitmap.getHeight()};
        this.matrix.mapPoints(points);
        return points;
    }

    public boolean isOnImage(float x, float y) {
        // Maps the touch back into bitmap pixels with the inverse matrix, so the test holds for
        // any scale and offset. The bounds are inclusive on all four sides.
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= this.bitmap.getWidth() && point[1] <= this.bitmap.getHeight();
    }

    public boolean isOnControl(float[] corners, int corner, float x, float y) {
        // Controls are centred on the corners, so half of each circle lies outside the image. That
        // is why onTouchEvent checks them before isOnImage.
        return Math.hypot(x - corners[corner * 2], y - corners[corner * 2 + 1]) <= this.controlRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.bitmap == null) {
            return;
        }
        placeImage();
        canvas.drawBitmap(this.bitmap, this.matrix, null);
        if (this.inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // The modulo closes the outline: for i = 3 it joins corner 3, at indices 6 and 7,
                // to corner 0, at 8 % 8 = 0 and 9 % 8 = 1.
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[(i * 2 + 2) % 8], c[(i * 2 + 3) % 8], this.borderPaint);
            }
            // The bottom-left corner, index 3, gets no control.
            drawControl(canvas, c, 0, Color.RED);
            drawControl(canvas, c, 1, Color.GREEN);
            drawControl(canvas, c, 2, Color.BLUE);
        }
    }

    public void drawControl(Canvas canvas, float[] corners, int corner, int color) {
        this.controlPaint.setColor(color);
        canvas.drawCircle(corners[corner * 2], corners[corner * 2 + 1], this.controlRadius, this.controlPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.bitmap == null) {
            // Returning false on ACTION_DOWN, here or below, makes Android deliver the rest of the
            // gesture to the views underneath.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (this.inEdit) {
                    float[] c = corners();
                    // Checks run in the order delete, copy, resize, so where circles overlap on a
                    // small image the earlier control wins. Each consumes the tap without starting
                    // a drag.
                    if (isOnControl(c, 0, x, y)) {
                        if (this.listener != null) {
                            this.listener.onDeleteClick();
                        }
                        return true;
                    }
                    if (isOnControl(c, 1, x, y)) {
                        if (this.listener != null) {
                            this.listener.onCopyClick(this);
                        }
                        return true;
                    }
                    if (isOnControl(c, 2, x, y)) {
                        this.mode = MODE_RESIZE;
                        this.lastX = x;
                        this.lastY = y;
                        return true;
                    }
                }
                if (!isOnImage(x, y)) {
                    return false;
                }
                // A layer outside edit mode reports the tap but still starts a drag in the same
                // gesture. It never switches itself into edit mode; only setInEdit does.
                if (!this.inEdit && this.listener != null) {
                    this.listener.onEditableSelected(this);
                }
                this.mode = MODE_DRAG;
                this.lastX = x;
                this.lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == MODE_DRAG) {
                    this.matrix.postTranslate(x - this.lastX, y - this.lastY);
                } else if (this.mode == MODE_RESIZE) {
                    // Scales about the image's centre by how far the finger moved from it.
                    float[] c = corners();
                    // The midpoint of the diagonal from corner 0 to corner 2 is the image centre
                    // on screen, because the matrix keeps midpoints.
                    float centerX = (c[0] + c[4]) / 2;
                    float centerY = (c[1] + c[5]) / 2;
                    double before = Math.hypot(this.lastX - centerX, this.lastY - centerY);
                    double after = Math.hypot(x - centerX, y - centerY);
                    // Example: with the centre at (200, 300), the previous touch at (260, 380) is
                    // 100 px away and the current one at (290, 420) is 150 px away, so the image
                    // grows by 1.5 about its centre. The guard avoids dividing by zero and avoids
                    // a zero scale, which would leave the matrix without an inverse for isOnImage.
                    if (before > 0 && after > 0) {
                        float scale = (float) (after / before);
                        this.matrix.postScale(scale, scale, centerX, centerY);
                    }
                }
                // Updated on every move, even in MODE_NONE, so the next delta starts from here.
                this.lastX = x;
                this.lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mode = MODE_NONE;
                return true;
            default:
                // Other actions, such as extra pointers, are consumed and ignored.
                return true;
        }
    }
}
