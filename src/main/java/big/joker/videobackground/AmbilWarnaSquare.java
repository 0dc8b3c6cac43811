/*
 * Fills the view with the product of a vertical white-to-black gradient and a horizontal
 * white-to-hue gradient. Only hsv[0] ever changes. The other two entries stay at 1, so HSVToColor
 * yields the fully saturated, brightest colour of that hue for the right edge.
 */
package big.joker.videobackground;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour picker's square for one hue: saturation grows from 0 at the left to 1 at the right,
 * value falls from 1 at the top to 0 at the bottom.
 */
public class AmbilWarnaSquare extends View {
    public final Paint paint = new Paint();
    public final float[] hsv = {0.0f, 1.0f, 1.0f};

    public AmbilWarnaSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHue(float hue) {
        this.hsv[0] = hue;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both shaders are rebuilt on every draw, because the measured size and the hue can change
        // between draws.
        Shader value = new LinearGradient(0.0f, 0.0f, 0.0f, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0.0f, 0.0f, getMeasuredWidth(), 0.0f, Color.WHITE, Color.HSVToColor(this.hsv), Shader.TileMode.CLAMP);
        // MULTIPLY combines them per channel. For hue 240 the top right is white x blue = blue,
        // the top left is white x white = white, and the bottom row is black x anything = black.
        this.paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), this.paint);
    }
}
