/*
 * Runs a screen where the user types text and styles it over a chosen backdrop, then turns the
 * styled text into a PNG that is either shared or saved before the screen closes. onCreate builds
 * the whole view tree in code, places each control from the display size, and wires seek bars,
 * buttons, a font strip and an EditText so that each change goes straight to mainText. Picker and
 * camera results come back through onActivityResult, where they are decoded, scaled, framed or
 * blurred. Saving captures layoutView on the main thread, SaveAndShareTask writes the file on a
 * background thread and stores savedPath, and onPostExecute reads that path back on the main
 * thread.
 */
package big.joker.videobackground.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.ColorPickerDialog;
import app.ui.widget.sticker.EditSession;
import app.ui.widget.sticker.OverlayManager;
import app.ui.widget.sticker.StickerView;

import big.joker.videobackground.HorizontalListView;
import big.joker.videobackground.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EditTextActivity extends AppCompatActivity
{
    /**
     * Display height minus 150 pixels, set in onCreate. Almost every position and size in onCreate
     * is a fraction of this or of screenWidth, so both must be set before any layout math runs.
     */
    public static int screenHeight;
    /**
     * These fields are static, so the current selection is shared by every instance of this
     * activity until onDestroy clears it.
     */
    public static EditSession lastTextSticker;
    public static StickerView lastImageSticker;
    /**
     * Full display width in pixels, set in onCreate. onActivityResult also uses it as the widest
     * size an imported image may keep.
     */
    public static int screenWidth;
    /**
     * onCreate requests both entries together, under request code 1, whenever write access is not
     * yet granted. The camera branch and saveBitmap read and write files in the root of external
     * storage.
     */
    public static String[] PERMISSIONS = new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Holds a frame or backdrop bitmap. Tapping it takes both static selections out of edit mode,
     * and request code 3 replaces its image with a blurred copy.
     */
    public ImageView backgroundView;
    /**
     * Square image drawn under the text box; onCreate picks it by an intent extra and shifts it so
     * it is centred on layoutView.
     */
    public ImageView behindTextImage;
    /**
     * Container for mainText, sized screenWidth by three quarters of screenWidth. This is the view
     * that captureView turns into the saved PNG.
     */
    public FrameLayout layoutView;
    /**
     * Kept in a field because both scan callbacks need the same connection: one to scan the file,
     * the other to disconnect.
     */
    public MediaScannerConnection mediaScanner;
    public LinearLayout inputLayout;
    /**
     * Last path that getPathFromUri resolved for an imported image; null when the content provider
     * gives no path.
     */
    public String imagePath;
    /**
     * Its text edit listener, set in onCreate, passes new text on to an EditSession.
     */
    public OverlayManager overlayManager;
    public LinearLayout bottomLayout;
    public LinearLayout topLayout;
    /**
     * Shown by the SaveAndShareTask constructor and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;
    public TextView labelShadow;
    public TextView labelShadowY;
    public TextView labelShadowX;
    public TextView labelSize;
    public Button pickImageButton;
    public Button cameraButton;
    public Button blankButton;
    public Button shareButton;
    public Button shadowButton;
    public Button btnGravity;
    public Button btnDone;
    public Button colorButton;
    /**
     * Starting colour for both colour pickers. Each picker overwrites it with the colour chosen on
     * OK.
     */
    public int textColor = -5491902;
    /**
     * Every sticker made by addSticker, in creation order. It is assigned near the end of
     * onCreate, so addSticker relies on onCreate having run.
     */
    public ArrayList<View> stickers;
    /**
     * Result of the latest saveBitmap call: the file path on success, the empty string on failure.
     * The empty starting value means no save has succeeded yet.
     */
    public String savedPath = "";
    public RelativeLayout rootLayout;
    /**
     * Feeds the horizontal font strip with one thumbnail row per font, 19 rows at positions 0 to
     * 18. getItem and getItemId carry no data, so the item click listener in onCreate works from
     * the position alone and turns it into a font file name.
     */
    public BaseAdapter fontAdapter = new BaseAdapter()
    {
        {
            // Frame click listener, created but never attached
            new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // Maps a view id to an asset name, so an id of 3 would load Frame/f1_3.png.
                    // getView stores each row's position as the id of its thumbnail.
                    backgroundView.setImageBitmap(loadAssetBitmap(EditTextActivity.this, "Frame/f1_" + view.getId() + ".png"));
                }
            };
        }

        @Override
        public int getCount()
        {
            // Must match the fonts the click listener in onCreate can load, since position n opens
            // fonts/font_ori_n with a .ttf or .otf extension.
            return 19;
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(final int i)
        {
            return 0L;
        }

        @Override
        public View getView(final int position, final View view, final ViewGroup viewGroup)
        {
            final View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.textfont, null);
            final ImageView imageFrame = (ImageView) row.findViewById(R.id.imageFrame);

            // Thumbnails are named by position, so row 4 shows ThumbFrame/font_4.png. A missing
            // asset gives a null bitmap and an empty row.
            imageFrame.setImageBitmap(loadAssetBitmap(EditTextActivity.this, "ThumbFrame/font_" + position + ".png"));
            // The position is kept as the image's view id, which is the number the frame listener
            // above reads back.
            imageFrame.setId(position);
            return row;
        }
    };
    /**
     * shadowColor, shadowDx, shadowDy and shadowRadius are always passed to setShadowLayer
     * together. Each slider or picker changes one of them and reapplies all four, so the others
     * keep their latest values. A radius of 0 removes the shadow layer.
     */
    public int shadowColor = Color.BLACK;
    public int shadowDx = 5;
    public int shadowDy = 5;
    public int shadowRadius = 3;
    /**
     * The text the user edits and styles. layoutView holds it, so its look is what the capture
     * records.
     */
    public TextView mainText;

    /**
     * Wraps a bitmap in a new StickerView, records it in stickers and makes it the current image
     * selection in edit mode. When a sticker is tapped later, its listener moves the selection by
     * similar steps.
     */
    public final void addSticker(final Bitmap imageBitmap)
    {
        final StickerView sticker = new StickerView(this);

        sticker.setImageBitmap(imageBitmap);
        sticker.setOperationListener(new StickerView.OperationListener()
        {
            @Override
            public void onStickerSelected(final StickerView stickerView)
            {
                // On tap, the text selection leaves edit mode, then the old image selection does,
                // and only then is the tapped sticker stored and put in edit mode.
                if (EditTextActivity.lastTextSticker != null)
                {
                    EditTextActivity.lastTextSticker.setInEdit(false);
                }
                EditTextActivity.lastImageSticker.setInEdit(false);
                EditTextActivity.lastImageSticker = stickerView;
                EditTextActivity.lastImageSticker.setInEdit(true);
            }
        });
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.stickers.add(sticker);
        // Both earlier selections leave edit mode before the new sticker takes over
        // lastImageSticker and gains it.
        if (EditTextActivity.lastImageSticker != null)
        {
            EditTextActivity.lastImageSticker.setInEdit(false);
        }
        if (EditTextActivity.lastTextSticker != null)
        {
            EditTextActivity.lastTextSticker.setInEdit(false);
        }
        EditTextActivity.lastImageSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Opens a colour picker seeded with textColor. On OK the colour goes into both textColor and
     * shadowColor, and the shadow is redrawn with the current radius and offsets. Cancel leaves
     * every field as it was. useAlphaSlider is passed through to the picker; the shadow button
     * passes true.
     */
    public void showShadowColorPicker(final boolean useAlphaSlider)
    {
        new ColorPickerDialog(this, this.textColor, useAlphaSlider, new ColorPickerDialog.ColorPickerListener()
        {
            @Override
            public void onCancel(final ColorPickerDialog colorPickerDialog)
            {

            }

            @Override
            public void onOk(final ColorPickerDialog colorPickerDialog, final int color)
            {
                EditTextActivity.this.textColor = color;
                // Formatting as eight hex digits and parsing back gives the same ARGB int, because
                // %x writes a negative int as its unsigned bits. For example, 0x80FF0000 becomes
                // "#80ff0000", which parses back to 0x80FF0000.
                EditTextActivity.this.shadowColor = Color.parseColor(String.format("#%08x", color));
                EditTextActivity.this.mainText.setShadowLayer(EditTextActivity.this.shadowRadius, EditTextActivity.this.shadowDx, EditTextActivity.this.shadowDy, EditTextActivity.this.shadowColor);
            }
        }).dialog.show();
    }

    /**
     * Handles results in two stages. First come the two closing result codes for request 2000,
     * then successful picks sorted by request code. Request 4 (the gallery button) and request 2
     * (the camera button) turn the image into a bordered sticker, 3 blurs it into the backdrop,
     * and 1 only decodes and scales it.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // 2000 and 4000 differ from RESULT_OK (-1), so once either of these matches, the RESULT_OK
        // block below does nothing more.
        if (requestCode == 2000 && resultCode == 2000)
        {
            this.finish();
        }
        if (requestCode == 2000 && resultCode == 4000)
        {
            // Passes 4000 on to the screen that started this one before closing. Result 2000
            // closes without setting a result.
            this.setResult(4000);
            this.finish();
        }
        // Cancelled picks do nothing here.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1)
            {
                // Needs a non-null Intent with a data Uri, which is where a picker returns the
                // chosen image's content Uri.
                final Uri uri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + uri.toString());
                // A null path skips the decode and falls through to the log line after the if
                // chain.
                this.imagePath = this.getPathFromUri(uri);
                if (this.imagePath != null)
                {
                    Bitmap imageBitmap = BitmapFactory.decodeFile(this.imagePath);
                    // The ratio keeps the aspect when the width is capped. On a 1080-pixel screen,
                    // a 2000 x 1500 image gives 1.333 and becomes 1080 x 810. Images no wider than
                    // the screen keep their size.
                    final float ratio = imageBitmap.getWidth() / (float)imageBitmap.getHeight();
                    if (imageBitmap.getWidth() > EditTextActivity.screenWidth)
                    {
                        imageBitmap = Bitmap.createScaledBitmap(imageBitmap, EditTextActivity.screenWidth, (int)(EditTextActivity.screenWidth / ratio), false);
                    }
                    Log.d("Wid", EditTextActivity.screenWidth + "");
                    System.out.println("local image");
                    return;
                }
            }
            else if (requestCode == 2)
            {
                // The camera intent built in onCreate writes its picture to this same file, so the
                // result Intent's data is not read here.
                final String absolutePath = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg").getAbsolutePath();
                int sampleSize = 1;
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode only fills outWidth and outHeight and allocates no pixels, so
                // the sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(absolutePath, options);
                final int outHeight = options.outHeight;
                final int outWidth = options.outWidth;
                // RGB_565 stores 2 bytes per pixel with no alpha, half of what ARGB_8888 needs.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // Aims for roughly 700 pixels of height. A 4000 x 3000 photo gives round(3000 /
                // 700) = 4, and since 4000 / 4 is exactly 1000, the width test below keeps 4.
                // Heights up to 700 keep a factor of 1.
                if (outHeight > 700)
                {
                    sampleSize = Math.round(outHeight / (float)700);
                }
                // The width test fires only when width / sampleSize is over 1000. In that case
                // round(width / 1000) is at least sampleSize, so this step can raise the factor but
                // never lower it. For example, 6000 x 800 gives 6.
                if (outWidth / sampleSize > 1000)
                {
                    sampleSize = Math.round(outWidth / (float)1000);
                }
                // The decoder may round a factor that is not a power of two down to one, so the
                // decoded bitmap can be larger than the ratio suggests.
                options.inSampleSize = sampleSize;
                // Turning bounds mode off before the second decode is what makes it return pixels.
                options.inJustDecodeBounds = false;
                // The decoded photo is resized so its short side is 500 pixels and framed with a
                // 20-pixel white border before it becomes the selected sticker.
                this.addSticker(this.addBorder(BitmapFactory.decodeFile(absolutePath, options), 20));
                return;
            }
            else if (requestCode == 3)
            {
                final Uri uri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + uri.toString());
                this.imagePath = this.getPathFromUri(uri);
                if (this.imagePath != null)
                {
                    final Bitmap imageBitmap2 = BitmapFactory.decodeFile(this.imagePath);
                    imageBitmap2.getWidth();
                    imageBitmap2.getHeight();
                    // Whatever the source aspect, the image is squashed to 900 x 900 and blurred
                    // at scale 1 with radius 40, so the backdrop receives a 900 x 900 bitmap.
                    this.backgroundView.setImageBitmap(this.blurBitmap(Bitmap.createScaledBitmap(imageBitmap2, 900, 900, false), 1.0f, 40));
                    System.out.println("local image");
                    return;
                }
            }
            else if (requestCode == 4)
            {
                final Uri uri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + uri.toString());
                this.imagePath = this.getPathFromUri(uri);
                if (this.imagePath != null)
                {
                    Bitmap imageBitmap3 = BitmapFactory.decodeFile(this.imagePath);
                    final float ratio = imageBitmap3.getWidth() / (float)imageBitmap3.getHeight();
                    // Same width cap as request 1, applied before addBorder resizes the image
                    // again.
                    if (imageBitmap3.getWidth() > EditTextActivity.screenWidth)
                    {
                        imageBitmap3 = Bitmap.createScaledBitmap(imageBitmap3, EditTextActivity.screenWidth, (int)(EditTextActivity.screenWidth / ratio), false);
                    }
                    this.addSticker(this.addBorder(imageBitmap3, 20));
                    System.out.println("local image");
                    return;
                }
            }
            else
            {
                // Any other successful request code is ignored.
                return;
            }
            // Reached only when the path lookup in request 1, 3 or 4 gives null.
            System.out.println("picasa image!");
        }
    }

    /**
     * Builds the editing screen, and the order of its steps matters. screenWidth and screenHeight
     * are set before any size is derived. Each slider gets its start value before its listener
     * exists. layoutView is re-added to rootLayout last, so it draws above behindTextImage.
     */
    @Override
    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        this.setContentView(R.layout.activity_one_frame_free);

        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EditTextActivity.this.onBackPressed();
            }
        });
        // Only write access is checked. When it is missing, both permissions are requested under
        // code 1, and the rest of onCreate carries on while the request is pending.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
        this.rootLayout=(RelativeLayout)this.findViewById(R.id.root_layout);
        this.rootLayout.setBackgroundColor(Color.parseColor("#e9e9e9"));
        // Chooses the frame bitmap in the switch below; 0 when the extra is absent.
        final int frameNumber = this.getIntent().getIntExtra("number_frame",0);
        this.backgroundView = new ImageView(this);
        // Default backdrop; the switch below replaces it only for frame numbers 1 to 51.
        this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Background/background_1.png"));
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the size in pixels.
        EditTextActivity.screenWidth = defaultDisplay.getWidth();
        EditTextActivity.screenHeight = defaultDisplay.getHeight() - 150;
        this.topLayout= new LinearLayout(this);
        // screenWidth * 16 / 16 equals screenWidth, so these params describe a square as wide as
        // the screen.
        final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(EditTextActivity.screenWidth, EditTextActivity.screenWidth * 16 / 16);
        this.topLayout.setX(0.0f);
        this.topLayout.setY(EditTextActivity.screenHeight / 5);
        this.topLayout.setLayoutParams(layoutParams);
        this.topLayout.setBackgroundColor(Color.TRANSPARENT);
        // Frame numbers n from 3 to 51 load Frame/f1_(n-1).png, so 10 loads f1_9.png, while 1 and
        // 2 both load f1_1.png. Any other value, including the default 0, keeps background_1.png.
        switch (frameNumber)
        {
            case 1:
            case 2:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_1.png"));
                break;
            case 3:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_2.png"));
                break;
            case 4:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_3.png"));
                break;
            case 5:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_4.png"));
                break;
            case 6:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_5.png"));
                break;
            case 7:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_6.png"));
                break;
            case 8:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_7.png"));
                break;
            case 9:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_8.png"));
                break;
            case 10:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_9.png"));
                break;
            case 11:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_10.png"));
                break;
            case 12:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_11.png"));
                break;
            case 13:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_12.png"));
                break;
            case 14:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_13.png"));
                break;
            case 15:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_14.png"));
                break;
            case 16:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_15.png"));
                break;
            case 17:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_16.png"));
                break;
            case 18:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_17.png"));
                break;
            case 19:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_18.png"));
                break;
            case 20:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_19.png"));
                break;
            case 21:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_20.png"));
                break;
            case 22:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_21.png"));
                break;
            case 23:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_22.png"));
                break;
            case 24:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_23.png"));
                break;
            case 25:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_24.png"));
                break;
            case 26:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_25.png"));
                break;
            case 27:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_26.png"));
                break;
            case 28:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_27.png"));
                break;
            case 29:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_28.png"));
                break;
            case 30:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_29.png"));
                break;
            case 31:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_30.png"));
                break;
            case 32:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_31.png"));
                break;
            case 33:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_32.png"));
                break;
            case 34:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_33.png"));
                break;
            case 35:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_34.png"));
                break;
            case 36:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_35.png"));
                break;
            case 37:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_36.png"));
                break;
            case 38:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_37.png"));
                break;
            case 39:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_38.png"));
                break;
            case 40:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_39.png"));
                break;
            case 41:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_40.png"));
                break;
            case 42:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_41.png"));
                break;
            case 43:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_42.png"));
                break;
            case 44:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_43.png"));
                break;
            case 45:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_44.png"));
                break;
            case 46:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_45.png"));
                break;
            case 47:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_46.png"));
                break;
            case 48:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_47.png"));
                break;
            case 49:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_48.png"));
                break;
            case 50:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_49.png"));
                break;
            case 51:
                this.backgroundView.setImageBitmap(loadAssetBitmap(this, "Frame/f1_50.png"));
                break;
        }

        this.bottomLayout= new LinearLayout(this);
        final ActionBar.LayoutParams layoutParams2 = new ActionBar.LayoutParams(EditTextActivity.screenWidth, EditTextActivity.screenWidth * 16 / 16);
        this.bottomLayout.setX(0.0f);
        this.bottomLayout.setY(0.0f);
        this.bottomLayout.setLayoutParams(layoutParams2);
        bottomLayout.setBackgroundColor(Color.parseColor("#98cfaf"));
        // Tapping outside the stickers takes both selections out of edit mode. The fields stay
        // set, so the next selection still deselects them.
        this.backgroundView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
                if (EditTextActivity.this.lastImageSticker != null)
                {
                    EditTextActivity.this.lastImageSticker.setInEdit(false);
                }
                if (EditTextActivity.this.lastTextSticker != null)
                {
                    EditTextActivity.this.lastTextSticker.setInEdit(false);
                }
            }
        });
        this.behindTextImage = new ImageView(this);
        this.behindTextImage.setScaleType(ImageView.ScaleType.FIT_XY);
        final ActionBar.LayoutParams layoutParams3 = new ActionBar.LayoutParams(EditTextActivity.screenWidth, EditTextActivity.screenWidth);
        // Shifts the square image up by an eighth of the width so it is centred on layoutView,
        // which is three quarters of the width tall. On a 1080-pixel screen the image spans -135
        // to 945, centred at 405, half of 810.
        this.behindTextImage.setY((float)(-(EditTextActivity.screenWidth - EditTextActivity.screenWidth * 3 / 4) / 2));
        this.behindTextImage.setX(0.0f);
        this.behindTextImage.setLayoutParams(layoutParams3);
        // The file index comes from the id_background_behind_text extra, 0 when absent. A missing
        // asset leaves the view empty, because loadAssetBitmap returns null.
        this.behindTextImage.setImageBitmap(loadAssetBitmap(this, "Background/background_" + this.getIntent().getIntExtra("id_background_behind_text", 0) + ".jpg"));

        this.layoutView = (FrameLayout)findViewById(R.id.layout_view);
        this.layoutView.setY(0.0f);
        this.layoutView.setX(0.0f);
        this.layoutView.getLayoutParams().width = EditTextActivity.screenWidth;
        // Makes a 4:3 box, so a width of 1080 gives a height of 810. mainText below gets the same
        // size and so fills the box.
        this.layoutView.getLayoutParams().height = EditTextActivity.screenWidth * 3 / 4;
        this.layoutView.setBackgroundColor(Color.TRANSPARENT);

        this.labelSize = new TextView(this);
        this.labelSize.setText("Size");
        // Labels and sliders use absolute X and Y fractions of the screen. The left column starts
        // at 4 percent of the width and the right one at 50 to 54 percent. The rows sit at about
        // 67 and 74 percent of screenHeight.
        this.labelSize.setY((float)(int)(EditTextActivity.screenHeight * 0.74));
        this.labelSize.setX((float)(int)(EditTextActivity.screenWidth * 0.54));
        rootLayout.addView(this.labelSize);

        this.labelShadow = new TextView(this);
        this.labelShadow.setText("Shadow");
        this.labelShadow.setY((float)(int)(EditTextActivity.screenHeight * 0.74));
        this.labelShadow.setX((float)(int)(EditTextActivity.screenWidth * 0.04));
        rootLayout.addView(this.labelShadow);
        this.labelShadowY = new TextView(this);
        this.labelShadowY.setText("ShadowY");
        this.labelShadowY.setY((float)(int)(EditTextActivity.screenHeight * 0.67));
        this.labelShadowY.setX((float)(int)(EditTextActivity.screenWidth * 0.54));
        rootLayout.addView(this.labelShadowY);
        this.labelShadowX = new TextView(this);
        this.labelShadowX.setText("ShadowX");
        this.labelShadowX.setY((float)(int)(EditTextActivity.screenHeight * 0.67));
        this.labelShadowX.setX((float)(int)(EditTextActivity.screenWidth * 0.04));
        rootLayout.addView(this.labelShadowX);

        // Text size slider. Progress from 0 to 200 goes straight into setTextSize, which reads it
        // in scaled pixels. It starts at 70, the size mainText is given below.
        final SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(200);
        // setProgress runs before the listener is attached, so no callback fires while mainText is
        // still null. The same order holds for every slider below.
        seekBar.setProgress(70);
        rootLayout.addView(seekBar);
        // Each slider is 48 percent of the width and one twentieth of screenHeight tall.
        final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(EditTextActivity.screenWidth * 48 / 100, EditTextActivity.screenHeight / 20));
        seekBar.setY((float)(int)(EditTextActivity.screenHeight * 0.75));
        seekBar.setX((float)(int)(EditTextActivity.screenWidth * 0.5));
        seekBar.setLayoutParams(layoutParams4);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
            {
                EditTextActivity.this.mainText.setTextSize(progress);
            }

            public void onStartTrackingTouch(final SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(final SeekBar seekBar)
            {
            }
        });


        // Shadow radius slider, 0 to 20, starting at 3 like shadowRadius. At 0, setShadowLayer
        // removes the shadow.
        final SeekBar seekBar3 = new SeekBar(this);
        seekBar3.setMax(20);
        seekBar3.setProgress(3);
        rootLayout.addView(seekBar3);
        final RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(EditTextActivity.screenWidth * 48 / 100, EditTextActivity.screenHeight / 20));
        seekBar3.setY((float)(int)(EditTextActivity.screenHeight * 0.75));
        seekBar3.setLayoutParams(layoutParams5);
        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
            {
                EditTextActivity.this.shadowRadius = progress;
                EditTextActivity.this.mainText.setShadowLayer((float)EditTextActivity.this.shadowRadius, (float)EditTextActivity.this.shadowDx, (float)EditTextActivity.this.shadowDy, EditTextActivity.this.shadowColor);
            }

            public void onStartTrackingTouch(final SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(final SeekBar seekBar)
            {
            }
        });
        // Horizontal offset slider. Progress p becomes p - 15, so 0 to 30 covers -15 to 15 pixels,
        // and the start of 17 stands for 2.
        final SeekBar seekBar4 = new SeekBar(this);
        seekBar4.setMax(30);
        seekBar4.setProgress(17);
        rootLayout.addView(seekBar4);
        final RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(EditTextActivity.screenWidth * 48 / 100, EditTextActivity.screenHeight / 20));
        seekBar4.setY((float)(int)(EditTextActivity.screenHeight * 0.68));
        seekBar4.setLayoutParams(layoutParams6);
        seekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
            {
                EditTextActivity.this.shadowDx = progress - 15;
                EditTextActivity.this.mainText.setShadowLayer((float)EditTextActivity.this.shadowRadius, (float)EditTextActivity.this.shadowDx, (float)EditTextActivity.this.shadowDy, EditTextActivity.this.shadowColor);
            }

            public void onStartTrackingTouch(final SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(final SeekBar seekBar)
            {
            }
        });
        // Vertical offset slider, with the same p - 15 mapping as the horizontal one, placed in
        // the right column.
        final SeekBar seekBar5 = new SeekBar(this);
        seekBar5.setMax(30);
        seekBar5.setProgress(17);
        rootLayout.addView(seekBar5);
        final RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(EditTextActivity.screenWidth * 48 / 100, EditTextActivity.screenHeight / 20));
        seekBar5.setX((float)(int)(EditTextActivity.screenWidth * 0.5));
        seekBar5.setY((float)(int)(EditTextActivity.screenHeight * 0.68));
        seekBar5.setLayoutParams(layoutParams7);
        seekBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
            {
                EditTextActivity.this.shadowDy = progress - 15;
                EditTextActivity.this.mainText.setShadowLayer((float)EditTextActivity.this.shadowRadius, (float)EditTextActivity.this.shadowDx, (float)EditTextActivity.this.shadowDy, EditTextActivity.this.shadowColor);
            }

            public void onStartTrackingTouch(final SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(final SeekBar seekBar)
            {
            }
        });
        (this.mainText = new TextView(this)).setText("Your name");
        // Same as the size slider's start value of 70.
        this.mainText.setTextSize(70.0f);
        this.mainText.setTextColor(Color.BLACK);
        // The gravity dialog switches between RIGHT, CENTER and LEFT.
        this.mainText.setGravity(Gravity.CENTER);
        this.mainText.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
            }
        });
        // The same font file that position 0 in the font strip loads.
        this.mainText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/font_ori_0.ttf"));
        // Radius 0 means no shadow shows at first. The first slider or picker change replaces this
        // with the values held in the fields.
        this.mainText.setShadowLayer(0.0f, 5.0f, 5.0f, Color.BLACK);
        this.mainText.setLayoutParams(new ActionBar.LayoutParams(EditTextActivity.screenWidth, EditTextActivity.screenWidth * 3 / 4));
        this.mainText.setGravity(Gravity.CENTER);
        this.layoutView.addView(this.mainText);
        (this.pickImageButton = new Button(this)).setX((EditTextActivity.screenWidth / 4 - EditTextActivity.screenHeight / 12 * 400 / 237) / 2);
        this.pickImageButton.setY(0.0f);
        final ActionBar.LayoutParams layoutParams8 = new ActionBar.LayoutParams(EditTextActivity.screenHeight / 12 * 400 / 237, EditTextActivity.screenHeight / 12);
        this.pickImageButton.setLayoutParams(layoutParams8);
        this.pickImageButton.setBackgroundResource(R.drawable.button_brush);
        this.pickImageButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
                // Request code 4 routes the result to the bordered-sticker branch of
                // onActivityResult.
                EditTextActivity.this.startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 4);
            }
        });
        (this.cameraButton = new Button(this)).setX((EditTextActivity.screenWidth / 4 - EditTextActivity.screenHeight / 12 * 400 / 237) / 2 + EditTextActivity.screenWidth / 4);
        this.cameraButton.setY(0.0f);
        this.cameraButton.setLayoutParams(layoutParams8);
        this.cameraButton.setBackgroundResource(R.drawable.button_brush);
        this.cameraButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
                final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The output extra tells the camera where to write the full picture.
                // onActivityResult reads it back from the same path under request 2.
                intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
                EditTextActivity.this.startActivityForResult(intent, 2);
            }
        });
        (this.blankButton = new Button(this)).setX((EditTextActivity.screenWidth / 4 - EditTextActivity.screenHeight / 12 * 400 / 237) / 2 + EditTextActivity.screenWidth / 2);
        this.blankButton.setY(0.0f);
        this.blankButton.setLayoutParams(layoutParams8);
        this.blankButton.setBackgroundResource(R.drawable.button_brush);
        this.blankButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
            }
        });
        (this.shareButton = new Button(this)).setX((EditTextActivity.screenWidth / 4 - EditTextActivity.screenHeight / 12 * 400 / 237) / 2 + EditTextActivity.screenWidth * 3 / 4);
        this.shareButton.setY(0.0f);
        this.shareButton.setLayoutParams(layoutParams8);
        this.shareButton.setBackgroundResource(R.drawable.button_brush);
        this.shareButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
                if (EditTextActivity.this.lastImageSticker != null)
                {
                    EditTextActivity.this.lastImageSticker.setInEdit(false);
                }
                if (EditTextActivity.this.lastTextSticker != null)
                {
                    EditTextActivity.this.lastTextSticker.setInEdit(false);
                }
                // Edit mode is cleared first so the capture shows no selection in edit state.
                // captureView runs here on the main thread, and only the file write moves to the
                // background. This task is told to share.
                new SaveAndShareTask(captureView(EditTextActivity.this.layoutView), true).execute();
            }
        });


        this.shadowButton = new Button(this);
        // The bottom-row buttons are one thirteenth of screenHeight tall, with the width scaled by
        // 400 / 218. Colour, shadow, gravity and done sit centred in quarters 0 to 3, one twelfth
        // of screenHeight above its bottom.
        final ActionBar.LayoutParams layoutParams9 = new ActionBar.LayoutParams(EditTextActivity.screenHeight / 13 * 400 / 218, EditTextActivity.screenHeight / 13);
        this.shadowButton.setX((float)((EditTextActivity.screenWidth * 1 / 4 - EditTextActivity.screenHeight / 13 * 400 / 218) / 2 + EditTextActivity.screenWidth * 1 / 4));
        this.shadowButton.setY((float)(EditTextActivity.screenHeight - EditTextActivity.screenHeight / 12));
        this.shadowButton.setLayoutParams(layoutParams9);
        this.shadowButton.setBackgroundResource(R.drawable.btn_shadow);
        this.shadowButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
                EditTextActivity.this.showShadowColorPicker(true);
            }
        });
        this.btnGravity = new Button(this);
        this.btnGravity.setX((float)((EditTextActivity.screenWidth * 1 / 4 - EditTextActivity.screenHeight / 13 * 400 / 218) / 2 + EditTextActivity.screenWidth * 2 / 4));
        this.btnGravity.setY((float)(EditTextActivity.screenHeight - EditTextActivity.screenHeight / 12));
        this.btnGravity.setLayoutParams(layoutParams9);
        this.btnGravity.setBackgroundResource(R.drawable.btn_gravity);
        this.btnGravity.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
                // A new dialog is built on every tap, and each choice replaces mainText's gravity
                // as the dialog closes.
                final AlertDialog gravityDialog = new AlertDialog.Builder(EditTextActivity.this).create();
                gravityDialog.setTitle("Text gravity");
                // RIGHT, CENTER and LEFT take the positive, negative and neutral button slots.
                gravityDialog.setButton(DialogInterface.BUTTON_POSITIVE, "RIGHT", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialogInterface, final int which)
                    {
                        EditTextActivity.this.mainText.setGravity(Gravity.RIGHT);
                    }
                });
                gravityDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CENTER", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialogInterface, final int which)
                    {
                        EditTextActivity.this.mainText.setGravity(Gravity.CENTER);
                    }
                });
                gravityDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "LEFT", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialogInterface, final int which)
                    {
                        EditTextActivity.this.mainText.setGravity(Gravity.LEFT);
                    }
                });
                gravityDialog.show();
            }
        });
        this.btnDone = new Button(this);
        this.btnDone.setX((float)((EditTextActivity.screenWidth * 1 / 4 - EditTextActivity.screenHeight / 13 * 400 / 218) / 2 + EditTextActivity.screenWidth * 3 / 4));
        this.btnDone.setY((float)(EditTextActivity.screenHeight - EditTextActivity.screenHeight / 12));
        this.btnDone.setLayoutParams(layoutParams9);
        this.btnDone.setBackgroundResource(R.drawable.button_done);
        this.btnDone.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
                // With sharing off, onPostExecute finishes the screen after the save. execute
                // returns at once, so the flag and preference below are written before that save
                // completes.
                new SaveAndShareTask(captureView(EditTextActivity.this.layoutView), false).execute();
                EditActivity.textEditPending = true;
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(EditTextActivity.this).edit();
                editor.putBoolean("com.tai.cutout.bubble_id.true", true);
                editor.apply();
            }
        });
        final HorizontalListView listview = (HorizontalListView)this.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id)
            {
                Typeface typeface;
                // Positions 0, 1, 2, 3, 5, 7, 12 and 18 load .ttf files and the rest load .otf, so
                // position 4 opens fonts/font_ori_4.otf.
                if (position == 0 || position == 1 || position == 2 || position == 3 || position == 5 || position == 7 || position == 12 || position == 18)
                {
                    typeface = Typeface.createFromAsset(EditTextActivity.this.getAssets(), "fonts/font_ori_" + position + ".ttf");
                }
                else
                {
                    typeface = Typeface.createFromAsset(EditTextActivity.this.getAssets(), "fonts/font_ori_" + position + ".otf");
                }
                EditTextActivity.this.mainText.setTypeface(typeface);
            }
        });
        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Screen height in dp; screenHeight divided by it below is roughly the number of pixels
        // per dp.
        final float heightDp = displayMetrics.heightPixels / displayMetrics.density;
        final int pixels = displayMetrics.widthPixels;
        listview.setAdapter(this.fontAdapter);
        listview.setBackgroundColor(Color.parseColor("#e9e9e9"));
        // Puts the font strip about 60 dp above the bottom buttons. With density 3, heightPixels
        // 1920 and screenHeight 1770, heightDp is 640 and the ratio 2.77, so Y = 1770 - 147 - 166
        // = 1457.
        listview.setY((float)(EditTextActivity.screenHeight - EditTextActivity.screenHeight / 12 - EditTextActivity.screenHeight / heightDp * 60.0f));
        this.inputLayout = new LinearLayout(this);
        final ActionBar.LayoutParams layoutParams11 = new ActionBar.LayoutParams((int)(EditTextActivity.screenWidth * 0.95), EditTextActivity.screenHeight / 5);
        // Centres a box 95 percent of the width: on 1080 pixels it is 1026 wide and X is (1080 -
        // 1026) / 2 = 27.
        this.inputLayout.setX((float)((int)(EditTextActivity.screenWidth - EditTextActivity.screenWidth * 0.95) / 2));
        // Three quarters of the width is the bottom edge of layoutView, so the input box sits
        // right under the text.
        this.inputLayout.setY((float)(EditTextActivity.screenWidth * 3 / 4));
        this.inputLayout.setLayoutParams(layoutParams11);
        this.inputLayout.setBackgroundResource(R.drawable.layout_shape);
        final EditText editText = new EditText(this);
        // The EditText reuses the box's layout params, so it takes the full 95 percent width and a
        // fifth of screenHeight.
        editText.setLayoutParams(layoutParams11);
        editText.setHint("Enter your text here");
        editText.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(final Editable editable)
            {
            }

            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after)
            {
            }

            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count)
            {
                // Copies the whole current text on every change, so mainText mirrors the field,
                // including when it is emptied.
                EditTextActivity.this.mainText.setText(editText.getText());
            }
        });
        this.inputLayout.addView(editText);
        (this.colorButton = new Button(this)).setX(EditTextActivity.screenWidth * 0 / 4 + (EditTextActivity.screenWidth * 1 / 4 - EditTextActivity.screenHeight / 13 * 400 / 218) / 2);
        this.colorButton.setY((float)(EditTextActivity.screenHeight - EditTextActivity.screenHeight / 12));
        this.colorButton.setLayoutParams(layoutParams9);
        this.colorButton.setBackgroundResource(R.drawable.btn_color);
        this.colorButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(final View view)
            {
                // Passing false keeps the alpha slider off for the text colour.
                EditTextActivity.this.showTextColorPicker(false);
            }
        });
        this.rootLayout.addView(this.shadowButton);
        this.rootLayout.addView(this.btnGravity);
        this.rootLayout.addView(this.colorButton);
        this.rootLayout.addView(this.btnDone);
        this.rootLayout.addView(this.behindTextImage);
        this.rootLayout.addView(this.inputLayout);
        // Removing and re-adding makes layoutView the last child of rootLayout, so it draws above
        // behindTextImage and the controls. This relies on layoutView being a direct child of
        // rootLayout in the XML, since adding a view that still has a parent throws.
        this.rootLayout.removeView(this.layoutView);
        this.rootLayout.addView(this.layoutView);

        this.stickers = new ArrayList<View>();
        (this.overlayManager = new OverlayManager(this)).listener = new OverlayManager.OnTextEditListener()
        {
            // The view must be an EditSession, or the cast throws; the new text replaces the
            // session's text.
            public void onTextEdit(final View view, final String text)
            {
                ((EditSession)view).setText(text);
            }
        };
        this.backgroundView.setBackgroundColor(Color.rgb(100, 100, 50));
    }

    /**
     * Opens the colour picker seeded with textColor. On OK the colour is stored in textColor and
     * applied to mainText through the same hex round trip as the shadow picker. Cancel changes
     * nothing.
     */
    public void showTextColorPicker(final boolean useAlphaSlider)
    {
        new ColorPickerDialog(this, this.textColor, useAlphaSlider, new ColorPickerDialog.ColorPickerListener()
        {
            @Override
            public void onCancel(final ColorPickerDialog colorPickerDialog)
            {

            }

            @Override
            public void onOk(final ColorPickerDialog colorPickerDialog, final int color)
            {
                EditTextActivity.this.textColor = color;
                EditTextActivity.this.mainText.setTextColor(Color.parseColor(String.format("#%08x", color)));
            }
        }).dialog.show();
    }

    /**
     * Decodes one file from the app's assets folder, and try-with-resources closes the stream. A
     * missing asset gives null through the IOException path, and data BitmapFactory cannot decode
     * also gives null, so callers that pass the result to setImageBitmap show an empty view.
     */
    public static Bitmap loadAssetBitmap(final Context context, final String name)
    {
        try (InputStream asset = context.getAssets().open(name))
        {
            return BitmapFactory.decodeStream(asset);
        }
        catch (IOException ex)
        {
            return null;
        }
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size, so the view must be laid out
     * with non-zero width and height, or createBitmap throws. A view with a background drawable
     * has it painted first, and one without gets a white fill. layoutView has a transparent
     * ColorDrawable from setBackgroundColor, so its capture keeps transparent pixels around the
     * text.
     */
    public static Bitmap captureView(final View view)
    {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Drawable background = view.getBackground();
        if (background != null)
        {
            background.draw(canvas);
        }
        else
        {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    // Stack blur: a horizontal pass into separate channel arrays, then a vertical pass back into the pixels
    public Bitmap blurBitmap(final Bitmap bitmap, final float scale, final int radius)
    {
        // The source is first resized by scale, where 1.0 keeps the size, and copied into a
        // mutable bitmap, because setPixels at the end needs one.
        final int scaledWidth = Math.round(bitmap.getWidth() * scale);
        final int scaledHeight = Math.round(bitmap.getHeight() * scale);
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        final Bitmap copy = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        // A radius below 1 returns null after those allocations, so callers must pass at least 1.
        if (radius < 1)
        {
            return null;
        }
        final int width = copy.getWidth();
        final int height = copy.getHeight();
        final int size = width * height;
        final int[] pixels = new int[size];
        Log.e("pix", width + " " + height + " " + pixels.length);
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        final int maxX = width - 1;
        final int maxY = height - 1;
        // div is the window width in samples: radius 40 gives 81.
        final int div = radius + radius + 1;
        final int[] red = new int[size];
        final int[] green = new int[size];
        final int[] blue = new int[size];
        final int[] limits = new int[Math.max(width, height)];
        final int halfDiv = div + 1 >> 1;
        // The weights run 1, 2, ..., radius + 1, ..., 2, 1, and they add up to (radius + 1)
        // squared; for radius 40 that is 1681.
        final int divSum = halfDiv * halfDiv;
        final int tableSize = divSum * 256;
        // divTable turns a weighted channel sum into an average by lookup. Any sum up to 255 *
        // divSum maps to sum / divSum, so a sum of 1681 * 128 reads back 128.
        final int[] divTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++)
        {
            divTable[i] = i / divSum;
        }
        // A ring of the div samples currently in the window, each an RGB triple; both passes reuse
        // the same array.
        final int[][] stack = new int[div][3];
        final int radiusPlusOne = radius + 1;
        int index = 0;
        int rowStart = 0;

        for (int y = 0; y < height; y++)
        {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Seeds the window for one row. Samples left of the edge repeat the row's first pixel
            // and indexes past maxX repeat its last, so narrow images still fill the window.
            for (int i = -radius; i <= radius; i++)
            {
                final int pixel = pixels[Math.min(maxX, Math.max(i, 0)) + index];
                final int[] entry = stack[i + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                // The centre weight is radius + 1 and falls by one per step outward.
                final int weight = radiusPlusOne - Math.abs(i);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // The centre and left half go into the out sums and the right half into the in
                // sums. Sliding the window moves whole samples between these groups.
                if (i > 0)
                {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                }
                else
                {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++)
            {
                // Writes the current average, then slides one pixel right. Subtracting the out sum
                // lowers every left-side weight by one. The oldest sample then leaves the out sum,
                // and the pixel radius + 1 to the right takes its ring slot.
                red[index] = divTable[redSum];
                green[index] = divTable[greenSum];
                blue[index] = divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Every row clamps the same way, so the incoming column indexes are computed on
                // the first row and reused.
                if (y == 0)
                {
                    limits[x] = Math.min(x + radius + 1, maxX);
                }
                final int pixel = pixels[limits[x] + rowStart];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                // Adding the in sum raises every right-side weight by one, with the new sample
                // entering at weight 1.
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                // The sample now at the centre moves from the in group to the out group for the
                // next step.
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer % div];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                index++;
            }
            rowStart += width;
        }
        // The vertical pass works column by column on the horizontal results. The first pass kept
        // those in separate channel arrays so this pass reads unblended values.
        for (int x = 0; x < width; x++)
        {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // offset starts radius rows above the top, and Math.max clamps those rows to row 0.
            int offset = -radius * width;
            for (int i = -radius; i <= radius; i++)
            {
                final int position = Math.max(0, offset) + x;
                final int[] entry = stack[i + radius];
                entry[0] = red[position];
                entry[1] = green[position];
                entry[2] = blue[position];
                final int weight = radiusPlusOne - Math.abs(i);
                redSum += red[position] * weight;
                greenSum += green[position] * weight;
                blueSum += blue[position] * weight;
                if (i > 0)
                {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                }
                else
                {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (i < maxY)
                {
                    offset += width;
                }
            }
            int stackPointer = radius;
            int position = x;
            for (int y = 0; y < height; y++)
            {
                // Keeps each pixel's alpha byte and replaces only the colour bytes, so
                // transparency survives the blur.
                pixels[position] = pixels[position] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (x == 0)
                {
                    // Row offset of the sample entering from below, clamped to the last row and
                    // stored for reuse by every later column.
                    limits[y] = Math.min(y + radiusPlusOne, maxY) * width;
                }
                final int source = limits[y] + x;
                entry[0] = red[source];
                entry[1] = green[source];
                entry[2] = blue[source];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                position += width;
            }
        }
        Log.e("pix", width + " " + height + " " + pixels.length);
        // Writes into the mutable copy; the input bitmap itself is not changed.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /**
     * Resizes a bitmap so its shorter side is 500 pixels, then frames it with border pixels of
     * white on every side. It first scales to width 500; a portrait result is then scaled to width
     * 500 again and a landscape one to height 500. For example, 2000 x 1000 becomes 500 x 250,
     * then 1000 x 500, and with border 20 the result is 1040 x 540. A square becomes 540 x 540.
     */
    public Bitmap addBorder(Bitmap bitmap, int border)
    {
        int h = 500;
        bitmap = Bitmap.createScaledBitmap(bitmap, h, bitmap.getHeight() * h / bitmap.getWidth(), false);
        if (bitmap.getWidth() < bitmap.getHeight())
        {
            bitmap = Bitmap.createScaledBitmap(bitmap, h, bitmap.getHeight() * h / bitmap.getWidth(), false);
        }
        else if (bitmap.getWidth() > bitmap.getHeight())
        {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * h / bitmap.getHeight(), h, false);
        }
        final Bitmap bordered = Bitmap.createBitmap(bitmap.getWidth() + border * 2, bitmap.getHeight() + border * 2, bitmap.getConfig());
        final Canvas canvas = new Canvas(bordered);
        // The white fill goes down first and the image is drawn at (border, border), so only the
        // margins stay white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, (float)border, (float)border, null);
        Log.d("bmp", bitmap.getWidth() + "");
        return bordered;
    }

    /**
     * Asks the content resolver for the _data column, the file path MediaStore keeps for an item,
     * and returns the first row's value. When the query gives no cursor, the Uri's own path is
     * returned instead, which for a file Uri is the file's path.
     */
    public String getPathFromUri(final Uri uri)
    {
        final Cursor cursor = this.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
        if (cursor != null)
        {
            // Only the first row is used. With no row or no "_data" column there is no path.
            final int column = cursor.getColumnIndex("_data");
            final String path = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
            cursor.close();
            return path;
        }
        return uri.getPath();
    }

    /**
     * Tells the media scanner about a new file. connect starts an asynchronous bind,
     * onMediaScannerConnected then scans the path, and onScanCompleted disconnects.
     */
    public void scanMediaFile(final String path)
    {
        (this.mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient()
        {
            public void onMediaScannerConnected()
            {
                EditTextActivity.this.mediaScanner.scanFile(path, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(final String scannedPath, final Uri uri)
            {
                EditTextActivity.this.mediaScanner.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        })).connect();
    }

    /**
     * Writes the bitmap as a PNG to one fixed file in the root of external storage, so each save
     * replaces the previous file. It returns that path after asking the media scanner to index it.
     * PNG is lossless, so the quality of 100 has no effect. It runs on the task's background
     * thread.
     */
    public String saveBitmap(final Bitmap bitmap)
    {
        final File file = new File(Environment.getExternalStorageDirectory(), "/temporary_new_cut_out_text_tai.png");
        FileOutputStream fileOutputStream=null;
        try{
            fileOutputStream = new FileOutputStream(file);
        }catch(Exception e){return "";}
        try
        {

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Scanning starts only after the stream is closed, so the scanner reads the finished
            // file.
            this.scanMediaFile(file.toString());
            return file.toString();
        }
        catch (Exception writeError)
        {
            writeError.printStackTrace();
            try
            {
                fileOutputStream.close();
            }
            catch (IOException closeError)
            {
                closeError.printStackTrace();
            }
            // A failure while opening, compressing, flushing or closing returns "", which
            // onPostExecute treats as a failed save.
            return "";
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The static selection must not keep this screen's views once it is gone.
        EditTextActivity.lastTextSticker = null;
        EditTextActivity.lastImageSticker = null;
        // Only a hint to the runtime to collect garbage.
        System.gc();
    }

    /**
     * Saves a captured bitmap off the main thread, then either shares it or finishes the screen.
     * The constructor must run on the main thread because it shows the progress dialog.
     * doInBackground stores the path in savedPath, and onPostExecute reads it back on the main
     * thread.
     */
    public class SaveAndShareTask extends AsyncTask<Void, Void, Void>
    {
        public Bitmap bitmap;
        public boolean shouldShare;

        public SaveAndShareTask(final Bitmap bitmap, final boolean shouldShare)
        {
            this.bitmap = bitmap;
            this.shouldShare = shouldShare;
            (EditTextActivity.this.progressDialog = new ProgressDialog(EditTextActivity.this)).setMessage("Saving..");
            EditTextActivity.this.progressDialog.show();
        }

        @Override
        public Void doInBackground(final Void... params)
        {
            EditTextActivity.this.savedPath = EditTextActivity.this.saveBitmap(this.bitmap);
            return null;
        }

        @Override
        public void onPostExecute(final Void result)
        {
            super.onPostExecute(result);
            EditTextActivity.this.progressDialog.dismiss();
            // An empty path means the write failed. Both a failure and a save without sharing
            // close the screen.
            if (EditTextActivity.this.savedPath.equals("") || !this.shouldShare)
            {
                EditTextActivity.this.finish();
                return;
            }
            // ACTION_SEND with the saved file as the stream extra lets the user pick a target app,
            // and this screen stays open behind the chooser.
            final Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
            intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
            // Points at the fixed file saveBitmap wrote, so a later save overwrites what was
            // shared.
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(EditTextActivity.this.savedPath)));
            EditTextActivity.this.startActivity(Intent.createChooser(intent, "Share via"));
        }
    }
}
