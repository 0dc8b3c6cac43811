/*
 * Layers a PNG and stickers over a looping background video and renders the result to a new mp4
 * file. onCreate loads the PNG at a fixed external-storage path as the first editable layer,
 * starts raw video v0, and copies the bundled videos into VideoRillet when that folder is empty or
 * unreadable. A background tap picks an image and the matching video. Saving captures the sticker
 * frame and writes it back over that same PNG, then either shares it or overlays it on the copied
 * video of the selected index through runCommandChain. The static active-layer fields mark which
 * layers are in edit mode.
 */
package big.joker.videobackground.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.ColorPickerDialog;
import app.ui.AdsManager;
import app.ui.gallery.EditActionListener;
import app.ui.video.ads.base.BaseActivity;
import app.ui.widget.sticker.EditSession;
import app.ui.editor.EditableLayer;

import big.joker.videobackground.HorizontalListView;
import big.joker.videobackground.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("WrongConstant")
public class EditActivity extends BaseActivity {

    /**
     * Sizes and places the four buttons built in onCreate: each is screenWidth / 4 wide and three
     * quarters of that tall. With 1080, that is 270 by 202, since (270 * 3) / 4 truncates 202.5.
     */
    public static int screenWidth;
    /**
     * Only used to put galleryButton on the bottom row: its y is screenHeight minus the button
     * height, so with 1920 high and 1080 wide it sits at 1920 - 202 = 1718.
     */
    public static int screenHeight = 0;

    /**
     * Both are requested together, with request code 1, when onCreate finds the write permission
     * missing.
     */
    public static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Kept in step with stickerFrame: each layer added to the frame is added here too, and the
     * delete callback in addSticker removes it from both.
     */
    public ArrayList<View> stickerViews;
    public FrameLayout stickerFrame;
    /**
     * Read and cleared in onResume: when true, the text PNG on external storage becomes a new
     * sticker layer. Being static, it outlives any one instance of this screen.
     */
    public static boolean textEditPending = false;
    public Button colorButton;
    public Button eraserButton;
    public Button shareButton;
    public Button galleryButton;
    public ImageView saveButton;
    public ImageView backgroundButton;
    public ImageView textButton;
    public ImageView stickerButton;
    public ImageView backgroundImage;
    public HorizontalListView backgroundList;
    public HorizontalListView stickerList;
    public VideoView videoView;
    /**
     * Static, so shared by all instances. setActiveSticker and the sticker callback take it out of
     * edit mode before a sticker goes into edit mode.
     */
    public static EditSession activeTextView;
    /**
     * Static, so it outlives the instance that set it. Edit mode is switched off on it before each
     * capture and whenever the video or background image is tapped. setActiveSticker and
     * onEditableSelected replace it.
     */
    public static EditableLayer activeStickerView;

