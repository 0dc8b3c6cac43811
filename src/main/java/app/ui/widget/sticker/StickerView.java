/*
 * Adapts EditableLayer's three-method callback to a one-method listener. A selection is forwarded,
 * delete removes this view from its parent, and copy does nothing.
 */
package app.ui.widget.sticker;

import android.content.Context;
import android.view.ViewGroup;

import app.ui.editor.EditableLayer;

/**
 * An image layer of the text editor. Its selection is told as onStickerSelected, and its delete
 * control takes it off its parent.
 */
public class StickerView extends EditableLayer {

    public interface OperationListener {
        void onStickerSelected(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
    }

    /**
     * Wraps the given listener in a new EditActionCallback, which replaces any callback set
     * earlier through either overload.
     */
    public void setOperationListener(final OperationListener operationListener) {
        setOperationListener(new EditActionCallback() {
            @Override
            public void onDeleteClick() {
                // Skips views that have no parent. Otherwise the parent is cast to ViewGroup, so
                // it must be one.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
            }

            @Override
            public void onEditableSelected(EditableLayer layer) {
                // Passes StickerView.this instead of layer; both are the same object, because
                // EditableLayer passes itself.
                operationListener.onStickerSelected(StickerView.this);
            }

            @Override
            public void onCopyClick(EditableLayer layer) {
                // Copies are made only by the video editor.
            }
        });
    }
}
