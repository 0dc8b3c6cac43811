/*
 * Erases parts of a photo by touch and hands the result on to EditActivity. onCreate reads the
 * screen size into static fields, builds the views in code, creates the EraserView, whose
 * constructor points the shared drawCanvas at its layer bitmap, and passes
 * ThirdSplashActivity.selectedImageUri through w.a and the resulting builder's a(this). A result
 * under 203 carries the cropped file, which onActivityResult scales onto drawCanvas before
 * revealing the controls. Touches clear soft circles from the layer, and each finger lift adds a
 * view snapshot to history for undo and redo. The done button hands a snapshot to SaveShareTask,
 * which writes a PNG off the UI thread and opens EditActivity; its return under 1111 finishes this
 * screen.
 */
package big.joker.videobackground.activity;

import a.a.k.w;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.video.ads.base.BaseActivity;

import big.joker.videobackground.R;
import big.joker.videobackground.adsplashexit.activity.ThirdSplashActivity;

import c.d.b.a.a.b_2;
import c.d.b.a.a.d;
import c.d.b.a.a.i;
import c.e.a.a.e;
import c.e.a.a.f;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the erase screen's state in fields shared by its listeners, the EraserView and
 * SaveShareTask. All of these run on the UI thread except SaveShareTask.doInBackground, whose
 * saveBitmap call sets savedPath and mediaScanner.
 */
public class CropActivity extends BaseActivity
{
    public TextView offsetLabel;
    public TextView brushSizeLabel;
    public TextView hardnessLabel;

