/*
 * A RecyclerView adapter that lists video files from a list of paths. Each row shows the file name
 * and a thumbnail created from the video. Its share, delete and whole-row clicks go to small
 * listener objects that capture the row's position. Share and delete are handed to the
 * ItemActionListener supplied by the caller, while a row click opens the file directly.
 */
package app.ui.gallery;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import big.joker.videobackground.R;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    public interface ItemActionListener {
        void onDelete(int i);

        void onShare(int i);
    }

    public Context context;
    public ItemActionListener listener;
    public ArrayList<String> paths;
    public ArrayList<String> selectedPositions = new ArrayList<>();


    public VideoListAdapter(Context context, ItemActionListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
        new SparseBooleanArray(this.selectedPositions.size());

    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // The listeners keep the same position as this read. If paths changes without a rebind,
        // clicks refer to whatever now sits at that index.
        String path = this.paths.get(position);
        holder.titleView.setText(new File(path).getName());
        // The thumbnail is decoded synchronously on each bind. createVideoThumbnail returns null
        // when it cannot read the file, which leaves the image view empty.
        holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        holder.shareButton.setOnClickListener(new ShareClickListener(this, position));
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        holder.itemView.setOnClickListener(new VideoOpenClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The row count follows paths directly, so paths must be non-null.
        return this.paths.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView shareButton;
        public ImageView deleteButton;
        public TextView titleView;
        public ImageView thumbnail;

        /**
         * Looks up the row's views once per holder, so binding does not repeat findViewById.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            this.shareButton = (ImageView) itemView.findViewById(R.id.imgShare);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            this.titleView = (TextView) itemView.findViewById(R.id.txtTitle);
        }
    }
}
