/*
 * Shows a two-column grid of six frame icons for the category in ClickState.category, and forwards
 * image results to the editor. Result code 1 reads a camera thumbnail from the "data" extra and
 * inserts it into the MediaStore. Result code 200 uses either a cache file written by the camera
 * or the URI that was picked. Either way it sets ClickState.pickedUri, starts SquareActivity_new
 * and finishes. If the image cannot be opened without read-storage permission, the result is
 * parked in pendingRequestCode and pendingResult and the permission is asked under code 0.
 * onRequestPermissionsResult then replays onActivityResult once the permission is granted. A grant
 * under code 141 opens the camera-or-gallery dialog, and a code 210 result opens ImageViewer on
 * the saved image.
 */
package com.callarex.photoeditors;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ClickState;
import app.gallery.frames.CancelDialogListener;
import app.gallery.frames.DelayedDialogTask;
import app.gallery.frames.OpenCameraListener;
import app.gallery.frames.OpenGalleryListener;
import app.gallery.frames.PrefsHolder;
import app.gallery.adapters.PickerAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class MainAct extends AppCompatActivity {


    /**
     * Each array holds six icons for one category. onCreate picks the array by
     * ClickState.category, 0 to 5, in this order.
     */
    public static int[] christmasFrames = new int[]{R.mipmap.frame_19_icon, R.mipmap.frame_20_icon,R.mipmap.frame_21_icon,R.mipmap.frame_22_icon,R.mipmap.frame_23_icon,R.mipmap.frame_24_icon};
    public static int[] newYearFrames = new int[]{R.mipmap.frame_25_icon,R.mipmap.frame_26_icon,R.mipmap.frame_27_icon,R.mipmap.frame_28_icon,R.mipmap.frame_29_icon,R.mipmap.frame_30_icon};
    public static int[] birthdayFrames = new int[]{R.mipmap.frame_7_icon,R.mipmap.frame_8_icon,R.mipmap.frame_9_icon,R.mipmap.frame_10_icon,R.mipmap.frame_11_icon,R.mipmap.frame_12_icon};
    public static int[] sankranthiFrames = new int[]{R.mipmap.frame_31_icon,R.mipmap.frame_32_icon,R.mipmap.frame_33_icon,R.mipmap.frame_34_icon,R.mipmap.frame_35_icon,R.mipmap.frame_36_icon};
    public static int[] goodMorningFrames = new int[]{R.mipmap.frame_1_icon,R.mipmap.frame_2_icon,R.mipmap.frame_3_icon,R.mipmap.frame_4_icon,R.mipmap.frame_5_icon,R.mipmap.frame_6_icon};
    public static int[] goodNightFrames = new int[]{R.mipmap.frame_13_icon,R.mipmap.frame_14_icon,R.mipmap.frame_15_icon,R.mipmap.frame_16_icon,R.mipmap.frame_17_icon,R.mipmap.frame_18_icon};


    /**
     * The latest camera thumbnail. It is only overwritten when a code 1 result carries extras, so
     * a result without extras reuses the previous bitmap.
     */
    public Bitmap mbitmap;
    /**
     * Display size in pixels, measured in onCreate and handed to PickerAdapter.
     */
    public int height;
    public int width;
    /** Static, so the value is shared by every instance. */
    public static Uri pickedUri;
    /** The image result that waits for the storage permission asked under code 0. */
    public int pendingRequestCode;
    /**
     * Replayed unchanged by onRequestPermissionsResult, with resultCode forced to RESULT_OK.
     */
    public Intent pendingResult;

    /**
     * Copy of ClickState.category taken once in onCreate; later changes are not seen until the
     * activity is created again.
     */
    public int catogory;

    public AdView mAdView;
    public TextView toolText;
    public RecyclerView recyclerView;

    public PickerAdapter pickerAdapter;


    /**
     * The camera-or-gallery dialog, built when permission code 141 is granted; its listeners
     * receive this activity.
     */
    public View mView;
    public AlertDialog mDialog;
    public AlertDialog.Builder alert;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode,resultCode,result);

        // If a permission request is issued, nothing is launched from this
        // result until the permission is granted.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Permission is asked only when all three hold: API 23 or higher, the permission
                // is not held, and opening the result's data URI fails for lack of it.
                boolean requirePermissions = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && needsStoragePermission(result.getData())) {
                    requirePermissions = true;
                    pendingRequestCode = requestCode;
                    pendingResult = result;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
                // Extras are read even when handling is deferred, so mbitmap is set now and set
                // again on the replay.
                Bundle extras = result.getExtras();
                if (extras!= null){
                    mbitmap = (Bitmap) extras.get("data");
                }

                if (!requirePermissions) {
                    Bitmap imageBitmap=mbitmap;
                    Uri tempUri = null;
                    if (imageBitmap != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
                        // insertImage stores the bitmap as a new MediaStore image titled "Title"
                        // and returns that row's URI string, which becomes the editor's input.
                        tempUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, "Title", null));

                    }
                    // With no bitmap, tempUri stays null and the editor is still started with a
                    // null image.
                    ClickState.pickedUri = tempUri;
                    Intent intent = new Intent(this, SquareActivity_new.class);
                    intent.putExtra("image", tempUri);
                    startActivity(intent);
                    // Finishing means pressing back in the editor does not return to this grid.
                    finish();

                }
            }

        }


        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {

                // A result with no data URI is taken as camera output written to the external
                // cache file. With a data URI, the action decides: a gallery pick that comes back
                // with a null action gives isCamera false, and the URI is used.
                boolean isCamera = true;
                if (result != null && result.getData() != null) {
                    String action = result.getAction();
                    isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
                if (isCamera) {
                    File cacheDir = getExternalCacheDir();
                    // If external cache storage is unavailable, pickedUri becomes null.
                    pickedUri = cacheDir != null ? Uri.fromFile(new File(cacheDir.getPath(), "pickImageResult.jpeg")) : null;
                } else {
                    pickedUri = result.getData();
                }
                boolean requirePermissions = false;
                // This request uses code 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && needsStoragePermission(pickedUri)) {
                    requirePermissions = true;
                    pendingRequestCode = requestCode;
                    pendingResult = result;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
                if (!requirePermissions) {
                    // The URI goes into both static fields and the "image" extra, so the editor
                    // can read it either way.
                    ClickState.pickedUri = pickedUri;
                    Intent intent = new Intent(this, SquareActivity_new.class);
                    intent.putExtra("image", pickedUri);
                    startActivity(intent);
                    finish();
                }
            }

        }

        // No resultCode check here, only a result intent is needed. ImageViewer gets the URI
        // string as "saved" and the bare path as "saved1"; it loads and deletes by the path.
        if (requestCode == 210 && result != null) {



            // A result without a data URI opens nothing.
            Uri uri = result.getData();

            if (uri != null) {
                Log.d("saved", "" + uri);

                Log.d("saved0", "" + uri.toString());

                Log.d("saved1", "" + uri.getPath());
                // MainAct is not finished here, so backing out of ImageViewer returns to this
                // grid.
                Intent intent = new Intent(MainAct.this, ImageViewer.class);
                intent.putExtra("saved", uri.toString());
                intent.putExtra("saved1", uri.getPath());
                startActivity(intent);


            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_mainact);


        // Created once per process and shared through PrefsHolder.
        if (PrefsHolder.prefs == null) {
            PrefsHolder.prefs = getSharedPreferences("PixelEffect", MODE_PRIVATE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The title is left blank; the visible heading is toolText, set in the category switch.
        toolbar.setTitle("");

        toolText = findViewById(R.id.tooltext);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        recyclerView = findViewById(R.id.recycler_view_home);
        recyclerView.setHasFixedSize(true);
        // A cache of 20 views is more than the six icons, so every grid item stays cached.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);
        // Two columns with six icons give three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        DisplayMetrics metrics = new DisplayMetrics();
        // Gives the current display size, for example 1080 by 1920 in portrait.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        catogory=ClickState.category;

        // A category outside 0..5 leaves pickerAdapter null, and the grid stays empty.
        switch (catogory){
             case 0:
                // Every case passes the same width, height and category; only the icon array and
                // heading differ.
                pickerAdapter = new PickerAdapter(MainAct.this, christmasFrames, width, height,catogory);
                toolText.setText("Christmas Photo Frames");
                break;

            case 1:
                pickerAdapter = new PickerAdapter(MainAct.this, newYearFrames, width, height,catogory);
                toolText.setText("NewYear Photo Frames");
                break;

            case 2:
                pickerAdapter = new PickerAdapter(MainAct.this, birthdayFrames, width, height,catogory);
                toolText.setText("Birthday Wishes");
                break;


            case 3:
                pickerAdapter = new PickerAdapter(MainAct.this, sankranthiFrames, width, height,catogory);
                toolText.setText("Sankranthi Photo Frames");
                break;

            case 4:
                pickerAdapter = new PickerAdapter(MainAct.this, goodMorningFrames, width, height,catogory);
                toolText.setText("GoodMorning Photo Frames");
                break;

            case 5:
                pickerAdapter = new PickerAdapter(MainAct.this, goodNightFrames, width, height,catogory);
                toolText.setText("GoodNight Photo Frames");
                break;
        }

        // A null adapter is accepted and shows an empty grid.
        recyclerView.setAdapter(pickerAdapter);

        // The toolbar becomes the action bar only after it is configured; this class inflates no
        // options menu.
        getDelegate().setSupportActionBar(toolbar);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is asked by an image result that could not be read; once granted, it goes on.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The permission is now held, so the replayed call skips the permission branch and
            // cannot loop. A denial drops the parked result and nothing is launched.
            onActivityResult(pendingRequestCode, RESULT_OK, pendingResult);
        }
        if (requestCode == 141) {
            // An empty grant array, as when the request is cancelled, is treated like a denial: a
            // toast is shown and the activity closes.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MainAct.this,"Please give Permission",Toast.LENGTH_SHORT).show();
                finish();
            } else {

                alert = new AlertDialog.Builder(MainAct.this);
                mView = getLayoutInflater().inflate(R.layout.camgal, null);
                alert.setView(mView);
                mDialog = alert.create();
                // The transparent window background lets the inflated layout's own shape show.
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                LinearLayout lo_camera = (LinearLayout) mView.findViewById(R.id.OpenCamera);
                LinearLayout lo_gallery = (LinearLayout) mView.findViewById(R.id.OpenGallery);
                ImageView cancel = (ImageView) mView.findViewById(R.id.cancelimagegall);


                // The no-argument Handler posts to the looper of the calling thread. The
                // DelayedDialogTask runs 1000 ms later, after the dialog has already been shown
                // below.
                new Handler().postDelayed(new DelayedDialogTask(MainAct.this), 1000);

                lo_camera.setOnClickListener(new OpenCameraListener(MainAct.this));
                lo_gallery.setOnClickListener(new OpenGalleryListener(MainAct.this));
                cancel.setOnClickListener(new CancelDialogListener(MainAct.this));

                mDialog.show();

            }
        }
    }

    // true when the uri cannot be opened because storage permission is missing
    @SuppressLint("NewApi")
    public boolean needsStoragePermission(Uri selectedImage) {
        // The stream is opened only to test access and is closed at once. True is returned only
        // for a FileNotFoundException caused by an ErrnoException. Any other failure returns
        // false, and the caller then goes on without asking.
        try {
            getContentResolver().openInputStream(selectedImage).close();
            return false;
        } catch (FileNotFoundException e) {
            if (e.getCause() instanceof ErrnoException) {
                return true;
            }

        }

        catch(Exception e) {

        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Back does not return to the previous screen: it starts SelectFrame and closes this one.
        startActivity(new Intent(MainAct.this, SelectFrame.class));
        finish();

    }
}
