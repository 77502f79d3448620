/*
 * Places a picked photo inside a decorative frame, lets the user tint it, flip it and add image
 * and text stickers, then writes the framed result as a JPEG to external storage. onCreate reads
 * the photo Uri from the launching intent and the frame choice from the static ClickState fields,
 * then wires every control. The frame, sticker and font lists are inner RecyclerView adapters
 * whose item clicks go to listener classes that get the adapter and the position. Panel visibility
 * follows five boolean toggle flags shared across the click handlers. Saving goes through the
 * static saveImage, which snapshots the frame container; a gallery pick returns with request code
 * 200 and may ask for storage permission under code 0.
 */
package com.callarex.photoeditors;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ClickState;
import app.gallery.NetworkChecker;
import app.photo.editor.AdInitListener;
import app.photo.editor.AdLoadListener;
import app.photo.editor.CollageTouchListener;
import app.photo.editor.ColorPickListener;
import app.photo.editor.FontClickListener;
import app.photo.editor.FrameClickListener;
import app.photo.editor.SaveScanListener;
import app.photo.editor.SaveTimerTask;
import app.photo.editor.ShareScanListener;
import app.photo.editor.StickerClickListener;
import app.photo.editor.widget.sticker.TextSticker;
import app.photo.editor.style.TextStyle;
import app.photo.editor.colorpicker.ColorPickerDialog;
import b.r.ImageUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.callarex.photoeditors.Sticker.StickerView;
import com.callarex.photoeditors.college.CollageView;
import com.callarex.photoeditors.custom.StickerBtn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Implements View.OnClickListener only for the 23 filter buttons registered at the end of onCreate
 * (ef_original plus ef1 to ef22). Every other control gets its own anonymous listener.
 */
public class SquareActivity_new extends AppCompatActivity implements View.OnClickListener {
    public AppCompatImageButton frameButton, filtersButton;
    public AppCompatImageButton stickerButton, galleryButton, saveButton;
    public ImageView backgroundView;
    public CollageView collageView;
    public ImageView toggleButton;
    public LinearLayout bottomBar;
    public LinearLayout frameContainer, saveLayout, saveLayout3;
    public GridView gridView;
    public NetworkChecker networkChecker;
    public ImageView flipHorizontalButton, flipVerticalButton;
    public RecyclerView stickerRecycler;
    public LinearLayout textPanel;
    public RecyclerView frameRecycler, stickerGridRecycler, fontRecycler;
    public ImageView stickerTextButton, cancelButton, textButton, colorButton, okButton;
    public StickerView stickerOverlay;
    public StickerAdapter stickerAdapter;
    public FrameAdapter frameAdapter;
    public FontAdapter fontAdapter;
    public EditText stickerEditText;
    public RelativeLayout frameListLayout, stickerListLayout;
    public TextStyle textStyle;
    /**
     * Bitmap taken from frameContainer's drawing cache by saveImage. That method disables the
     * cache once the JPEG has been written, so the bitmap is only used between those two steps.
     */
    public Bitmap snapshot;
    /**
     * Each flag is true while the photo sits at rotation 0 on that axis. The matching flip handler
     * reads it to pick the animation direction, then inverts it.
     */
    public boolean verticallyUnflipped = true, horizontallyUnflipped = true;
    /**
     * Toggle flags for the frame, effect, sticker, text-input and font panels. Each handler flips
     * only its own flag, so a flag can stay true after another menu has hidden its panel. The next
     * tap on that button then closes everything instead of opening.
     */
    public boolean frameMenuOpen = false, effectMenuOpen = false, stickerMenuOpen = false, textInputOpen = false, fontListOpen = false;
    public ImageView backButton, filter1Button, filter2Button, filter3Button, filter4Button, filter5Button, filter6Button, filter7Button, filter8Button,
            filter9Button, filter10Button, filter11Button, filter12Button, filter13Button, filter14Button, filter15Button, filter16Button, filter17Button,
            filter18Button, filter19Button, filter20Button, filter21Button, filter22Button, filterOriginalButton;
    /**
     * imageUri is the photo being shown. After a gallery pick both fields take the same value, and
     * selectedUri is the one probed for read access.
     */
    public Uri selectedUri, imageUri;
    public String savedPath;
    /**
     * Copy of ClickState.category taken when the frame or sticker menu opens. It picks which array
     * the new adapter receives; a value outside 0 to 5 leaves the previous adapter in place.
     */
    public int frameCategory;
    public RelativeLayout filterListLayout;
    /**
     * Non-null when the intent carried a "viewpager" extra; onCreate then uses the first popular
     * frame and ignores the category.
     */
    public String pagerSource;
    public InterstitialAd interstitialAd;
    public Timer timer;
    /**
     * Reset to 0 on each connected save, just before SaveTimerTask is scheduled to run every 1000
     * ms with no initial delay.
     */
    public int timerSeconds = 0;
    public Handler handler;
    /**
     * Cleared in the connected save's catch block when writing fails.
     */
    public boolean saveInProgress;
    public ProgressDialog loadingDialog;
    /**
     * Asset names for the seven text-sticker fonts. ClickState.fontIndex indexes this array when a
     * text sticker is made, so it must stay in 0 to 6. FontAdapter shows one row per entry, in
     * this order.
     */
    public String[] fontFiles = new String[]{"font1.ttf", "font2.otf", "font3.ttf", "font4.otf", "font5.otf", "font6.otf",
            "font7.otf"};
    /**
     * Each frame set holds six frames, so ClickState.frameIndex must be 0 to 5. onCreate and the
     * frame menu both map category 0 to frameSet4, 1 to frameSet5, 2 to frameSet2, 3 to frameSet6,
     * 4 to frameSet1 and 5 to frameSet3.
     */
    public static int[] frameSet4 = new int[]{R.mipmap.frame_19, R.mipmap.frame_20, R.mipmap.frame_21, R.mipmap.frame_22,
            R.mipmap.frame_23, R.mipmap.frame_24};
    public static int[] frameSet5 = new int[]{R.mipmap.frame_25, R.mipmap.frame_26, R.mipmap.frame_27, R.mipmap.frame_28,
            R.mipmap.frame_29, R.mipmap.frame_30};
    public static int[] frameSet2 = new int[]{R.mipmap.frame_7, R.mipmap.frame_8, R.mipmap.frame_9, R.mipmap.frame_10,
            R.mipmap.frame_11, R.mipmap.frame_12};
    public static int[] frameSet6 = new int[]{R.mipmap.frame_31, R.mipmap.frame_32, R.mipmap.frame_33, R.mipmap.frame_34,
            R.mipmap.frame_35, R.mipmap.frame_36};
    public static int[] frameSet1 = new int[]{R.mipmap.frame_1, R.mipmap.frame_2, R.mipmap.frame_3, R.mipmap.frame_4,
            R.mipmap.frame_5, R.mipmap.frame_6};
    public static int[] frameSet3 = new int[]{R.mipmap.frame_13, R.mipmap.frame_14, R.mipmap.frame_15, R.mipmap.frame_16,
            R.mipmap.frame_17, R.mipmap.frame_18};
    /**
     * Sticker sets hold 9, 7, 6, 8 and 6 images. The sticker menu maps category 0 to stickerSet3,
     * 1 to stickerSet4, 2 to stickerSet2, 3 to stickerSet5, and both 4 and 5 to stickerSet1.
     */
    public static int[] stickerSet1 = new int[]{R.mipmap.sticker_1, R.mipmap.sticker_2, R.mipmap.sticker_3,
            R.mipmap.sticker_4, R.mipmap.sticker_5, R.mipmap.sticker_6, R.mipmap.sticker_7, R.mipmap.sticker_8,
            R.mipmap.sticker_9};
    public static int[] stickerSet2 = new int[]{R.mipmap.sticker_10, R.mipmap.sticker_11, R.mipmap.sticker_12,
            R.mipmap.sticker_13, R.mipmap.sticker_14, R.mipmap.sticker_15, R.mipmap.sticker_16};
    public static int[] stickerSet3 = new int[]{R.mipmap.sticker_17, R.mipmap.sticker_18, R.mipmap.sticker_19,
            R.mipmap.sticker_20, R.mipmap.sticker_21, R.mipmap.sticker_22};
    public static int[] stickerSet4 = new int[]{R.mipmap.sticker_23, R.mipmap.sticker_24, R.mipmap.sticker_25,
            R.mipmap.sticker_26, R.mipmap.sticker_27, R.mipmap.sticker_28, R.mipmap.sticker_29, R.mipmap.sticker_30};
    public static int[] stickerSet5 = new int[]{R.mipmap.sticker_31, R.mipmap.sticker_32, R.mipmap.sticker_33,
            R.mipmap.sticker_34, R.mipmap.sticker_35, R.mipmap.sticker_36};
    /**
     * Used only when the screen was opened with the "viewpager" extra; onCreate takes its first
     * entry.
     */
    public static int[] popularFrames = new int[]{R.mipmap.frame_5, R.mipmap.frame_6, R.mipmap.frame_9, R.mipmap.frame_10
            , R.mipmap.frame_18, R.mipmap.frame_13};

