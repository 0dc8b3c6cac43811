/*
 * Lists the saved videos from the VideoBackgroundChanger folder on external storage below a banner
 * ad, and lets the user delete or share each one. onCreate rebuilds the static videoPaths list
 * from that folder and hands it to a VideoListAdapter. The activity implements
 * VideoListAdapter.ItemActionListener, and the position that onDelete and onShare receive indexes
 * into that same list. List order and adapter order must therefore stay in step.
 */
package big.joker.videobackground.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.gallery.VideoListAdapter;
import app.ui.video.ads.base.BaseActivity;

import big.joker.videobackground.R;

import c.d.b.a.a.d;
import c.d.b.a.a.e;
import c.d.b.a.a.f;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends BaseActivity implements VideoListAdapter.ItemActionListener {
    /**
     * Static, so it outlives this activity and is shared by every instance; onCreate clears it
     * before rescanning so entries from an earlier visit are not duplicated.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();
    public VideoListAdapter videoAdapter;
    public TextView emptyText;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_fast_motion);
        // The banner view gets a size, a unit id and a default request, and then becomes the only
        // child of ll_ad_container.
        LinearLayout lvBanner = (LinearLayout) findViewById(R.id.ll_ad_container);
        f mAdView = new f(this);
        mAdView.setAdSize(e.g);
        mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        d adRequest = new d.a_2().a();
        mAdView.a(adRequest);
        if (lvBanner != null) {
            lvBanner.removeAllViews();
        }
        lvBanner.addView(mAdView);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        emptyText = (TextView) findViewById(R.id.fast_motion_video_text);
        videoPaths.clear();
        File[] listFile;
        // listFiles returns null when the folder is missing or cannot be read, which the else
        // branch below reports.
        File records = new File(Environment.getExternalStorageDirectory() + "/VideoBackgroundChanger/");
        listFile = records.listFiles();
        if (listFile != null) {
            // Files of 1024 bytes or less are only logged and skipped; nothing is removed from
            // disk here. Any other path containing ".mp4" anywhere in it is kept.
            for (int i = listFile.length - 1; i >= 0; i--) {
                String absolutePath = listFile[i].toString();
                File file = new File(absolutePath);
                Log.d("" + file.length(), "" + file.length());
                if (file.length() <= 1024) {
                    Log.e("Invalid Video", "Delete Video");
                } else if (file.toString().contains(".mp4")) {
                    videoPaths.add(absolutePath);
                    // Sorting and then reversing after every add leaves the list in descending
                    // string order, whatever order listFiles used. For example, a.mp4, c.mp4 and
                    // b.mp4 end up as c.mp4, b.mp4, a.mp4.
                    Collections.sort(videoPaths);
                    Collections.reverse(videoPaths);
                }
                System.out.println(absolutePath);
            }
        } else {
            System.out.println("Empty Folder");
        }
        recyclerView = (RecyclerView) findViewById(R.id.fast_motion_video_mycreation);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 turns the grid into a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1 );
        recyclerView.setLayoutManager(mLayoutManager);
        videoAdapter = new VideoListAdapter(this, this, videoPaths);
        recyclerView.setAdapter(videoAdapter);
        // Whether the empty message or the list is visible is decided once, from this scan.
        if (videoPaths.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDelete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.println(Log.ASSERT, "FAST_MOTION_VIDEO_LIST",  videoPaths.size()+"");
                File file = new File(videoPaths.get(position));
                if (file.exists()) {
                    file.delete();
                }
                // Removing by index shifts every later entry down by one, so the position has to
                // match the adapter's current rows; notifyDataSetChanged then rebinds all of them.
                videoPaths.remove(position);
                // Notify the adapter's observers that the list changed.
                videoAdapter.notifyDataSetChanged();
                if (videoPaths.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Video Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public Uri shareUri;
    @Override
    public void onShare(int position) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(getString(R.string.app_name));
        stringBuilder.append(" Create By : https://play.google.com/store/apps/details?id=");
        stringBuilder.append(getPackageName());
        shareIntent.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            File file = new File(videoPaths.get(position));
            shareUri = FileProvider.getUriForFile(this, "big.joker.videobackground.provider", file);
        } else {
            shareUri = Uri.fromFile(new File(videoPaths.get(position)));
        }
        shareIntent.putExtra("android.intent.extra.STREAM", shareUri);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }
}