    /**
     * Filled from the crop result through getPathFromUri; the file there is decoded and scaled for
     * the background image.
     */
    public String imagePath;
    public String videoUri;
    /**
     * List position of the last background tap. SaveTask builds its input path from it, so
     * position 3 renders over VideoRillet/v3.mp4, the copy CopyVideosTask made of R.raw.v3.
     */
    public int selectedVideoIndex = 0 ;
    /**
     * Starting color handed to the picker. onOk does not write the chosen color back here, so each
     * opening begins with this value.
     */
    public int selectedColor = -5491902;
    public MediaScannerConnection mediaScanner;
    /**
     * Shared by CopyVideosTask and SaveTask: each constructor replaces it with a newly shown
     * dialog, and each onPostExecute dismisses it. onDestroy dismisses it if it is still showing.
     */
    public ProgressDialog savingDialog;
    /**
     * Written by SaveTask on its background thread and read in its onPostExecute; an empty string
     * means the PNG could not be written.
     */
    public String sharedImagePath = "";
    /**
     * Created by renderVideo. runCommandChain puts each progress line into its message and
     * dismisses it after the last command or when a command is refused.
     */
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;
    /**
     * Serves 14 items, positions 0 to 13. Each item inflates a fresh viewitem_square view and
     * shows ThumbBackground/b<position>.png, so position 5 shows b5.png. The full image and the
     * video for that position are chosen in onItemClick.
     */
    public BaseAdapter backgroundAdapter = new BaseAdapter() {
        public int getCount() {
            return 14;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup v) {
            View renderView = LayoutInflater.from(v.getContext()).inflate(R.layout.viewitem_square, null, false);
            ImageView renderImage = (ImageView) renderView.findViewById(R.id.imageFrame);
            renderImage.setImageBitmap(loadAssetBitmap(EditActivity.this, "ThumbBackground/b" + position + ".png"));
            // The image view's id is its list position.
            renderImage.setId(position);
            return renderView;
        }
    };
    /**
     * Serves 28 sticker thumbnails, positions 0 to 27, from ThumbSticker/sticker_<position>.png. A
     * tap on position 7 adds a layer from the full-size Sticker/sticker_7.png.
     */
    public BaseAdapter stickerAdapter = new BaseAdapter() {
        public int getCount() {
            return 28;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup v) {
            View renderView = LayoutInflater.from(v.getContext()).inflate(R.layout.viewitem_square, null, false);
            ImageView renderImage = (ImageView) renderView.findViewById(R.id.imageFrame);
            renderImage.setImageBitmap(loadAssetBitmap(EditActivity.this, "ThumbSticker/sticker_" + position + ".png"));
            renderImage.setId(position);
            return renderView;
        }
    };