    /**
     * Captures frameContainer as a bitmap and writes it as a JPEG under PhotoFrameStudio in
     * external storage. It takes one of two branches. When connected, it first shows a blocking
     * dialog, starts SaveTimerTask and loads an interstitial ad, then writes with
     * SaveScanListener. When offline, it writes with ShareScanListener and opens ImageViewer on
     * the saved path. Both branches record the file in savedPath.
     */
    public static void saveImage(SquareActivity_new activity) {
        // The text panel is hidden and the soft keyboard is toggled away if it is taking text, so
        // the panel's open state does not carry past the save.
        activity.textPanel.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isAcceptingText()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
        // A fresh NetworkChecker picks the branch on every save, so the choice follows the
        // connection at the moment of the tap.
        activity.networkChecker = new NetworkChecker(activity);
        if (activity.networkChecker.isConnected()) {
            // Enabling the drawing cache makes getDrawingCache render the container and everything
            // inside it. If the view cannot be cached, it returns null and the compress call below
            // throws into the catch.
            activity.frameContainer.setDrawingCacheEnabled(true);
            activity.snapshot = activity.frameContainer.getDrawingCache();
            // Non-cancelable dialog with no title; the catch below dismisses it if the write
            // fails.
            activity.loadingDialog = ProgressDialog.show(activity, null, "please wait loading ...", false, false);
            activity.timer = new Timer();
            activity.timerSeconds = 0;
            activity.handler = new Handler();
            // Period 1000 ms with zero delay, so SaveTimerTask first runs at once and then every
            // second, sharing timerSeconds and handler with this activity.
            activity.timer.schedule(new SaveTimerTask(activity), 0, 1000);
            // MobileAds initialization and the interstitial load both report back through listener
            // classes that hold this activity. The ad unit id comes from the AdmobInterstitial
            // string resource.
            MobileAds.initialize(activity, new AdInitListener(activity));
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, activity.getString(R.string.AdmobInterstitial), adRequest,
                    new AdLoadListener(activity));
            try {
                // The folder sits directly under the external storage root. The result of mkdirs
                // is not checked, so a folder that cannot be created shows up as the
                // FileOutputStream exception caught below.
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard + "/PhotoFrameStudio");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The name is built as day, month, year, underscore, hours, minutes, seconds. Two
                // saves within the same second get the same name, and FileOutputStream then
                // replaces the earlier file.
                String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                String imageFileName = "Saved_" + timeStamp + ".jpg";
                File file = new File(dir.getAbsolutePath() + "/" + imageFileName);
                Log.e("path...", file.getAbsolutePath() + "");
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting. The file is written and closed before
                // the media scan so the scanner sees the full image.
                activity.snapshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null,
                        new SaveScanListener(activity));
                Toast.makeText(activity, "Image Saved Successfully ;)", Toast.LENGTH_SHORT).show();
                activity.savedPath = file.getPath();
                // Turned off only after compress has read the cached bitmap; disabling the cache
                // drops it.
                activity.frameContainer.setDrawingCacheEnabled(false);

            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved: the wait for the ad ends here and no viewer opens.
                activity.saveInProgress = false;
                activity.timer.cancel();
                activity.loadingDialog.dismiss();
            }
            // Runs on both success and failure, so the bottom bar comes back even when nothing was
            // written.
            activity.bottomBar.setVisibility(View.VISIBLE);
        } else {
            // Offline path: the same capture and write, but with no dialog, timer or ad, and with
            // the viewer opened right here.
            activity.frameContainer.setDrawingCacheEnabled(true);
            activity.snapshot = activity.frameContainer.getDrawingCache();
            try {
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard + "/PhotoFrameStudio");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                String imageFileName = "Saved_" + timeStamp + ".jpg";
                File file = new File(dir.getAbsolutePath() + "/" + imageFileName);
                Log.e("path...", file.getAbsolutePath() + "");
                FileOutputStream fos = new FileOutputStream(file);
                activity.snapshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                // ShareScanListener is used instead of SaveScanListener; that listener class
                // decides what follows the media scan.
                MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null,
                        new ShareScanListener(activity));
                Toast.makeText(activity, "Image Saved Successfully ;)", Toast.LENGTH_SHORT).show();
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.savedPath = file.getPath();
                activity.frameContainer.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was saved, so there is no image to view.
                return;
            }
            // Reached only when the write succeeded, because the catch returns first.
            Intent intent = new Intent(activity, ImageViewer.class);
            // savedPath is the path this save set.
            intent.putExtra("saved1", activity.savedPath);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is the gallery chooser started by galleryButton; any other code just reloads
        // the current imageUri.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // The view is cleared first so a failed load does not leave the old photo on
                // screen.
                collageView.setImageURI(null);
                // Treated as a camera result unless the result carries a data Uri. For example,
                // data with a content Uri and no action counts as a gallery pick, while a null
                // intent counts as a camera shot.
                boolean isCamera = true;
                if (data != null && data.getData() != null) {
                    String action = data.getAction();
                    isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
                Uri output = null;
                if (isCamera) {
                    // A camera result is expected at pickImageResult.jpeg in the external cache
                    // folder. If that folder is unavailable, output stays null and Glide gets a
                    // null model.
                    File file = getExternalCacheDir();
                    if (file != null) {
                        output = Uri.fromFile(new File(file.getPath(), "pickImageResult.jpeg"));
                    }
                } else {
                    // Only reached when data and data.getData() are non-null, as checked above.
                    output = data.getData();
                }
                imageUri = selectedUri = null;
                imageUri = selectedUri = output;
                // Also stored in ClickState so a later cancelled pick can reload this image.
                ClickState.pickedUri = output;
                Glide.with(SquareActivity_new.this).load(imageUri).into(collageView);
                // From API 23, storage read access is checked at runtime. When it is not granted,
                // the Uri is opened once to see whether the grant is actually needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean eligible = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (!eligible) {
                        Uri uri = selectedUri;
                        // Permission is only requested when opening the Uri fails with an errno cause
                        try {
                            ContentResolver resolver = this.getContentResolver();
                            InputStream stream = resolver.openInputStream(uri);
                            stream.close();
                            eligible = true;
                        } catch (FileNotFoundException e) {
                            // Only a FileNotFoundException caused by an ErrnoException counts as a
                            // permission failure. Any other failure leaves eligible true, so no
                            // request is made.
                            eligible = !(e.getCause() instanceof ErrnoException);
                        } catch (Exception e) {
                            eligible = true;
                        }
                        if (!eligible) {
                            // Request code 0 ties this to onRequestPermissionsResult, which
                            // reloads imageUri once access is granted.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                        }
                    }
                }
            }
            // A cancelled pick reloads ClickState.pickedUri, which holds the last image shown,
            // since collageView was not cleared on this path.
            if (resultCode == RESULT_CANCELED) {
                Glide.with(this).load(ClickState.pickedUri).into(collageView);
            }
        } else {
            Glide.with(this).load(imageUri).into(collageView);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is asked by a pick that could not be read; once granted, the pick is shown.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Glide.with(this).load(imageUri).into(collageView);
        }
    }

    @Override
    public void onClick(View view) {
        // Each filter is a 4x5 ColorMatrix in row-major order. The rows give red, green, blue and
        // alpha as weighted sums of R, G, B, A plus the fifth-column offset, and results are
        // clamped to 0 to 255. The same matrices tint the filter buttons at the end of onCreate,
        // so each thumbnail previews its effect.
        int id = view.getId();
        // All three color rows hold the same weights, so each pixel gets equal R, G and B, giving
        // a gray image. Example: (200, 100, 50) becomes 42.6 + 71.5 + 3.6 = 117.7 in every
        // channel.
        if (id == R.id.ef1) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.213f, 0.715f, 0.072f, 0, 0,
                    0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0, 0, 0, 1, 0}));
        } else if (id == R.id.ef10) {
            // Colors drop by 60, 60 and 90. Alpha is the weighted sum plus 255, which never falls
            // below 255, so pixels stay opaque. Example: (200, 100, 50) becomes (140, 40, 0).
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, -60,
                    0, 1, 0, 0, -60, 0, 0, 1, 0, -90, 0.213f, 0.715f, 0.072f, 0, 255}));
        } else if (id == R.id.ef11) {
            // Same color shift as ef10, but alpha is 255 minus the weighted sum. The weights add
            // to 1, so white becomes fully transparent and black stays opaque.
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, -60,
                    0, 1, 0, 0, -60, 0, 0, 1, 0, -90, -0.213f, -0.715f, -0.072f, 0, 255}));
        } else if (id == R.id.ef12) {
            // Only blue changes, rising by 90, and alpha clamps at 255. Example: (200, 100, 50)
            // becomes (200, 100, 140).
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0, 0, 0, 1, 0, 90, 0.213f, 0.715f, 0.072f, 0, 255}));
        } else if (id == R.id.ef13) {
            // Red, green and blue become 0, and alpha takes the old red value. A pixel with red
            // 200 turns black at alpha 200, and a pure green or blue pixel vanishes.
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0}));
        } else if (id == R.id.ef14) {
            // ef14 through ef22 scale each channel by its own factor with no offset. Example: red
            // 100 times 1.375 gives 137.5. Alpha factors above 1 clamp opaque pixels at 255, so
            // only the colors change there.
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.375f, 0, 0, 0, 0,
                    0, 1.390625f, 0, 0, 0, 0, 0, 1.1640625f, 0, 0, 0, 0, 0, 1.6796875f, 0}));
        } else if (id == R.id.ef15) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5234375f, 0, 0, 0, 0,
                    0, 1.203125f, 0, 0, 0, 0, 0, 1.015625f, 0, 0, 0, 0, 0, 1.28125f, 0}));
        } else if (id == R.id.ef16) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0390625f, 0, 0, 0, 0,
                    0, 1.3671875f, 0, 0, 0, 0, 0, 1.5f, 0, 0, 0, 0, 0, 1.4921875f, 0}));
        } else if (id == R.id.ef17) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5625f, 0, 0, 0, 0,
                    0, 1.565625f, 0, 0, 0, 0, 0, 1f, 0, 0, 0, 0, 0, 1.5234375f, 0}));
        } else if (id == R.id.ef18) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.9609375f, 0, 0, 0, 0,
                    0, 1.6171875f, 0, 0, 0, 0, 0, 1.40625f, 0, 0, 0, 0, 0, 1.2f, 0}));
        } else if (id == R.id.ef19) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.7109375f, 0, 0, 0, 0,
                    0, 1.34375f, 0, 0, 0, 0, 0, 1.35625f, 0, 0, 0, 0, 0, 1.9921875f, 0}));
        } else if (id == R.id.ef2) {
            // Delegates to ImageUtils.applySepia instead of setting a matrix here; the ef2 button
            // gets the same call in onCreate.
            ImageUtils.applySepia(collageView);
        } else if (id == R.id.ef20) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0703125f, 0, 0, 0, 0,
                    0, 1.25f, 0, 0, 0, 0, 0, 1.140625f, 0, 0, 0, 0, 0, 1.4140625f, 0}));
        } else if (id == R.id.ef21) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.1953125f, 0, 0, 0, 0,
                    0, 0.671875f, 0, 0, 0, 0, 0, 0.3984375f, 0, 0, 0, 0, 0, 1f, 0}));
        } else if (id == R.id.ef22) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125f, 0, 0, 0, 0,
                    0, 0.671875f, 0, 0, 0, 0, 0, 0.3984375f, 0, 0, 0, 0, 0, 1.8671875f, 0}));
        } else if (id == R.id.ef3) {
            // Red halves, green drops to a fifth, and blue is multiplied by -1.8, so it always
            // clamps to 0. Alpha becomes A minus R. Example: (200, 100, 50, 255) becomes (100, 20,
            // 0, 55).
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0.5f, 0, 0, 0, 0,
                    0, 0.2f, 0, 0, 0, 0, 0, -1.8f, 0, 0, -1, 0, 0, 1, 0}));
        } else if (id == R.id.ef4) {
            // Each channel becomes 3.2x minus 280.5. Inputs below about 87.7 clip to 0 and those
            // above about 167.3 clip to 255, while 128 maps to 129.1.
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{3.2f, 0, 0, 0, -280.5f,
                    0, 3.2f, 0, 0, -280.5f, 0, 0, 3.2f, 0, -280.5f, 0, 0, 0, 1, 0}));
        } else if (id == R.id.ef5) {
            // Each channel becomes 1.5x minus 63.75. 42.5 maps to 0, 212.5 maps to 255, and 128
            // stays near 128.25.
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5f, 0, 0, 0, -63.75f,
                    0, 1.5f, 0, 0, -63.75f, 0, 0, 1.5f, 0, -63.75f, 0, 0, 0, 1, 0}));
        } else if (id == R.id.ef6) {
            // Red and blue are scaled by 1.7 and green by 1.8 with no offset, so 100 becomes 170
            // and 180, and anything above 150 clips.
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.7f, 0, 0, 0, 0,
                    0, 1.8f, 0, 0, 0, 0, 0, 1.7f, 0, 0, 0, 0, 0, 1, 0}));
        } else if (id == R.id.ef7) {
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{2, 0, 0, 0, 0,
                    0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0, -0.1f, -0.1f, -0.1f, 0, 1}));
        } else if (id == R.id.ef8) {
            // Every pixel's color is set to the constant (60, 60, 90). Alpha is 255 minus the
            // weighted sum, so dark pixels stay opaque and white ones vanish.
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{0, 0, 0, 0, 60,
                    0, 0, 0, 0, 60, 0, 0, 0, 0, 90, -0.213f, -0.715f, -0.072f, 0, 255}));
        } else if (id == R.id.ef9) {
            // Red becomes R plus G minus 30, while green and blue drop by 60 and 90. Example:
            // (200, 100, 50) becomes (255 after clamping, 40, 0).
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 1, 0, 0, -30,
                    0, 1, 0, 0, -60, 0, 0, 1, 0, -90, 0, 0, 0, 1, 0}));
        } else if (id == R.id.ef_original) {
            // Identity matrix: each channel keeps its value, which undoes any earlier filter
            // because setColorFilter replaces the previous one.
            collageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0}));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_activtiy_new);
        // Hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        networkChecker = new NetworkChecker(this);
        backgroundView = findViewById(R.id.collageBgView);
        collageView = findViewById(R.id.collageView1);
        // The photo to edit arrives as the "image" Parcelable extra and becomes imageUri.
        imageUri = getIntent().getParcelableExtra("image");
        Uri pickedUri = ClickState.pickedUri;
        // Only the failure path of getFilePath matters here. When it throws, the picked content is
        // copied to a file in the external storage root named after the last segment of the Uri
        // path.
        try {
            ImageUtils.getFilePath(this, pickedUri);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DREG", "FilePath Catch: " + e);
            String uriPath = null;
            if (pickedUri != null) {
                String path = pickedUri.getPath();
                // Example: a path ending in "/media/42" yields "42". A path with no slash, or one
                // ending in a slash, leaves the name null or empty, so no copy is made.
                int slashIndex = path.lastIndexOf('/');
                if (slashIndex != -1) {
                    uriPath = path.substring(slashIndex + 1);
                }
            }
            String fileName = uriPath;
            if (!TextUtils.isEmpty(fileName)) {
                String deviceLocation = Environment.getExternalStorageDirectory().getPath();
                String externalPath = deviceLocation + File.separator + fileName;
                File temp = new File(externalPath);
                Log.d("DREG", "FilePath copyFile: " + temp);
                try {
                    ContentResolver resolver = this.getContentResolver();
                    InputStream inputStream = resolver.openInputStream(pickedUri);
                    if (inputStream != null) {
                        OutputStream outputStream = new FileOutputStream(temp);
                        // Copies in 4096-byte chunks until read returns -1. Only the byte count
                        // read is written, so the last, partial chunk is not padded.
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (-1 == read) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                        inputStream.close();
                        outputStream.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        filterListLayout = findViewById(R.id.recycleframes4);
        // The intent's Uri replaces whatever ClickState held, so later cancelled picks fall back
        // to this image.
        ClickState.pickedUri = imageUri;
        Glide.with(SquareActivity_new.this).load(imageUri).into(collageView);
        pagerSource = getIntent().getStringExtra("viewpager");
        if (pagerSource != null) {
            backgroundView.setImageResource(popularFrames[0]);
        } else {
            // A category outside 0 to 5 leaves the background unset. A frameIndex outside 0 to 5
            // throws, since each set has six entries.
            switch (ClickState.category) {
                case 0:
                    backgroundView.setImageResource(frameSet4[ClickState.frameIndex]);
                    break;
                case 1:
                    backgroundView.setImageResource(frameSet5[ClickState.frameIndex]);
                    break;
                case 2:
                    backgroundView.setImageResource(frameSet2[ClickState.frameIndex]);
                    break;
                case 3:
                    backgroundView.setImageResource(frameSet6[ClickState.frameIndex]);
                    break;
                case 4:
                    backgroundView.setImageResource(frameSet1[ClickState.frameIndex]);
                    break;
                case 5:
                    backgroundView.setImageResource(frameSet3[ClickState.frameIndex]);
                    break;
            }
            // Reset after use, so the next time this screen opens without a new choice it starts
            // from the first frame of the category.
            ClickState.frameIndex = 0;
        }
        //id initialize
        frameButton = findViewById(R.id.imgFrame);
        filtersButton = findViewById(R.id.imgFilters);
        frameListLayout = findViewById(R.id.recycleframes);
        stickerListLayout = findViewById(R.id.recycleframes1);
        frameRecycler = findViewById(R.id.recycler_view);
        stickerGridRecycler = findViewById(R.id.recycler_view1);
        stickerRecycler = findViewById(R.id.stickers_recycleview);
        galleryButton = findViewById(R.id.imgGallery);
        ImageView imgOverlay = findViewById(R.id.imgOverlay);
        stickerButton = findViewById(R.id.imgSticker);
        saveButton = findViewById(R.id.imgSave);
        SeekBar seekBar = findViewById(R.id.seekbar);
        frameContainer = findViewById(R.id.frame);
        gridView = findViewById(R.id.gridViews);
        LinearLayoutCompat rootLayout = findViewById(R.id.mRootLayout);
        ImageView imgOverlayView = findViewById(R.id.imgOverlayView);
        bottomBar = findViewById(R.id.relative);
        toggleButton = findViewById(R.id.visibility);
        saveLayout = findViewById(R.id.savefinal);
        saveLayout3 = findViewById(R.id.savefinal3);
        flipHorizontalButton = findViewById(R.id.fliphori);
        flipVerticalButton = findViewById(R.id.flipverti);
        stickerOverlay = findViewById(R.id.stickerrrr);
        StickerBtn ivRemoveSticker = findViewById(R.id.sticker_view);
        textStyle = new TextStyle();
        stickerTextButton = findViewById(R.id.imgStickerText);
        cancelButton = findViewById(R.id.cancle);
        textButton = findViewById(R.id.textsymbol);
        colorButton = findViewById(R.id.colorsymbol);
        okButton = findViewById(R.id.ok);
        stickerEditText = findViewById(R.id.edittextstick);
        textPanel = findViewById(R.id.totaltext);
        fontRecycler = findViewById(R.id.recycletextfonts);
        backButton = findViewById(R.id.goback);
        // Marks the sticker view to keep its border and to stay constrained, then asks for a
        // redraw on this thread and on the next frame.
        stickerOverlay.hideBorder = false;
        stickerOverlay.invalidate();
        stickerOverlay.constrained = true;
        stickerOverlay.postInvalidate();
        collageView.setVisibility(View.VISIBLE);
        toggleButton = findViewById(R.id.visibility);
        bottomBar.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.VISIBLE);
        saveLayout.setVisibility(View.VISIBLE);
        saveLayout3.setVisibility(View.VISIBLE);
        // CollageTouchListener takes the photo's touch gestures. The sticker and filter handlers
        // below never touch it.
        collageView.setOnTouchListener(new CollageTouchListener());
        // Back from the toolbar does the same as onBackPressed: it starts MainAct and finishes
        // this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SquareActivity_new.this, MainAct.class);
                startActivity(intent);
                finish();
            }
        });
        flipVerticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sticker lists are hidden first so the flip animation is not covered.
                stickerListLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                ObjectAnimator flip;
                if (verticallyUnflipped) {
                    verticallyUnflipped = false;
                    // Rotates the photo half a turn around the X axis over 500 ms; a second tap
                    // animates from 180 back to 0. Each tap starts from a fixed endpoint, so a tap
                    // during a running flip makes the view jump to that endpoint.
                    flip = ObjectAnimator.ofFloat(collageView, "rotationX", 0, 180f);
                } else {
                    verticallyUnflipped = true;
                    flip = ObjectAnimator.ofFloat(collageView, "rotationX", 180f, 0);
                }
                flip.setDuration(500);
                flip.start();
            }
        });
        flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerListLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                ObjectAnimator flip;
                if (horizontallyUnflipped) {
                    horizontallyUnflipped = false;
                    flip = ObjectAnimator.ofFloat(collageView, "rotationY", 0, 180f);
                } else {
                    horizontallyUnflipped = true;
                    flip = ObjectAnimator.ofFloat(collageView, "rotationY", 180f, 0);
                }
                flip.setDuration(500);
                flip.start();
            }
        });
        // Half a second after creation, the frame button is clicked in code. frameMenuOpen starts
        // false, so this opens the frame list for the current category.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameButton.performClick();
            }
        }, 500);
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing and opening both hide the sticker, grid and frame panels; only the
                // filter list's own visibility differs.
                if (effectMenuOpen) {
                    effectMenuOpen = false;
                    stickerRecycler.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    frameListLayout.setVisibility(View.GONE);
                    filterListLayout.setVisibility(View.GONE);
                } else {
                    effectMenuOpen = true;
                    stickerRecycler.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    frameListLayout.setVisibility(View.GONE);
                    filterListLayout.setVisibility(View.VISIBLE);
                }
                textPanel.setVisibility(View.GONE);
            }
        });
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the flag is true, every panel is hidden. Otherwise the frame list is shown
                // and a fresh FrameAdapter is built for the current category.
                if (frameMenuOpen) {
                    frameMenuOpen = false;
                    frameListLayout.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    filterListLayout.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                } else {
                    frameMenuOpen = true;
                    frameListLayout.setVisibility(View.VISIBLE);
                    textPanel.setVisibility(View.GONE);
                    // Fixed size, a 20-item view cache and a high-quality drawing cache are set on
                    // every open. Nested scrolling is turned off so the list scrolls on its own.
                    frameRecycler.setHasFixedSize(true);
                    stickerListLayout.setVisibility(View.GONE);
                    frameRecycler.setItemViewCacheSize(20);
                    frameRecycler.setDrawingCacheEnabled(true);
                    frameRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    frameRecycler.setNestedScrollingEnabled(false);
                    frameCategory = ClickState.category;
                    switch (frameCategory) {
                        case 0:
                            frameAdapter = new FrameAdapter(SquareActivity_new.this, frameSet4, backgroundView, frameListLayout);
                            break;
                        case 1:
                            frameAdapter = new FrameAdapter(SquareActivity_new.this, frameSet5, backgroundView, frameListLayout);
                            break;
                        case 2:
                            frameAdapter = new FrameAdapter(SquareActivity_new.this, frameSet2, backgroundView, frameListLayout);
                            break;
                        case 3:
                            frameAdapter = new FrameAdapter(SquareActivity_new.this, frameSet6, backgroundView, frameListLayout);
                            break;
                        case 4:
                            frameAdapter = new FrameAdapter(SquareActivity_new.this, frameSet1, backgroundView, frameListLayout);
                            break;
                        case 5:
                            frameAdapter = new FrameAdapter(SquareActivity_new.this, frameSet3, backgroundView, frameListLayout);
                            break;
                    }
                    // A horizontal, non-reversed list; the adapter gets backgroundView so that
                    // picking a frame can replace the background.
                    RecyclerView.LayoutManager frameLayoutManager = new LinearLayoutManager(SquareActivity_new.this, LinearLayoutManager.HORIZONTAL, false);
                    frameRecycler.setLayoutManager(frameLayoutManager);
                    frameRecycler.setAdapter(frameAdapter);
                }
            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerMenuOpen) {
                    stickerMenuOpen = false;
                    stickerRecycler.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                    filterListLayout.setVisibility(View.GONE);
                    frameListLayout.setVisibility(View.GONE);
                    // Closing the sticker menu locks the sticker view. Every save path unlocks it
                    // before calling saveImage.
                    stickerOverlay.setLocked(true);
                } else {
                    stickerMenuOpen = true;
                    stickerListLayout.setVisibility(View.VISIBLE);
                    frameListLayout.setVisibility(View.GONE);
                    filterListLayout.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                    frameCategory = ClickState.category;
                    switch (frameCategory) {
                        case 0:
                            stickerAdapter = new StickerAdapter(SquareActivity_new.this, stickerSet3, stickerOverlay, stickerListLayout);
                            break;
                        case 1:
                            stickerAdapter = new StickerAdapter(SquareActivity_new.this, stickerSet4, stickerOverlay, stickerListLayout);
                            break;
                        case 2:
                            stickerAdapter = new StickerAdapter(SquareActivity_new.this, stickerSet2, stickerOverlay, stickerListLayout);
                            break;
                        case 3:
                            stickerAdapter = new StickerAdapter(SquareActivity_new.this, stickerSet5, stickerOverlay, stickerListLayout);
                            break;
                        case 4:
                            stickerAdapter = new StickerAdapter(SquareActivity_new.this, stickerSet1, stickerOverlay, stickerListLayout);
                            break;
                        case 5:
                            stickerAdapter = new StickerAdapter(SquareActivity_new.this, stickerSet1, stickerOverlay, stickerListLayout);
                            break;
                    }
                    // A one-row horizontal grid, so sticker thumbnails scroll sideways.
                    RecyclerView.LayoutManager stickerLayoutManager = new GridLayoutManager(SquareActivity_new.this, 1, RecyclerView.HORIZONTAL, false);
                    stickerGridRecycler.setLayoutManager(stickerLayoutManager);
                    stickerGridRecycler.setAdapter(stickerAdapter);
                }
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pickPhotoIntent;
                // Builds one explicit intent per activity that handles ACTION_GET_CONTENT for
                // images, so every handler can appear in the chooser.
                final List<Intent> galleryIntents = new ArrayList<>();
                final PackageManager packageManager = getPackageManager();
                pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickPhotoIntent.setType("image/*");
                final List<ResolveInfo> callableGalleryActivities = packageManager.queryIntentActivities(pickPhotoIntent, 0);
                for (ResolveInfo resolveInfo : callableGalleryActivities) {
                    Intent galleryIntent = new Intent(pickPhotoIntent);
                    galleryIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                    galleryIntent.setPackage(resolveInfo.activityInfo.packageName);
                    galleryIntents.add(galleryIntent);
                }
                // The default main intent is the last handler, replaced by the system documents
                // activity when it is in the list. If no handler exists the list is empty and
                // get(-1) throws.
                Intent mainIntent = galleryIntents.get(galleryIntents.size() - 1);
                for (Intent intent : galleryIntents) {
                    if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                        mainIntent = intent;
                        break;
                    }
                }
                // The main intent is taken out of the list so it does not appear twice; the rest
                // become the chooser's extra initial intents.
                galleryIntents.remove(mainIntent);
                Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, galleryIntents.toArray(new Parcelable[galleryIntents.size()]));
                // The result returns to onActivityResult under request code 200.
                startActivityForResult(chooserIntent, 200);
            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three save controls do the same thing: unlock the sticker view, then run
                // saveImage.
                stickerOverlay.setLocked(false);
                saveImage(SquareActivity_new.this);
            }
        });
        saveLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerOverlay.setLocked(false);
                saveImage(SquareActivity_new.this);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerOverlay.setLocked(false);
                saveImage(SquareActivity_new.this);
            }
        });
        stickerTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the panel without clearing the typed text. Opening focuses the
                // edit field and forces the keyboard up against frameContainer's window.
                if (textInputOpen) {
                    textInputOpen = false;
                    stickerRecycler.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    stickerListLayout.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                } else {
                    textInputOpen = true;
                    stickerListLayout.setVisibility(View.GONE);
                    textPanel.setVisibility(View.VISIBLE);
                    stickerEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.toggleSoftInputFromWindow(frameContainer.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleSoftInput flips the keyboard state, so it hides the keyboard only if it is
                // showing. The typed text is discarded.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                stickerEditText.setText("");
                textPanel.setVisibility(View.GONE);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                textPanel.setVisibility(View.GONE);
                // Empty input adds no sticker; only the log line runs, and the field is cleared at
                // the end either way.
                if (stickerEditText.getText().toString().equals("")) {
                    Log.i("keyboard", "donothing");
                } else {
                    TextSticker textSticker = new TextSticker(SquareActivity_new.this);
                    textSticker.text = stickerEditText.getText().toString();
                    // The sticker takes its color from textStyle, which ColorPickListener can
                    // change. The font is the asset picked through ClickState.fontIndex.
                    int color = textStyle.color;
                    textSticker.textPaint.setColor(color);
                    textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                    Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[ClickState.fontIndex]);
                    textSticker.textPaint.setTypeface(typeface);
                    // Shrink the text until it fits the sticker bounds, ellipsizing it if it still overflows
                    int height = textSticker.textBounds.height();
                    int width = textSticker.textBounds.width();
                    String text = textSticker.text;
                    // Fitting runs only when there is text and the bounds have positive size;
                    // otherwise the sticker is added with its text unchanged.
                    if (text != null && text.length() > 0 && height > 0 && width > 0) {
                        float targetTextSize = textSticker.maxTextSize;
                        if (!(targetTextSize <= 0)) {
                            int textHeight = textSticker.getTextHeight(text, width, targetTextSize);
                            // Steps the size down by 2, but never below minTextSize, until the
                            // measured height fits. Example: with max 31 and min 12, it tries 31,
                            // 29 and so on down to 13, then 12.
                            while (textHeight > height && targetTextSize > textSticker.minTextSize) {
                                targetTextSize = Math.max(targetTextSize - 2, textSticker.minTextSize);
                                textHeight = textSticker.getTextHeight(text, width, targetTextSize);
                            }
                            // Ellipsizing happens only when even the minimum size overflows. A
                            // copy of the paint is used so the sticker's own paint keeps its size
                            // until the final value is set.
                            if (targetTextSize == textSticker.minTextSize && textHeight > height) {
                                TextPaint textPaintCopy = new TextPaint(textSticker.textPaint);
                                textPaintCopy.setTextSize(targetTextSize);
                                StaticLayout staticLayout = new StaticLayout(text, textPaintCopy, width, Layout.Alignment.ALIGN_NORMAL,
                                        textSticker.lineSpacingMultiplier, 0, false);
                                if (staticLayout.getLineCount() > 0) {
                                    // The line holding the y position equal to the bounds height
                                    // only partly fits, so the line before it is the last one
                                    // kept. If the height falls inside the first line, the result
                                    // is -1 and the text stays whole.
                                    int lastLine = staticLayout.getLineForVertical(height) - 1;
                                    if (lastLine >= 0) {
                                        int startOffset = staticLayout.getLineStart(lastLine);
                                        int endOffset = staticLayout.getLineEnd(lastLine);
                                        float lineWidth = staticLayout.getLineWidth(lastLine);
                                        float ellipsisWidth = textPaintCopy.measureText("\u2026");
                                        // Removes one character at a time from the end of the kept
                                        // line until that line plus the ellipsis fits the width.
                                        // The measured slice runs from the line start through
                                        // endOffset.
                                        while (width < lineWidth + ellipsisWidth) {
                                            endOffset--;
                                            lineWidth = textPaintCopy.measureText(text.subSequence(startOffset, endOffset + 1).toString());
                                        }
                                        // Everything before endOffset is kept, the ellipsis is
                                        // appended, and the rest of the text is dropped.
                                        textSticker.text = text.subSequence(0, endOffset) + "\u2026";
                                    }
                                }
                            }
                            textSticker.textPaint.setTextSize(targetTextSize);
                            // Rebuilt with the final size and the possibly shortened text. The
                            // width is textBounds' width, the same width used for measuring above.
                            textSticker.staticLayout = new StaticLayout(textSticker.text, textSticker.textPaint, textSticker.textBounds.width(),
                                    textSticker.alignment, textSticker.lineSpacingMultiplier, 0, true);
                        }
                    }
                    stickerOverlay.addSticker(textSticker);
                }
                // The edit field is cleared after every OK, whether or not a sticker was added.
                stickerEditText.setText("");
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int color = textStyle.color;
                // The Material alert dialog theme is used from API 21 on, and the Holo light
                // dialog theme on older versions. The picker starts at the current textStyle
                // color.
                int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        android.R.style.Theme_Material_Light_Dialog_Alert : android.R.style.Theme_Holo_Light_Dialog;
                new ColorPickerDialog(SquareActivity_new.this, color, theme, new ColorPickListener(SquareActivity_new.this)).show();
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE, not GONE, so the font row keeps its space in the layout when closed.
                // A new FontAdapter is built on every open.
                if (fontListOpen) {
                    fontListOpen = false;
                    fontRecycler.setVisibility(View.INVISIBLE);
                } else {
                    fontListOpen = true;
                    fontRecycler.setVisibility(View.VISIBLE);
                    fontAdapter = new FontAdapter(SquareActivity_new.this, stickerEditText, textPanel, fontFiles);
                    RecyclerView.LayoutManager fontLayoutManager = new GridLayoutManager(SquareActivity_new.this, 1, RecyclerView.HORIZONTAL, false);
                    fontRecycler.setLayoutManager(fontLayoutManager);
                    fontRecycler.setAdapter(fontAdapter);
                }
            }
        });
        // Holding this button hides the panels and bars, and releasing it brings the bars back.
        // Any other action, including cancel, changes nothing, so a cancelled press leaves the
        // bars hidden.
        toggleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        bottomBar.setVisibility(View.VISIBLE);
                        saveLayout.setVisibility(View.VISIBLE);
                        saveLayout3.setVisibility(View.VISIBLE);
                        // The frame list was hidden on press, so its flag is cleared to make the
                        // next frame tap open it again.
                        frameMenuOpen = false;
                    }
                } else {
                    frameListLayout.setVisibility(View.INVISIBLE);
                    stickerListLayout.setVisibility(View.INVISIBLE);
                    bottomBar.setVisibility(View.GONE);
                    saveLayout.setVisibility(View.INVISIBLE);
                    saveLayout3.setVisibility(View.INVISIBLE);
                }
                // Returns true so the press is consumed and the UP event for the same gesture
                // reaches this listener.
                return true;
            }
        });
        // Each filter button sends its taps to onClick of this activity, which tells them apart by
        // view id.
        filterOriginalButton = findViewById(R.id.ef_original);
        filterOriginalButton.setOnClickListener(this);
        filter1Button = findViewById(R.id.ef1);
        filter1Button.setOnClickListener(this);
        filter2Button = findViewById(R.id.ef2);
        filter2Button.setOnClickListener(this);
        filter3Button = findViewById(R.id.ef3);
        filter3Button.setOnClickListener(this);
        filter4Button = findViewById(R.id.ef4);
        filter4Button.setOnClickListener(this);
        filter5Button = findViewById(R.id.ef5);
        filter5Button.setOnClickListener(this);
        filter6Button = findViewById(R.id.ef6);
        filter6Button.setOnClickListener(this);
        filter7Button = findViewById(R.id.ef7);
        filter7Button.setOnClickListener(this);
        filter8Button = findViewById(R.id.ef8);
        filter8Button.setOnClickListener(this);
        filter9Button = findViewById(R.id.ef9);
        filter9Button.setOnClickListener(this);
        filter10Button = findViewById(R.id.ef10);
        filter10Button.setOnClickListener(this);
        filter11Button = findViewById(R.id.ef11);
        filter11Button.setOnClickListener(this);
        filter12Button = findViewById(R.id.ef12);
        filter12Button.setOnClickListener(this);
        filter13Button = findViewById(R.id.ef13);
        filter13Button.setOnClickListener(this);
        filter14Button = findViewById(R.id.ef14);
        filter14Button.setOnClickListener(this);
        filter15Button = findViewById(R.id.ef15);
        filter15Button.setOnClickListener(this);
        filter16Button = findViewById(R.id.ef16);
        filter16Button.setOnClickListener(this);
        filter17Button = findViewById(R.id.ef17);
        filter17Button.setOnClickListener(this);
        filter18Button = findViewById(R.id.ef18);
        filter18Button.setOnClickListener(this);
        filter19Button = findViewById(R.id.ef19);
        filter19Button.setOnClickListener(this);
        filter20Button = findViewById(R.id.ef20);
        filter20Button.setOnClickListener(this);
        filter21Button = findViewById(R.id.ef21);
        filter21Button.setOnClickListener(this);
        filter22Button = findViewById(R.id.ef22);
        filter22Button.setOnClickListener(this);
        // Each button is tinted with the same matrix its onClick case applies to the photo, so any
        // change to a filter has to be made in both places.
        filterOriginalButton.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, 0,
                0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0}));
        filter1Button.setColorFilter(new ColorMatrixColorFilter(new float[]{0.213f, 0.715f, 0.072f, 0, 0,
                0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0, 0, 0, 1, 0}));
        ImageUtils.applySepia(filter2Button);
        filter3Button.setColorFilter(new ColorMatrixColorFilter(new float[]{0.5f, 0, 0, 0, 0,
                0, 0.2f, 0, 0, 0, 0, 0, -1.8f, 0, 0, -1, 0, 0, 1, 0}));
        filter4Button.setColorFilter(new ColorMatrixColorFilter(new float[]{3.2f, 0, 0, 0, -280.5f,
                0, 3.2f, 0, 0, -280.5f, 0, 0, 3.2f, 0, -280.5f, 0, 0, 0, 1, 0}));
        filter5Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5f, 0, 0, 0, -63.75f,
                0, 1.5f, 0, 0, -63.75f, 0, 0, 1.5f, 0, -63.75f, 0, 0, 0, 1, 0}));
        filter6Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1.7f, 0, 0, 0, 0,
                0, 1.8f, 0, 0, 0, 0, 0, 1.7f, 0, 0, 0, 0, 0, 1, 0}));
        filter7Button.setColorFilter(new ColorMatrixColorFilter(new float[]{2, 0, 0, 0, 0,
                0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0, -0.1f, -0.1f, -0.1f, 0, 1}));
        filter8Button.setColorFilter(new ColorMatrixColorFilter(new float[]{0, 0, 0, 0, 60,
                0, 0, 0, 0, 60, 0, 0, 0, 0, 90, -0.213f, -0.715f, -0.072f, 0, 255}));
        filter9Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 1, 0, 0, -30,
                0, 1, 0, 0, -60, 0, 0, 1, 0, -90, 0, 0, 0, 1, 0}));
        filter10Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, -60,
                0, 1, 0, 0, -60, 0, 0, 1, 0, -90, 0.213f, 0.715f, 0.072f, 0, 255}));
        filter11Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, -60,
                0, 1, 0, 0, -60, 0, 0, 1, 0, -90, -0.213f, -0.715f, -0.072f, 0, 255}));
        filter12Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, 0,
                0, 1, 0, 0, 0, 0, 0, 1, 0, 90, 0.213f, 0.715f, 0.072f, 0, 255}));
        filter13Button.setColorFilter(new ColorMatrixColorFilter(new float[]{0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0}));
        filter14Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1.375f, 0, 0, 0, 0,
                0, 1.390625f, 0, 0, 0, 0, 0, 1.1640625f, 0, 0, 0, 0, 0, 1.6796875f, 0}));
        filter15Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5234375f, 0, 0, 0, 0,
                0, 1.203125f, 0, 0, 0, 0, 0, 1.015625f, 0, 0, 0, 0, 0, 1.28125f, 0}));
        filter16Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0390625f, 0, 0, 0, 0,
                0, 1.3671875f, 0, 0, 0, 0, 0, 1.5f, 0, 0, 0, 0, 0, 1.4921875f, 0}));
        filter17Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1.5625f, 0, 0, 0, 0,
                0, 1.565625f, 0, 0, 0, 0, 0, 1f, 0, 0, 0, 0, 0, 1.5234375f, 0}));
        filter18Button.setColorFilter(new ColorMatrixColorFilter(new float[]{0.9609375f, 0, 0, 0, 0,
                0, 1.6171875f, 0, 0, 0, 0, 0, 1.40625f, 0, 0, 0, 0, 0, 1.2f, 0}));
        filter19Button.setColorFilter(new ColorMatrixColorFilter(new float[]{0.7109375f, 0, 0, 0, 0,
                0, 1.34375f, 0, 0, 0, 0, 0, 1.35625f, 0, 0, 0, 0, 0, 1.9921875f, 0}));
        filter20Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0703125f, 0, 0, 0, 0,
                0, 1.25f, 0, 0, 0, 0, 0, 1.140625f, 0, 0, 0, 0, 0, 1.4140625f, 0}));
        filter21Button.setColorFilter(new ColorMatrixColorFilter(new float[]{0.1953125f, 0, 0, 0, 0,
                0, 0.671875f, 0, 0, 0, 0, 0, 0.3984375f, 0, 0, 0, 0, 0, 1f, 0}));
        filter22Button.setColorFilter(new ColorMatrixColorFilter(new float[]{1.1953125f, 0, 0, 0, 0,
                0, 0.671875f, 0, 0, 0, 0, 0, 0.3984375f, 0, 0, 0, 0, 0, 1.8671875f, 0}));
    }

    /**
     * Back always returns to a new MainAct and finishes this screen instead of popping the task
     * stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SquareActivity_new.this, MainAct.class);
        startActivity(intent);
        finish();
    }

    /**
     * Lists the fonts from fontFiles, each row drawn in its own typeface. A row tap goes to
     * FontClickListener with this adapter and the row position.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        public EditText fontEditText;
        public String[] fontFileNames;

        /**
         * Keeps only the edit text and the font names.
         */
        public FontAdapter(SquareActivity_new activity, EditText editText, LinearLayout linearLayout, String[] fontFileNames) {
            this.fontEditText = editText;
            this.fontFileNames = fontFileNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frameadapter3, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FontViewHolder fontViewHolder = (FontViewHolder) viewHolder;
            // A Typeface is created from assets on every bind, so each recycled row shows the font
            // of its current position.
            fontViewHolder.fontTextView.setTypeface(Typeface.createFromAsset(SquareActivity_new.this.getResources().getAssets(), this.fontFileNames[i]));
            fontViewHolder.fontTextView.setOnClickListener(new FontClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.fontFileNames.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView fontTextView;

            public FontViewHolder(View view) {
                super(view);
                this.fontTextView = (TextView) view.findViewById(R.id.textView1);
            }
        }
    }

    /**
     * Shows one sticker image per resource id. A tap goes to StickerClickListener, which gets this
     * adapter and the position.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public int[] stickerIds;
        public StickerView stickerView;

        /**
         * Keeps the id array and the sticker view that StickerClickListener can reach through this
         * adapter.
         */
        public StickerAdapter(SquareActivity_new activity, int[] stickerIds, StickerView stickerView, RelativeLayout relativeLayout) {
            this.stickerIds = stickerIds;
            this.stickerView = stickerView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frameadapter2, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
            // Glide loads the drawable resource id straight into the row's image.
            Glide.with(SquareActivity_new.this).load(this.stickerIds[i]).into(stickerViewHolder.stickerImageView);
            stickerViewHolder.stickerImageView.setOnClickListener(new StickerClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.stickerIds.length;
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView stickerImageView;

            public StickerViewHolder(View view) {
                super(view);
                this.stickerImageView = (ImageView) view.findViewById(R.id.imgSticker);
            }
        }
    }

    /**
     * Shows one frame thumbnail per resource id. previewView is the backgroundView passed from the
     * frame menu, and FrameClickListener gets this adapter and the position.
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        public int[] frameIds;
        public ImageView previewView;

        public FrameAdapter(SquareActivity_new activity, int[] frameIds, ImageView imageView, RelativeLayout relativeLayout) {
            this.frameIds = frameIds;
            this.previewView = imageView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment1, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
            Glide.with(SquareActivity_new.this).load(this.frameIds[i]).into(frameViewHolder.frameImageView);
            frameViewHolder.frameImageView.setOnClickListener(new FrameClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.frameIds.length;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView frameImageView;

            public FrameViewHolder(View view) {
                super(view);
                // Looks up R.id.imgSticker, the same id the sticker rows use, because both row
                // layouts name their image that way.
                this.frameImageView = (ImageView) view.findViewById(R.id.imgSticker);
                RelativeLayout relativeLayout = (RelativeLayout) this.itemView.findViewById(R.id.addvalue);
            }
        }
    }
}
