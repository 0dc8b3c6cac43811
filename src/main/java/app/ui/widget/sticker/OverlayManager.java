/*
 * Stores a Context and a public OnTextEditListener field. The class never assigns the listener
 * itself, so callers set the field directly.
 */
package app.ui.widget.sticker;

import android.content.Context;
import android.view.View;

/**
 * Holds the listener that is told when a text layer's text is edited.
 */
public class OverlayManager {
    public final Context context;
    public OnTextEditListener listener;

    public OverlayManager(Context context) {
        this.context = context;
    }

    public interface OnTextEditListener {
        void onTextEdit(View view, String text);
    }
}
