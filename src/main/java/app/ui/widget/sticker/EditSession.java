/*
 * A TextView that draws a 3-pixel white outline around its own bounds, over the text, while
 * setInEdit(true) is in force.
 */
package app.ui.widget.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * A text layer. In edit mode it is framed by a border.
 */
public class EditSession extends TextView {
    public final Paint borderPaint = new Paint();
    public boolean inEdit;

    public EditSession(Context context) {
        super(context);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(3.0f);
        this.borderPaint.setColor(Color.WHITE);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.inEdit) {
            // The right and bottom edges sit at width - 1 and height - 1, so the stroke's centre
            // line runs on the last pixel column and row inside the view.
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, this.borderPaint);
        }
    }
}