    public EraserView cropView;
    public LinearLayout brushPanel;
    public FrameLayout canvasFrame;
    /**
     * Placeholder until a crop result arrives. onActivityResult replaces it with the decoded
     * image, scaled to the frame width.
     */
    public Bitmap currentBitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.RGB_565);
    /**
     * Snapshots of the whole EraserView, oldest first, used for undo and redo. The touch handler
     * trims it so it never holds more than five entries.
     */
    public ArrayList<Bitmap> history = new ArrayList<>();
    /**
     * Index in history of the snapshot now shown. Undo and redo keep it between 0 and size minus
     * one, and a finger lift sets it to the index the next snapshot will take.
     */
    public int historyPosition = 0;
    public Button pickImageButton;
    public Button brushButton;
    public Button undoButton;
    public Button redoButton;
    public Button doneButton;
    public LinearLayout toolbarLayout;
    public FrameLayout rootLayout;

    /**
     * Radius in pixels of each erased circle. The brush size slider's setProgress(30) runs before
     * its listener is attached, so this 40 stays until the slider is moved.
     */
    public int brushSize = 40;
    public boolean brushPanelVisible = false;
    /**
     * Set in onCreate before the EraserView is built, because its constructor sizes its layer
     * bitmap and its starting cursor from these.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Screen height minus 250. The buttons, brush panel and sliders are placed at fractions of it.
     */
    public static int canvasHeight;
    public SeekBar brushSizeSeekBar;
    public SeekBar hardnessSeekBar;
    public SeekBar offsetSeekBar;
    /**
     * Written by SaveShareTask's background step and read in its onPostExecute. An empty value
     * means the save failed.
     */
    public String savedPath = "";
    /**
     * Vertical distance in pixels from the touch point up to the center of the erased circle. The
     * offset slider sets it anywhere from 0 to 600.
     */
    public int offsetDistance = 250;

    public ProgressDialog progressDialog;
    public MediaScannerConnection mediaScanner;
    /**
     * Both are requested together under request code 1, but only the write permission is checked
     * before asking.
     */
    public static String[] storagePermissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Bound to EraserView.layerBitmap by the EraserView constructor. Every load, undo, redo and
     * erase draws through it, so it is null until that constructor has run.
     */
    public Canvas drawCanvas;
    /**
     * File system path of the cropped image, resolved from the crop result through getPathFromUri.
     */
    public String imagePath;
    /**
     * Size of the decoded image before scaling. Only the ratio of the two is used, to keep the
     * image's proportions when it is scaled to the frame width.
     */
    public int imageWidth;
    public int imageHeight;

    /**
     * Replaced on every onResume by loadInterstitial and read by showInterstitial.
     */
    public i interstitialAd;

    /**
     * Creates a new i bound to this activity and passes it the unit string. It then builds a d
     * through d.a_2, hands that d's a field to a_5.a, and registers a b_2 listener. The listener's
     * a(int) and d callbacks write log lines, and its other callbacks do nothing.
     */
    public void loadInterstitial()
    {
        interstitialAd = new i(this);

        interstitialAd.a("ca-app-pub-0000000000000000/0000000000");
        i ad = this.interstitialAd;
        d request = (new d.a_2()).a();
        ad.a_5.a(request.a);

        this.interstitialAd.a(new b_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(int errorCode) {
                Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + errorCode);
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
                Log.e("TAG Admob", "The interstitial loaded.");
            }

            @Override
            public void e() {
            }
        });
    }

    /**
     * Calls a_5.c() only when the field is set and its a() returns true. Otherwise it only logs,
     * so calling this before loading has no visible effect.
     */
    public void showInterstitial()
    {
        if (this.interstitialAd != null && this.interstitialAd.a()) {
            this.interstitialAd.a_5.c();
        } else {
            Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
        }

    }
    /**
     * Each resume runs loadInterstitial again, so the field gets a fresh instance every time this
     * screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadInterstitial();
    }

    /**
     * Handles three request codes. 203 loads the cropped image into the eraser, 1 sends a picked
     * gallery image into the same crop setup, and 1111 closes this screen with RESULT_OK. The
     * branches are separate ifs, and super is called for every code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203: result of the crop screen
        if (requestCode == 203) {
            f cropResult;
            if (data != null) {
                cropResult = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            } else {
                cropResult = null;
            }

            if (resultCode == RESULT_OK) {
                // cropResult is null when no data came back. The success branch reads it without a
                // check, so a RESULT_OK here needs the extra.
                this.imagePath = this.getPathFromUri(cropResult.b);
                // decodeFile returns null when the file cannot be decoded, and the getWidth call
                // on the next line then throws.
                this.currentBitmap = BitmapFactory.decodeFile(this.imagePath);
                this.imageWidth = this.currentBitmap.getWidth();
                this.imageHeight = this.currentBitmap.getHeight();
                // Uses the same frame width chosen in onCreate: 90% of the screen up to 1080
                // pixels wide, 50% above that. The height keeps the image's ratio, so a 1080 wide
                // screen and a 2000 by 2500 image give 972 by 1215.
                if (screenWidth <= 1080) {
                    this.currentBitmap = Bitmap.createScaledBitmap(this.currentBitmap, (int) ((double) screenWidth * 0.9), (int) ((double) screenWidth * 0.9 * (double) this.imageHeight / (double) this.imageWidth), false);
                } else {
                    this.currentBitmap = Bitmap.createScaledBitmap(this.currentBitmap, (int) ((double) screenWidth * 0.5), (int) ((double) screenWidth * 0.5 * (double) this.imageHeight / (double) this.imageWidth), false);
                }

                // CLEAR first wipes the layer to transparent, so no pixels from an earlier image,
                // or from erasing it, remain around the new one.
                this.drawCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                this.drawCanvas.drawBitmap(this.currentBitmap, 0.0F, 0.0F, null);
                // Posted to the view so it runs on the UI thread after this callback returns. The
                // preview and cursor paths are reset before the snapshot so the red circle and
                // green dot are not baked into history. updateCursor then draws them again at the
                // current slider values.
                this.cropView.post(new Runnable() {
                    @Override
                    public void run() {
                        CropActivity.this.cropView.erasePath.reset();
                        CropActivity.this.cropView.cursorPath.reset();
                        history.add(captureView(cropView));
                        cropView.updateCursor(offsetDistance, brushSize);
                    }
                });
                // Hiding the cover layout reveals the frame, brush panel and sliders beneath it.
                // The four action buttons are shown at the same time.
                this.toolbarLayout.setVisibility(View.GONE);
                brushButton.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);
                redoButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            } else if (resultCode == 204) {
                Exception error = cropResult.c;
            }
        }

        // Request code 1 comes from openImagePicker. The picked URI goes through the same setup as
        // in onCreate: w.a with the URI, a(4, 5), b.e set to CropImageView.c_2.ON, and a(this).
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri selectedUri = data.getData();
            Log.d("URI VAL", "selectedImageUri = " + selectedUri.toString());
            e cropBuilder = w.a(selectedUri);
            cropBuilder.a(4, 5);
            cropBuilder.b.e = CropImageView.c_2.ON;
            cropBuilder.a(this);
        }

        // 1111: returning from EditActivity
        if (requestCode == 1111) {
            // Runs for any result code EditActivity returns, so backing out of it also closes this
            // screen with RESULT_OK.
            this.setResult(RESULT_OK);
            this.finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the whole screen in code inside the ln1 FrameLayout, placing each view at an absolute
     * x and y. Views added later draw on top, which is why toolbarLayout goes in last. The screen
     * size is read before the EraserView is created, because its constructor sizes itself from the
     * static fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropActivity.this.onBackPressed();
            }
        });
        this.rootLayout = (FrameLayout)this.findViewById(R.id.ln1);
        Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // A 1080 by 1920 display gives 1670 here. The brush panel, sliders and buttons below are
        // placed at fractions of this value.
        canvasHeight = screenHeight-250;
        Log.d("w x h", screenWidth + " x " + canvasHeight);
        // This only asks for permission. The answer arrives later in onRequestPermissionsResult,
        // while setup carries on.
        this.requestStoragePermission(this);
        this.cropView = new EraserView(this);
        // The frame is 90% of the screen width up to 1080 pixels wide and 50% above that, always 4
        // wide to 5 tall. A 1080 screen gives 972 by 1215, and a 1440 screen gives 720 by 900.
        if (screenWidth <= 1080) {
            this.cropView.setLayoutParams(new LinearLayout.LayoutParams((int)((double)screenWidth * 0.9), (int)((double)screenWidth * 0.9 * 5.0D / 4.0D)));
        } else {

            this.cropView.setLayoutParams(new LinearLayout.LayoutParams((int)((double)screenWidth * 0.5D),(int)((double)screenWidth * 0.5D * 5.0D / 4.0D)));

        }

        // Draws the first preview circle and cursor dot at the view's default cursor position.
        this.cropView.updateCursor(this.offsetDistance, this.brushSize);
        this.brushPanel = new LinearLayout(this);
        this.brushPanel.setBackgroundColor(Color.parseColor("#ECECEC"));
        // Takes the full canvas height, moved down to 71% of it. With canvasHeight 1670 its top
        // sits at 1185, just above the sliders at 1219, 1319 and 1419.
        this.brushPanel.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, canvasHeight/1));
        this.brushPanel.setY((float)((int)((double)canvasHeight*0.71)));
        toolbarLayout = new LinearLayout(this);
        toolbarLayout.setBackgroundColor(Color.parseColor("#e9e9e9"));
        // Covers the whole canvas area and holds only the pick button. It is hidden once an image
        // has loaded.
        toolbarLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, canvasHeight));
        toolbarLayout.setY(0);
        this.canvasFrame = new FrameLayout(this);
        this.canvasFrame.setBackgroundResource(R.drawable.chex);
        if (screenWidth <= 1080) {
            this.canvasFrame.setLayoutParams(new LinearLayout.LayoutParams((int)((double)screenWidth * 0.9), (int)((double)screenWidth * 0.9 * 5.0D / 4.0D)));
            // Centers the frame horizontally: (1080 - 972) / 2 = 54.
            this.canvasFrame.setX((int)((double)screenWidth - (double)screenWidth*0.9)/2 );
        }else{
            this.canvasFrame.setLayoutParams(new LinearLayout.LayoutParams((int)((double)screenWidth*0.5),(int)((double)screenWidth*0.5*5/4)));
            this.canvasFrame.setX((int)((double)screenWidth - (double)screenWidth*0.5)/2 );

        }

        this.brushButton = new Button(this);
        // Four equal buttons span the bottom row, each a quarter of the screen wide and 4/7 of
        // that tall. At 1080 wide they are 270 by 154, placed at x 0, 270, 540 and 810, with their
        // bottom edge at canvasHeight.
        this.brushButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth /4, (screenWidth /4*4)/7));
        this.brushButton.setBackgroundResource(R.drawable.button_brush);
        this.brushButton.setX(0);

        this.brushButton.setY(canvasHeight-(screenWidth /4*4)/7);

        this.brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int visibility;
                // The flag starts false while the panel is showing, so the first tap hides the
                // sliders and labels and the next tap shows them.
                if (CropActivity.this.brushPanelVisible) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }

                CropActivity.this.offsetSeekBar.setVisibility(visibility);
                CropActivity.this.brushSizeSeekBar.setVisibility(visibility);
                CropActivity.this.hardnessSeekBar.setVisibility(visibility);
                CropActivity.this.offsetLabel.setVisibility(visibility);
                CropActivity.this.hardnessLabel.setVisibility(visibility);
                CropActivity.this.brushSizeLabel.setVisibility(visibility);
                CropActivity.this.brushPanel.setVisibility(visibility);
                CropActivity.this.brushButton.setBackgroundResource(R.drawable.button_brush);
                CropActivity.this.brushPanelVisible ^= true;
            }
        });
        this.undoButton = new Button(this);
        this.undoButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth /4, (screenWidth /4*4)/7));
        this.undoButton.setBackgroundResource(R.drawable.button_undo);
        this.undoButton.setX(screenWidth /4);
        this.undoButton.setY(canvasHeight-(screenWidth /4*4)/7);

        this.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one snapshot but stops at index 0. The check below is then always
                // true, so history must hold at least one entry, which the first crop load adds.
                // Snapshots keep their transparent pixels, so the layer is cleared first;
                // otherwise old pixels would show through the erased areas.
                if(historyPosition>=1){
                    historyPosition--;
                }
                if(historyPosition>=0){
                    drawCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    drawCanvas.drawBitmap(history.get(historyPosition), 0.0F, 0.0F, null);
                }
                Log.d("bitmapIndex",""+historyPosition);
            }
        });
        this.redoButton = new Button(this);
        this.redoButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth /4, (screenWidth /4*4)/7));
        this.redoButton.setBackgroundResource(R.drawable.button_redo);
        this.redoButton.setX(screenWidth /2);
        this.redoButton.setY(canvasHeight-(screenWidth /4*4)/7);

        this.redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward only while a later snapshot exists. At the newest snapshot it
                // redraws the same one; for example, size 3 at position 2 stays at 2.
                if(historyPosition<history.size()-1){
                    historyPosition++;
                }
                if(historyPosition<history.size()){
                    drawCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    drawCanvas.drawBitmap(history.get(historyPosition), 0.0F, 0.0F, null);
                }
                Log.d("bitmapIndex",""+historyPosition);
                Log.d("Bitmap siza",""+history.size());
            }
        });
        this.doneButton = new Button(this);
        this.doneButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth /4, (screenWidth /4*4)/7));
        this.doneButton.setBackgroundResource(R.drawable.button_done);
        this.doneButton.setX(screenWidth *3/4);
        this.doneButton.setY(canvasHeight-(screenWidth /4*4)/7);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted so the preview and cursor paths are cleared before the snapshot, which
                // keeps them out of the saved image. The task is built inside the runnable, so its
                // progress dialog opens on the UI thread.
                cropView.post(new Runnable() {
                    @Override
                    public void run() {
                        cropView.erasePath.reset();
                        cropView.cursorPath.reset();
                        (CropActivity.this.new SaveShareTask(CropActivity.captureView(cropView), false)).execute();
                    }
                });
            }
        });
        this.pickImageButton = new Button(this);
        // Centered on the cover layout, a third of the screen wide and 4/7 of that tall. With a
        // 1080 width and canvasHeight 1670 it is 360 by 205, placed at x 360 and y 732.
        this.pickImageButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth /3, (screenWidth /3*4)/7));
        this.pickImageButton.setX((int)(screenWidth - screenWidth/3)/2);
        this.pickImageButton.setY((int)(canvasHeight - (screenWidth /3*4)/7)/2);
        this.pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropActivity.this.openImagePicker();
            }
        });
        this.offsetSeekBar = new SeekBar(this);
        // Offsets from 0 to 600 pixels, starting at 250 to match the field. setProgress runs
        // before the listener is set, so it does not call updateCursor.
        this.offsetSeekBar.setMax(600);
        this.offsetSeekBar.setProgress(250);
        this.offsetSeekBar.setY((int)((double)canvasHeight*0.85));
        this.offsetSeekBar.setX(screenWidth/8);
        this.offsetSeekBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*9/10, canvasHeight/20));
        this.offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move redraws only the preview at the new offset and size. Nothing is erased
                // until the view is touched.
                CropActivity.this.offsetDistance = progress;
                CropActivity.this.cropView.updateCursor(CropActivity.this.offsetDistance, CropActivity.this.brushSize);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.brushSizeSeekBar = new SeekBar(this);
        this.brushSizeSeekBar.setMax(150);
        this.brushSizeSeekBar.setProgress(30);
        this.brushSizeSeekBar.setY((int)((double)canvasHeight*0.79));
        this.brushSizeSeekBar.setX(screenWidth/8);

        this.brushSizeSeekBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*9/10, canvasHeight/20));
        this.brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CropActivity.this.brushSize = progress;
                CropActivity.this.cropView.updateCursor(CropActivity.this.offsetDistance, CropActivity.this.brushSize);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.hardnessSeekBar = new SeekBar(this);
        // Hardness from 0 to 100, starting at 75 to match the label text and the blur of 25 that
        // the eraser paint starts with.
        this.hardnessSeekBar.setMax(100);
        this.hardnessSeekBar.setProgress(75);
        this.hardnessSeekBar.setY((int)((double)canvasHeight*0.73));
        this.hardnessSeekBar.setX(screenWidth/8);
        this.hardnessSeekBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*9/10, canvasHeight/20));
        this.hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CropActivity.this.hardnessLabel.setText(progress + "% Hardness");
                // The blur radius is 100 minus the progress. For example, 60 gives 40. At 100 the
                // filter is removed, since a blur radius must be above zero.
                if (progress != 100) {
                    CropActivity.this.cropView.eraserPaint.setMaskFilter(new BlurMaskFilter((float)(100 - progress), BlurMaskFilter.Blur.NORMAL));
                } else {
                    CropActivity.this.cropView.eraserPaint.setMaskFilter(null);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each label shares the y of its slider, sits at the left edge and is one seventh of the
        // screen wide.
        this.offsetLabel = new TextView(this);
        this.offsetLabel.setText("Offset distance");
        this.offsetLabel.setY((int)((double)canvasHeight*0.85));
        this.offsetLabel.setX(0);
        this.offsetLabel.setTextSize(12);
        this.offsetLabel.setTextColor(Color.DKGRAY);
        this.offsetLabel.setGravity(Gravity.CENTER);
        this.offsetLabel.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/7, canvasHeight/20));
        this.brushSizeLabel = new TextView(this);
        this.brushSizeLabel.setText("Brush Size");
        this.brushSizeLabel.setY((int)((double)canvasHeight*0.79));
        this.brushSizeLabel.setX(0);
        this.brushSizeLabel.setTextSize(12);
        this.brushSizeLabel.setTextColor(Color.DKGRAY);
        this.brushSizeLabel.setGravity(Gravity.CENTER);
        this.brushSizeLabel.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/7, canvasHeight/20));
        this.hardnessLabel = new TextView(this);
        this.hardnessLabel.setTextSize(12);
        this.hardnessLabel.setText("75% Hardness");
        this.hardnessLabel.setY((int)((double)canvasHeight*0.73));
        this.hardnessLabel.setX(0);
        this.hardnessLabel.setTextColor(Color.DKGRAY);
        this.hardnessLabel.setGravity(Gravity.CENTER);
        this.hardnessLabel.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/7, canvasHeight/20));

        this.canvasFrame.addView(this.cropView);
        // The frame goes in first, so the panel, buttons and sliders added after it draw over it.
        this.rootLayout.addView(this.canvasFrame);
        this.rootLayout.addView(this.brushPanel);
        this.rootLayout.addView(this.brushButton);
        this.rootLayout.addView(this.undoButton);
        this.rootLayout.addView(this.redoButton);
        this.rootLayout.addView(this.doneButton);
        this.rootLayout.addView(this.offsetSeekBar);
        this.rootLayout.addView(this.brushSizeSeekBar);
        this.rootLayout.addView(this.hardnessSeekBar);
        this.rootLayout.addView(this.offsetLabel);
        this.rootLayout.addView(this.brushSizeLabel);
        this.rootLayout.addView(this.hardnessLabel);
        // Added last so it draws over everything else until an image is loaded. The pick button
        // sits on it, for when the first crop is cancelled.
        toolbarLayout.addView(this.pickImageButton);
        this.rootLayout.addView(toolbarLayout);
        // The action buttons stay hidden until an image has loaded, because undo and redo read a
        // snapshot from history.
        this.brushButton.setVisibility(View.GONE);
        this.undoButton.setVisibility(View.GONE);
        this.redoButton.setVisibility(View.GONE);
        this.doneButton.setVisibility(View.GONE);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.TOP;
        frameParams.topMargin = 0;
        // Starts the first crop at once with ThirdSplashActivity.selectedImageUri, using the same
        // a(4, 5) and c_2.ON settings as the picker path.
        e cropBuilder = w.a(ThirdSplashActivity.selectedImageUri);
        cropBuilder.a(4, 5);
        cropBuilder.b.e = CropImageView.c_2.ON;
        cropBuilder.a(this);
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size. The background drawable is
     * drawn first, or white when there is none, and then the view itself. Drawing errors are
     * swallowed and the bitmap is returned as far as it got. A view not yet laid out has zero
     * size, and Bitmap.createBitmap throws for that before the try is reached.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            Drawable background = view.getBackground();
            if (background != null) {
                background.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }

            view.draw(canvas);
        } catch (Exception ignored) {

        }

        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG to one fixed file at the root of external storage, so each save
     * overwrites the last. It returns the file's path, or an empty string if opening or writing
     * fails. On success the file is also handed to scanMediaFile. It is called from
     * SaveShareTask.doInBackground, off the UI thread.
     */
    public String saveBitmap(Bitmap bitmap) {
        String path = "";
        String fileName = "temporary_new_cut_out_tai";
        File file = new File(Environment.getExternalStorageDirectory(), "/" + fileName + ".png");
        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(file);
        } catch (Exception openError) {
            // When the file cannot be opened, the empty path tells that nothing was written.
            return path;
        }

        try {
            // The quality argument of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            this.scanMediaFile(file.toString());
            // Set only after every write step has succeeded, so a failed compress, flush or close
            // leaves the returned path empty.
            path = file.toString();
        } catch (Exception writeError) {
            writeError.printStackTrace();
            try {
                stream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Asks the content resolver for the _data column of the URI and returns its value from the
     * first row. When the query returns no cursor, the URI's own path is used instead.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = this.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        String path;
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            path = cursor.getString(columnIndex);
            cursor.close();
        }

        return path;
    }

    /**
     * Requests both storage permissions under code 1 when write access is not yet granted. When it
     * is already granted nothing happens, and no permission callback follows.
     */
    public void requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }

    }

    /**
     * Connects a MediaScannerConnection, scans the path once connected, and disconnects when the
     * scan completes. The connection is kept in a field because the client object is built before
     * the connection exists, yet both callbacks need to reach it.
     */
    public void scanMediaFile(final String path) {
        this.mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                CropActivity.this.mediaScanner.scanFile(path, null);
                Log.i("msClient obj", "connection established");
            }

            @Override
            public void onScanCompleted(String scannedPath, Uri uri) {
                CropActivity.this.mediaScanner.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        this.mediaScanner.connect();
    }

    /**
     * Opens a chooser over apps that can pick from the external image store. The pick comes back
     * under request code 1 in onActivityResult.
     */
    public void openImagePicker() {
        Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), 1);
    }

    /**
     * On denial, shouldShowRequestPermissionRationale decides which dialog appears. When it
     * returns true, the dialog asks again or finishes this screen. When it returns false, as after
     * a denial with do-not-ask-again, the dialog opens this app's settings page or finishes.
     * Neither dialog can be cancelled, so the user must press one of its two buttons.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first entry is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                AlertDialog.Builder rationaleBuilder = new AlertDialog.Builder(this);
                rationaleBuilder.setMessage("You won't be able to create Cut Out without giving access to your device's storage. Will you allow access to your device's storage? If you select no, you will exit this editor.");
                rationaleBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(CropActivity.this, CropActivity.storagePermissions, 1);
                    }
                });
                rationaleBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CropActivity.this.finish();
                    }
                });
                AlertDialog rationaleDialog = rationaleBuilder.create();
                rationaleDialog.setCancelable(false);
                rationaleDialog.show();
            } else {
                AlertDialog.Builder settingsBuilder = new AlertDialog.Builder(this);
                settingsBuilder.setMessage("You can always change your permissions by going to Setting / Apps / Photo Background Changer / Permission").setTitle("Need access to storage");
                settingsBuilder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app details screen for this package, then finishes this
                        // screen.
                        Intent settingsIntent = new Intent();
                        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri packageUri = Uri.fromParts("package", CropActivity.this.getPackageName(), null);
                        settingsIntent.setData(packageUri);
                        CropActivity.this.startActivity(settingsIntent);
                        CropActivity.this.finish();
                    }
                });
                settingsBuilder.setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CropActivity.this.finish();
                    }
                });
                AlertDialog settingsDialog = settingsBuilder.create();
                settingsDialog.setCanceledOnTouchOutside(false);
                settingsDialog.setCancelable(false);
                settingsDialog.show();
            }
        }

    }

    /**
     * Saves a snapshot off the UI thread while a progress dialog shows, then either shares the
     * file or opens EditActivity. It must be constructed on the UI thread, because the constructor
     * creates and shows the dialog.
     */
    public class SaveShareTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;
        public boolean shareAfterSave;

        public SaveShareTask(Bitmap bitmap, boolean shareAfterSave) {
            this.bitmap = bitmap;
            this.shareAfterSave = shareAfterSave;
            CropActivity.this.progressDialog = new ProgressDialog(CropActivity.this);
            CropActivity.this.progressDialog.setMessage("Please wait...");
            CropActivity.this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Only savedPath is written here. The dialog and the next screen are handled in
            // onPostExecute, back on the UI thread.
            CropActivity.this.savedPath = CropActivity.this.saveBitmap(this.bitmap);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            CropActivity.this.progressDialog.dismiss();
            // The share branch needs both a written file and shareAfterSave. The done button
            // passes false, so from there the else branch always runs, even when savedPath is
            // empty after a failed save.
            if (!CropActivity.this.savedPath.equals("") && this.shareAfterSave) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                shareIntent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(CropActivity.this.savedPath)));
                CropActivity.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
            } else {
                Intent editIntent = new Intent(CropActivity.this, EditActivity.class);
                // Request code 1111 returns control to onActivityResult, which finishes this
                // screen when EditActivity comes back.
                CropActivity.this.startActivityForResult(editIntent,1111);
                showInterstitial();
            }

        }
    }

    /**
     * Shows the layer bitmap that drawCanvas paints on. A red filled circle previews where the
     * next erase will land, and a green dot marks the touch point. Touches clear circles from the
     * layer and add snapshots to history.
     */
    public class EraserView extends View implements View.OnTouchListener {
        /**
         * Backing bitmap of the shared drawCanvas. Everything drawn or erased in this activity
         * ends up here.
         */
        public Bitmap layerBitmap;
        public Path erasePath;
        public Paint brushPaint;
        /**
         * CLEAR makes every pixel under the circle transparent, whatever the paint's color or
         * alpha. The blur set by the hardness slider softens the circle's edge.
         */
        public final Paint eraserPaint = new Paint();
        public final Paint bitmapPaint = new Paint();
        public Path cursorPath;
        public Paint cursorPaint;
        /**
         * Last touch point in view coordinates. The erased circle sits offsetDistance above it.
         */
        public int cursorX;
        public int cursorY;

        public EraserView(Context context) {
            super(context);
            // Default cursor start for screens up to 1080 wide: 5/6 of the screen width on both
            // axes, which is 900 by 900 at 1080. Wider screens replace it further down.
            this.cursorX = CropActivity.screenWidth*5/6;
            this.cursorY = CropActivity.screenWidth*5/6;
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
            this.setOnTouchListener(this);
            this.setBackgroundColor(Color.TRANSPARENT);
            // Uses the same 90% or 50% of the screen width as the frame, but the height comes from
            // canvasHeight rather than the 5/4 ratio. At 1080 by 1920 the layer is 972 by 1503
            // while the view is 972 by 1215, so only the top part shows.
            if (CropActivity.screenWidth <= 1080) {
                this.layerBitmap = Bitmap.createBitmap((int)((double)CropActivity.screenWidth * 0.9), (int)((double)CropActivity.canvasHeight*0.9), Bitmap.Config.ARGB_8888);
            } else {
                this.layerBitmap = Bitmap.createBitmap((int)((double)CropActivity.screenWidth * 0.5D), (int)((double)CropActivity.canvasHeight * 0.5d), Bitmap.Config.ARGB_8888);
            }

            // Binds the activity's shared canvas to this view's layer. Constructing a second
            // EraserView would redirect all drawing to that view's bitmap.
            CropActivity.this.drawCanvas = new Canvas();
            CropActivity.this.drawCanvas.setBitmap(this.layerBitmap);
            CropActivity.this.drawCanvas.drawColor(Color.TRANSPARENT);
            this.erasePath = new Path();
            this.brushPaint = new Paint();
            this.brushPaint.setAntiAlias(true);
            this.brushPaint.setColor(Color.RED);
            this.brushPaint.setStyle(Paint.Style.FILL);
            this.brushPaint.setStrokeJoin(Paint.Join.MITER);
            this.eraserPaint.setAlpha(0);
            this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
            this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.eraserPaint.setAntiAlias(true);
            // The blur of 25 is 100 minus the hardness slider's starting 75, so the paint matches
            // the slider before anyone touches it.
            this.eraserPaint.setMaskFilter(new BlurMaskFilter(25.0F, BlurMaskFilter.Blur.NORMAL));
            this.cursorPath = new Path();
            this.cursorPaint = new Paint();
            this.cursorPaint.setAntiAlias(true);
            this.cursorPaint.setColor(Color.GREEN);
            this.cursorPaint.setStyle(Paint.Style.FILL);
            this.cursorPaint.setStrokeJoin(Paint.Join.MITER);
            this.cursorPaint.setStrokeWidth(4.0F);

            if(CropActivity.screenWidth > 1080){
                // On wider screens the start is 5/6 of the 50% frame width instead, so a 1440
                // screen gives 600.
                this.cursorX = (int)((double)CropActivity.screenWidth*0.5D*5.0D/6.0D);
                this.cursorY = (int)((double)CropActivity.screenWidth*0.5D*5.0D/6.0D);
            }

        }

        /**
         * Moves the preview to match new slider values without erasing anything. The red circle of
         * the given radius goes offset pixels above the cursor, and the green dot of radius 30
         * goes at the cursor; then a redraw is requested. For example, cursor (900, 900), offset
         * 250 and radius 40 put the red circle at (900, 650).
         */
        public void updateCursor(int offset, int radius) {
            this.erasePath.reset();
            this.erasePath.addCircle((float)this.cursorX, (float)(this.cursorY - offset), (float)radius, Path.Direction.CW);
            this.cursorPath.reset();
            this.cursorPath.addCircle((float)this.cursorX, (float)this.cursorY, 30.0F, Path.Direction.CW);
            this.invalidate();
        }

        /**
         * The paths are drawn over the layer, so they appear in any captureView result unless they
         * are reset first. That is why each snapshot caller resets both paths before capturing.
         */
        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawBitmap(this.layerBitmap, 0.0F, 0.0F, this.bitmapPaint);
            canvas.drawPath(this.erasePath, this.brushPaint);
            canvas.drawPath(this.cursorPath, this.cursorPaint);
        }

        /**
         * Every event, whether down, move or up, erases a circle centered offsetDistance above the
         * touch point. A touch at (500, 900) with offset 250 and brush 40 clears radius 40 around
         * (500, 650). Returning true keeps the gesture's later move and up events coming to this
         * listener.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            this.cursorX = (int)event.getX();
            this.cursorY = (int)event.getY();
            CropActivity.this.drawCanvas.drawCircle((float)this.cursorX, (float)(this.cursorY - CropActivity.this.offsetDistance), (float)CropActivity.this.brushSize, this.eraserPaint);
            this.erasePath.reset();
            this.erasePath.addCircle((float)this.cursorX, (float)(this.cursorY - CropActivity.this.offsetDistance), (float)CropActivity.this.brushSize, Path.Direction.CW);
            this.cursorPath.reset();
            this.cursorPath.addCircle((float)this.cursorX, (float)this.cursorY, 30.0F, Path.Direction.CW);
            // on finger up, store a snapshot for undo/redo
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Posted so the snapshot is taken after this event is handled. Both paths are
                // reset first, which keeps the red preview and green dot out of history.
                cropView.post(new Runnable() {
                    @Override
                    public void run() {
                       EraserView.this.erasePath.reset();
                       EraserView.this.cursorPath.reset();
                        history.add(captureView(cropView));

                    }
                });

                this.erasePath.addCircle((float)this.cursorX, (float)(this.cursorY - CropActivity.this.offsetDistance), (float)CropActivity.this.brushSize, Path.Direction.CW);
                this.cursorPath.addCircle((float)this.cursorX, (float)this.cursorY, 30.0F, Path.Direction.CW);
                // Snapshots after the current one were undone; a new stroke drops them. The posted
                // runnable has not run yet at this point, so the size check below sees the list
                // before the new snapshot is added, and the size is the index it will get.
                while (history.size() > historyPosition + 1) {
                    history.remove(history.size() - 1);
                }
                // For example, after two undos from four entries the position is 1. The trim
                // leaves two entries, the position becomes 2, and the posted snapshot lands at
                // index 2.
                historyPosition = history.size();
                // Caps history at five by dropping the oldest entry. With five entries at position
                // 4, the trim removes nothing and the position becomes 5. Removing index 0 then
                // leaves four entries at position 4, which the posted snapshot fills. After enough
                // strokes the crop-load snapshot is gone, and undo stops at a later one.
                if(history.size()>=5){
                    history.remove(0);
                    historyPosition = history.size();
                }
                Log.d("Bitmap siza",""+history.size());
                Log.d("Bitmap index",""+historyPosition);
            }

            // Requests a redraw, so the erased layer and the moved preview show at once.
            this.invalidate();
            return true;
        }
    }
}
