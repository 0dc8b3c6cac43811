/*
 * Opens the video at the bound row's path in another app, through a VIEW intent carrying a file
 * URI and a video MIME type.
 */
package app.ui.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;

import java.io.File;

public class VideoOpenClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoOpenClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Relaxed VM policy so a file:// URI can be handed to another app
        StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).build());
        // The path is read at click time, so the position must still be a valid index into
        // adapter.paths.
        Uri uri = Uri.fromFile(new File(this.adapter.paths.get(this.position)));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "video/*");
        this.adapter.context.startActivity(intent);
    }
}
