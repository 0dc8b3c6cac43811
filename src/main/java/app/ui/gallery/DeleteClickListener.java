/*
 * A click listener bound to one list row. It forwards the position captured when the row was bound
 * to the adapter's ItemActionListener.onDelete.
 */
package app.ui.gallery;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public DeleteClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onDelete(this.position);
    }
}
