/*
 * Handles editor layer callbacks for EditActivity. Delete is refused with a toast, and selection
 * moves the in-edit state to the chosen layer through shared static fields. Copy adds the stored
 * bitmap again.
 */
package app.ui.gallery;

import android.graphics.Bitmap;
import android.widget.Toast;

import app.ui.editor.EditableLayer;
import big.joker.videobackground.activity.EditActivity;

/**
 * Callbacks from editor layers. The bitmap given here is added as a sticker again when a layer is
 * copied.
 */
public class EditActionListener implements EditableLayer.EditActionCallback {
    public final EditActivity activity;
    public final Bitmap bitmap;

    public EditActionListener(EditActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onDeleteClick() {
        Toast.makeText(this.activity.getApplicationContext(), "Can not delete this image, at least one image is required..", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEditableSelected(EditableLayer layer) {
        // The text view may be absent, so it is checked. activeStickerView is dereferenced without
        // a check, so it must be set before any layer is selected.
        if(EditActivity.activeTextView != null) {
            EditActivity.activeTextView.setInEdit(false);
        }

        // The previous layer is turned off before the field is reassigned, so only one sticker
        // shows edit state at a time.
        EditActivity.activeStickerView.setInEdit(false);
        EditActivity.activeStickerView = layer;
        EditActivity.activeStickerView.setInEdit(true);
    }

    @Override
    public void onCopyClick(EditableLayer layer) {
        this.activity.addSticker(this.bitmap);
    }
}