    /**
     * Builds the screen in a fixed order. The layout comes first, since every findViewById below
     * needs it. Then come the buttons and listeners, then stickerViews and stickerFrame, which
     * must exist before the first layer is added. The video, the two lists and the check that may
     * start copying videos follow in that order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindowManager().getDefaultDisplay();
        setContentView(R.layout.activity_insert_background);

        // 1. get a reference to the banner container
        LinearLayout topContainer = (LinearLayout) findViewById(R.id.banner_container);
        // 2. declare an Ad instance and set the AdSize
        AdView adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // 3 Add the banner to the Ad Layout
        topContainer.addView(adView);
        // 4. call load ad
        adView.loadAd();

        backgroundButton = (ImageView) findViewById(R.id.buttonBackground);
        textButton = (ImageView) findViewById(R.id.buttonUndo);
        stickerButton = (ImageView) findViewById(R.id.buttonSticker);
        saveButton = (ImageView) findViewById(R.id.buttonSave);

        ImageView backArrowImageView = findViewById(R.id.iv_back);
        backArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ArrayList<String> toDownload = new ArrayList<>();
            // Only the write permission is checked; when it is missing, both storage permissions
            // are requested. The answer comes later, so the folders below are made at once either
            // way.
            if (!(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, storagePermissions, 1);
            }
            // VideoBackgroundChanger receives rendered videos and VideoRillet the copies of the
            // bundled ones. mkdirs returns false for a folder that already exists, and the result
            // is not used.
            new File(Environment.getExternalStorageDirectory() + File.separator + "VideoBackgroundChanger").mkdirs();
            new File(Environment.getExternalStorageDirectory() + File.separator + "VideoRillet").mkdirs();
        AdsManager.getInstance(this);
        LinearLayout ln = findViewById(R.id.ln1);
        // This listener and the next keep exactly one of the two lists visible.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundList.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
            }
        });
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundList.setVisibility(View.VISIBLE);
                stickerList.setVisibility(View.GONE);
            }
        });

        // Opens the text screen; onResume later adds its output as a layer when textEditPending is
        // set.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditActivity.this, EditTextActivity.class));
            }
        });
        // Each code-built button is a quarter of screenWidth wide. Eraser sits at x 0, color at a
        // quarter and share at half, all on the top row. Gallery sits at three quarters on the
        // bottom row.
        shareButton = new Button(this);
        shareButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, (screenWidth / 4) * 3 / 4));
        shareButton.setBackgroundResource(R.drawable.button_share_insert);
        shareButton.setX((float) (screenWidth / 2));
        shareButton.setY(0.0f);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is switched off before captureView runs, so the captured bitmap shows
                // the layer as it looks outside edit mode.
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                // The capture runs here on the UI thread; only writing the file moves to SaveTask.
                // true makes SaveTask share the saved PNG.
                new EditActivity.SaveTask(captureView(stickerFrame), true).execute();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                // false makes SaveTask render the video once the PNG is written.
                new EditActivity.SaveTask(captureView(stickerFrame), false).execute();
            }
        });
        colorButton = new Button(this);
        colorButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, (screenWidth / 4) * 3 / 4));
        colorButton.setBackgroundResource(R.drawable.button_color_insert);
        colorButton.setX((float) ((screenWidth * 1) / 4));
        colorButton.setY(0.0f);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.showColorPicker(true);
            }
        });
        eraserButton = new Button(this);
        eraserButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, (screenWidth / 4) * 3 / 4));
        eraserButton.setBackgroundResource(R.drawable.button_eraser_insert);
        eraserButton.setX(0.0f);
        eraserButton.setY(0.0f);
        // Tapping this button finishes the screen.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.finish();
            }
        });
        galleryButton = new Button(this);
        galleryButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, (screenWidth / 4) * 3 / 4));
        galleryButton.setBackgroundResource(R.drawable.button_gallery_insert);
        galleryButton.setX((float) ((screenWidth * 3) / 4));
        galleryButton.setY((float) (screenHeight - ((screenWidth / 4) * 3 / 4)));
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the image pick that onActivityResult answers with request code 1.
                EditActivity.this.openGalleryPicker();
            }
        });

        this.stickerViews = new ArrayList<>();
        this.stickerFrame = (FrameLayout) findViewById(R.id.frameLayoutSticker);
        // Starts on Background/b4.jpg; background taps, the color picker and the crop result
        // replace its content.
        this.backgroundImage = new ImageView(this);
        this.backgroundImage.setImageBitmap(loadAssetBitmap(this, "Background/b4.jpg"));

        this.backgroundImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
            }
        });
        videoView = (VideoView) findViewById(R.id.viewV);
        // Set once, it applies each time a new URI is prepared, so every chosen video loops.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        // Tapping the video takes the active sticker out of edit mode; the active text layer keeps
        // its state.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
            }
        });
        videoUri = "android.resource://" + getPackageName() + "/" + R.raw.v0;
        videoView.setVideoURI(Uri.parse(videoUri));
        // VideoView begins playback once the player is prepared, so starting right after setting
        // the URI is allowed.
        videoView.start();

        // The PNG at this fixed path becomes the first layer. saveBitmapToFile later overwrites
        // the same file with the captured frame, and renderVideo reads it as the overlay.
        // decodeFile gives null when the file is missing or unreadable.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_tai.png");
        EditableLayer stickerView = new EditableLayer(this);
        stickerView.setImageBitmap(bitmap);
        // This first layer uses EditActionListener, while layers made by addSticker get the inline
        // callback defined there.
        stickerView.setOperationListener(new EditActionListener(this,bitmap));
        // Every layer covers the whole sticker frame.
        stickerFrame.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(stickerView);
        // Puts the first layer into edit mode and makes it the active sticker.
        setActiveSticker(stickerView);

        this.backgroundList = (HorizontalListView) findViewById(R.id.listview);
        new ProgressDialog(this).setMessage("Downloading");
        // A tap swaps both the background image and the video. Position 5 loads Background/b5.jpg,
        // sets selectedVideoIndex to 5 and switches to R.raw.v5, so a later save renders over
        // VideoRillet/v5.mp4.
        this.backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EditActivity.this.backgroundImage.setImageBitmap(EditActivity.loadAssetBitmap(EditActivity.this, "Background/b" + position + ".jpg"));
                // Set before the switch, so it takes the tapped position even when the default
                // branch returns.
                selectedVideoIndex = position ;

                int videoId = R.raw.v0 ;
                switch (position){
                    case 0 :
                        videoId = R.raw.v0 ;
                        break ;
                    case 1 :

                        videoId = R.raw.v1 ;
                        break ;
                    case 2 :
                        videoId = R.raw.v2 ;
                        break ;
                    case 3 :
                        videoId = R.raw.v3 ;
                        break ;
                    case 4 :
                        videoId = R.raw.v4 ;
                        break ;
                    case 5 :
                        videoId = R.raw.v5 ;
                        break ;
                    case 6 :
                        videoId = R.raw.v6 ;
                        break ;
                    case 7 :
                        videoId = R.raw.v7 ;
                        break ;
                    case 8 :
                        videoId = R.raw.v8 ;
                        break ;
                    case 9 :
                        videoId = R.raw.v9 ;
                        break ;
                    case 10 :
                        videoId = R.raw.v10 ;
                        break ;
                    case 11 :
                        videoId = R.raw.v11 ;
                        break ;
                    case 12 :
                        videoId = R.raw.v12 ;
                        break ;
                    case 13 :
                        videoId = R.raw.v13 ;
                        break ;
                    case 14 :
                        videoId = R.raw.v14 ;
                        break ;
                    default:
                        // unknown position: reload the current video without changing it
                        videoView.setVideoURI(Uri.parse(videoUri));
                        return ;

                }
                // Stored so that a later tap reaching the default branch reloads this video.
                videoUri = "android.resource://" + getPackageName()+"/"+ videoId;
                videoView.start();
                // Setting the URI replaces the playing video; the prepared listener then makes it
                // loop.
                videoView.setVideoURI(Uri.parse(videoUri));
            }
        });

        this.backgroundList.setAdapter(backgroundAdapter);
        this.backgroundList.setBackgroundColor(Color.parseColor("#e9e9e9"));
        this.stickerList = (HorizontalListView) findViewById(R.id.listSticker);
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each tap adds a new layer, so tapping one sticker twice gives two layers.
                EditActivity.this.addSticker(EditActivity.loadAssetBitmap(EditActivity.this, "Sticker/sticker_" + position + ".png"));
            }
        });
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setBackgroundColor(Color.parseColor("#e9e9e9"));
        // The sticker list starts hidden, so the background list is the one shown first.
        this.stickerList.setVisibility(View.GONE);

        File f = new File(Environment.getExternalStorageDirectory() + "/VideoRillet");
        // listFiles gives null when the folder is missing or can't be read, and an empty array
        // when it holds no files. Either case starts the copy; a folder with at least one file is
        // taken as already filled.
        File[] files = f.listFiles();
        if (files == null) {
            new CopyVideosTask().execute();
        } else if (files.length == 0) {
            new CopyVideosTask().execute();
        }
    }

    /**
     * Returns null when the asset can't be opened, and logs the error at ASSERT priority.
     * decodeStream also yields null for data it can't decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        Bitmap bitmap = null;
        // try-with-resources closes the asset stream on both the success and the error path.
        try (InputStream asset = context.getAssets().open(name)) {
            bitmap = BitmapFactory.decodeStream(asset);
            return bitmap;
        } catch (IOException e) {
            Log.println(Log.ASSERT, "111111", e.getMessage()+"11111");
            return bitmap;
        }
    }



    /**
     * Handles three request codes in separate blocks: 1 for the gallery pick, 203 for a result
     * read from the CROP_IMAGE_EXTRA_RESULT extra, and 1111 for the result screen started by
     * runCommandChain.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the gallery pick started by openGalleryPicker. Only a RESULT_OK
        // answer continues.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The picked image's content URI, taken from the returned intent.
            Uri selectedImageUri = data.getData();


            Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
            c.e.a.a.e cropBuilder = a.a.k.w.a(selectedImageUri);
            cropBuilder.a(1, 1);


            cropBuilder.b.e = CropImageView.c_2.ON;
            cropBuilder.a(this);
        }

        if (requestCode == 203) {
            // The extra is read only when data is present; otherwise cropResult is null.
            c.e.a.a.f cropResult = data != null ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            if (resultCode == RESULT_OK) {
                // getPathFromUri turns the URI into a file path. The decoded file is then scaled
                // to exactly 600 by 600 with no filtering, so a 1200 by 800 image is squeezed to a
                // square.
                imagePath = getPathFromUri(cropResult.b);
                this.backgroundImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imagePath), 600, 600, false));
            } else if (resultCode == 204) {

                Exception error = cropResult.c;
            }
        }

        if (requestCode == 1111) {
            // Any result from the final screen, whatever its code, finishes this screen with
            // RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * Opens the color dialog starting at selectedColor, passing useAlphaSlider through to it;
     * cancelling changes nothing.
     */
    public void showColorPicker(boolean useAlphaSlider) {
        new ColorPickerDialog(this, this.selectedColor, useAlphaSlider, new ColorPickerDialog.ColorPickerListener() {
            public void onCancel(ColorPickerDialog dialog) {
            }

            public void onOk(ColorPickerDialog dialog, int color) {
                // %08x prints the int as eight hex digits in AARRGGBB order, treating negative
                // values as unsigned. So 0xFF00FF00 becomes #ff00ff00, which parseColor reads back
                // to the same color.
                String tempColor = String.format("#%08x", color);
                // The bitmap is cleared so that the solid background color is what shows.
                EditActivity.this.backgroundImage.setImageBitmap(null);
                EditActivity.this.backgroundImage.setBackgroundColor(Color.parseColor(tempColor));
            }
        }).dialog.show();
    }



    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, since Bitmap.createBitmap throws on a width or height of 0.
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // With no background drawable, the bitmap is filled with opaque white before the
            // view is drawn over it.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Asks the content resolver for the _data column of the URI. The cursor must have a first row,
     * and getColumnIndexOrThrow throws IllegalArgumentException when the column is absent.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            // With no cursor, the path part of the URI is returned as it stands.
            return uri.getPath();
        }
        cursor.moveToFirst();
        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        cursor.close();
        return filePath;
    }

    /**
     * Copies in 1 KB chunks until read reports no more data. An existing file at outputFileName is
     * truncated and overwritten. Both streams are closed at the end.
     */
    public void copyRawResource(int resourceId, String outputFileName) throws IOException {
        // Resources close in reverse order, output first and then input, even when a read or write
        // throws.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             FileOutputStream outputStream = new FileOutputStream(outputFileName)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    return;
                }
                outputStream.write(buffer, 0, read);
            }
        }
    }

    /**
     * Copies the 15 raw videos into VideoRillet on a background thread. It is made in onCreate on
     * the UI thread, where the constructor shows savingDialog; onPostExecute dismisses it and
     * shows Done.
     */
    public class CopyVideosTask extends AsyncTask<Void, Void, Void> {
        public CopyVideosTask() {
            EditActivity.this.savingDialog = new ProgressDialog(EditActivity.this);
            EditActivity.this.savingDialog.setMessage("Plese Wait Initializing...");
            EditActivity.this.savingDialog.show();
        }

        public Void doInBackground(Void... params) {
            // Order matters: the file name comes from the loop index. Index i must hold
            // R.raw.v<i>, so that v3.mp4 is a copy of R.raw.v3 and matches the index SaveTask
            // uses.
            int[] videos = {R.raw.v0, R.raw.v1, R.raw.v2, R.raw.v3, R.raw.v4, R.raw.v5, R.raw.v6, R.raw.v7, R.raw.v8, R.raw.v9, R.raw.v10, R.raw.v11, R.raw.v12, R.raw.v13, R.raw.v14};
            for (int i = 0; i < videos.length; i++) {
                File file = new File(Environment.getExternalStorageDirectory() + "/VideoRillet");
                // When the folder can't be made, there is nowhere to copy this video to.
                if (!file.mkdirs()) {
                    // mkdirs also returns false when the folder already exists; isDirectory then
                    // lets the copy go ahead.
                    if (!file.isDirectory()) {
                        continue;
                    }
                }
                int resourceId = videos[i];
                StringBuilder sb = new StringBuilder();
                sb.append(file.toString());
                sb.append(File.separator);
                sb.append("v");
                sb.append(i);
                sb.append(".mp4");
                try {
                    EditActivity.this.copyRawResource(resourceId, sb.toString());
                } catch (IOException e) {
                    Log.println(Log.ASSERT, "2222", "22222");
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after all 15 attempts, whether or not each copy succeeded.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            EditActivity.this.savingDialog.dismiss();
            Toast.makeText(EditActivity.this, "Done", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the captured bitmap to the fixed PNG path off the UI thread. Back on the UI thread it
     * either shares the file or renders the video. The constructor runs on the UI thread and shows
     * savingDialog.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;
        public boolean shareAfterSave;

        public SaveTask(Bitmap bitmap, boolean shareAfterSave) {
            this.bitmap = bitmap;
            this.shareAfterSave = shareAfterSave;
            EditActivity.this.savingDialog = new ProgressDialog(EditActivity.this);
            EditActivity.this.savingDialog.setMessage("Saving..");
            EditActivity.this.savingDialog.show();
        }

        public Void doInBackground(Void... params) {
            // AsyncTask makes this write visible to onPostExecute, which runs after doInBackground
            // returns.
            EditActivity.this.sharedImagePath = EditActivity.this.saveBitmapToFile(this.bitmap);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            EditActivity.this.savingDialog.dismiss();
            // Sharing needs both a saved path and shareAfterSave set; otherwise the PNG is
            // overlaid on the selected video.
            if (!EditActivity.this.sharedImagePath.equals("") && this.shareAfterSave) {
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("image/*");
                sharingIntent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                sharingIntent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
                // The stream extra is a file URI built from the saved path.
                sharingIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(EditActivity.this.sharedImagePath)));
                EditActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            } else {
                Calendar calendar = Calendar.getInstance();
                // Fields come in the order month, day of month, year, hour of day, minute, second,
                // each padded to two digits. The month is Calendar's zero-based value. Month 0, day
                // 5, hour 9, minute 7, second 3 give "00", "05", then the year, then "09", "07", "03".
                String ms = EditActivity.this.intToString(calendar.get(Calendar.MONTH)) + EditActivity.this.intToString(calendar.get(Calendar.DAY_OF_MONTH)) + EditActivity.this.intToString(calendar.get(Calendar.YEAR)) + EditActivity.this.intToString(calendar.get(Calendar.HOUR_OF_DAY)) + EditActivity.this.intToString(calendar.get(Calendar.MINUTE)) + EditActivity.this.intToString(calendar.get(Calendar.SECOND));
                // The input video: with selectedVideoIndex 2 this is VideoRillet/v2.mp4 on
                // external storage. The output is Video_<stamp>.mp4 in VideoBackgroundChanger,
                // with the stamp taken from ms.
                StringBuilder sb = new StringBuilder(Environment.getExternalStorageDirectory()+"/VideoRillet");
                sb.append("/");
                sb.append("v");
                sb.append(selectedVideoIndex);
                sb.append(".mp4");
                StringBuilder sb2 = new StringBuilder(Environment.getExternalStorageDirectory()+"/VideoBackgroundChanger");
                sb2.append("/Video_");
                sb2.append(ms);
                sb2.append(".mp4");
                // Renders at 640 by 480 and 24 frames per second, overlaying the PNG that was just
                // saved.
                EditActivity.this.renderVideo(sb.toString(), Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_tai.png", sb2.toString(), 640, 480, 24);
            }
        }
    }

    /**
     * Adds a full-frame layer showing bitmap and makes it active. Its callback removes the layer
     * on delete and moves edit mode to it on select. On copy it adds another layer from the same
     * bitmap object.
     */
    public void addSticker(Bitmap bitmap) {
        final EditableLayer stickerView = new EditableLayer(this);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new EditableLayer.EditActionCallback() {
            @Override
            public void onDeleteClick() {
                // Removed from both the list and the frame so that they stay in step.
                stickerViews.remove(stickerView);
                stickerFrame.removeView(stickerView);
            }
            @Override
            public void onEditableSelected(EditableLayer editableLayer) {
                // The text layer leaves edit mode too, so the selected sticker is the one left in
                // edit mode.
                if (activeTextView != null) {
                    EditActivity.activeTextView.setInEdit(false);
                }
                EditActivity.activeStickerView.setInEdit(false);
                EditActivity.activeStickerView = editableLayer;
                EditActivity.activeStickerView.setInEdit(true);
            }

            @Override
            public void onCopyClick(EditableLayer editableLayer) {
                // The copy gets the bitmap passed to addSticker, not a new one, and becomes the
                // active layer.
                EditActivity.this.addSticker(bitmap);
            }
        });
        stickerFrame.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * Switches edit mode: the old sticker and any text layer leave it before stickerView enters
     * it. stickerView must not be null.
     */
    public final void setActiveSticker(EditableLayer stickerView) {
        if (activeStickerView != null) {
            activeStickerView.setInEdit(false);
        }
        if (activeTextView != null) {
            activeTextView.setInEdit(false);
        }
        activeStickerView = stickerView;
        activeStickerView.setInEdit(true);
    }

      /**
       * Builds one command that overlays the image on the video and starts runCommandChain with
       * it. progressDialog is shown first and stays up until the chain ends or a command is
       * refused.
       */
      public void renderVideo(final String videoPath, final String overlayPath, final String outputPath, final int width, final int height, final int fps) {
        progressDialog = new ProgressDialog(EditActivity.this);
        progressDialog.setMessage("Please...");
        progressDialog.show();

        // Input 0 is the video, and -r fps before the second -i sets the frame rate of the still
        // image. Both inputs have their timestamps reset and are scaled to width x height, so with
        // 640 and 480 each reads scale=640x480. They are then laid in turn at 0,0 over a blank
        // base of that size. shortest=1 ends the first overlay with the video, and the output is
        // mpeg4 at -q:v 1.
        String command = "-i " + videoPath + " -r " + fps + " -i " + overlayPath + " -filter_complex nullsrc=size=" + width + "x" + height
                + "[base];[0:v]setpts=PTS-STARTPTS,scale=" + width + "x" + height
                + "[upper0];[1:v]setpts=PTS-STARTPTS,scale=" + width + "x" + height
                + "[upper1];[base][upper0]overlay=shortest=1:x=0:y=0[temp0];[temp0][upper1]overlay=shortest=0:x=0:y=0 -vcodec mpeg4 -preset ultrafast -q:v 1 -strict experimental "
                + outputPath;

        ArrayList<String[]> commands = new ArrayList<>();
        // Arguments are split on single spaces, so none of the three paths may contain a space.
        commands.add(command.split(" "));

        // Starts at index 0 of a list that holds one command.
        runCommandChain(0, commands, outputPath);
    }

    /**
     * Writes bitmap as a PNG to the fixed cut-out path, overwriting what onCreate loaded. It then
     * asks the media scanner to index the file and returns the path, or an empty string if writing
     * fails. The quality value 100 is ignored for PNG, which is lossless.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "/temporary_new_cut_out_tai.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.println(Log.ASSERT, "3333", "333");
            e.printStackTrace();
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            scanMediaFile(file.toString());
            return file.toString();
        } catch (Exception e1) {
            Log.println(Log.ASSERT, "unused", "" + e1.getMessage());
            e1.printStackTrace();
            // fos is null when opening failed above, and then there is nothing to close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return "";
        }
    }

    /**
     * Connects to the media scanner, scans path once connected and disconnects when the scan
     * completes. The connection is kept in mediaScanner so that both callbacks can reach it.
     */
    public void scanMediaFile(final String path) {
        this.mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                EditActivity.this.mediaScanner.scanFile(path, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String path, Uri uri) {
                EditActivity.this.mediaScanner.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        this.mediaScanner.connect();
    }

    // Runs the commands one after another; after the last one opens the result screen.
    public void runCommandChain(final int position, final ArrayList<String[]> commands, final String outputPath) {


        String cmd = "";
        for (String s : commands.get(position)) {
            cmd = cmd + s;
        }
        AdsManager.getInstance(this);

        try {
            // The command runs asynchronously. The next command starts only from inside the
            // callback below, so the list runs one command at a time, in order.
            AdsManager.ffmpeg.a(commands.get(position), new c.c.a.a.c_2() {
                @Override
                public void onStart() {

                }

                @Override
                public void a() {
                    // position + 1 equals the size only for the last command: with one command,
                    // position 0 is the last.
                    if (position + 1 == commands.size()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        Intent intent = new Intent(EditActivity.this, FinalSaveActivity.class);
                        intent.putExtra("link_photo_es", outputPath);
                        // Request code 1111 is matched in onActivityResult, which then finishes
                        // this screen with RESULT_OK.
                        EditActivity.this.startActivityForResult(intent, 1111);
                        Log.e("alex", "onFinish: "+outputPath);
                        // The ad is shown only if it has loaded since the last onResume.
                        showInterstitialAd();
                    } else {
                        runCommandChain(position + 1, commands, outputPath);
                    }
                }

                @Override
                public void a(String message) {
                }

                @Override
                public void b(String message) {
                    Log.println(Log.ASSERT, "rrrr====", "===");
                    Log.d("TAG", "Processs command : ffmpeg " + message);
                    // Each message becomes the dialog text, prefixed with Processing.
                    if (progressDialog != null)
                        progressDialog.setMessage("Processing\n" + message);
                }

                @Override
                public void c(String message) {
                }
            });
        } catch (c.c.a.a.l.a_2 e) {
            e.printStackTrace();
            Log.println(Log.ASSERT, "44444", "444");
            // The command was refused, so no finish will come to dismiss the dialog.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
    /**
     * Pads to two digits, 7 becomes "07", so the fields of different times don't run together alike.
     */
    public String intToString(int num) {
        // Locale.US keeps the digits ASCII whatever the device locale, so the file names keep the
        // same form.
        return String.format(Locale.US, "%02d", num);
    }

    /**
     * A new ad object is made on every onResume, replacing any earlier one, which is destroyed.
     */
    public void loadInterstitialAd() {
        // The old ad is destroyed before the field is replaced, so no earlier ad object is left
        // undestroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // The listener only logs; showInterstitialAd decides whether the ad is displayed.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Tag FB", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Tag FB", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Tag FB", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Tag FB", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Tag FB", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Tag FB", "Interstitial ad impression logged!");
            }
        });
        // Loading is asynchronous; isAdLoaded turns true only once it completes.
        interstitialAd.loadAd();
    }

    public void openGalleryPicker(){
        // Request code 1 in the next line is the one onActivityResult checks for the pick.
        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(picture, "Select Picture"), 1);

    }

    public void showInterstitialAd() {
        // Showing needs a loaded ad; otherwise only a log line is written.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("Tag FB", "Interstitial ad is not loaded or not ready to be displayed!");
        }
    }
    /**
     * Dismisses a still-showing savingDialog so that it does not outlive the screen, and destroys
     * the ad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(savingDialog != null && savingDialog.isShowing()){
            savingDialog.dismiss();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Each resume loads a new ad and restarts the video. When textEditPending is set, the text PNG
     * is added as a sticker and the preference flag is written false; textEditPending is cleared
     * either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadInterstitialAd();
        videoView.start();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(EditActivity.this);
        boolean canReadFile = sharedPreferences.getBoolean("com.tai.cutout.bubble_id.true", false);
        if(textEditPending){
            // decodeFile gives null when the text PNG is missing or unreadable.
            Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png");
            addSticker(bitmap);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("com.tai.cutout.bubble_id.true",false);
            editor.apply();
        }
        textEditPending = false;
    }
}
