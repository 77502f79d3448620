/*
 * Home screen of the photo app: it requests storage permissions, takes a camera or gallery image,
 * sends it to DsPhotoEditorActivity, and then opens ImageViewer on the edited result. Results come
 * back through onActivityResult by request code: 2 for the camera, 200 for the gallery and 210 for
 * the editor. If a returned image cannot be read, the code asks for storage permission under code
 * 0. It saves the request code and intent in pendingRequestCode and pendingResult, and
 * onRequestPermissionsResult replays them once the permission is granted. The back key shows
 * either a promoted-apps exit dialog built from ClickState.moreApps or a plain confirm dialog.
 */
package com.callarex.photoeditors;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ClickState;
import app.gallery.NetworkChecker;
import core.app.helpers.LoadingTask;
import core.app.helpers.CancelListener;
import core.app.helpers.NoListener;
import core.app.helpers.ExitListener;
import core.app.helpers.IconAddsCallback;

import com.callarex.photoeditors.adds.ApiClient;
import com.callarex.photoeditors.adds.ApiService;
import com.callarex.photoeditors.adds.IconAdds;
import com.callarex.photoeditors.adds.IconAddsAdapter;
import com.callarex.photoeditors.adds.IconExitAdds;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;

public class StartActivity extends AppCompatActivity {
    public AdView adView;
    public Bitmap capturedBitmap;
    public static Uri selectedUri;
    public Uri savedUri;
    public Timer timer;
    /**
     * Reset to 0 each time the loading timer is started for the editor result.
     */
    public int loadingTicks=0;
    public Handler handler;
    /**
     * Set to true only in onAdLoaded, together with interstitialAd.
     */
    public boolean interstitialLoaded;
    public ProgressDialog loadingDialog;
    /**
     * Back-press counter read from and written back to the "contactsadds" preferences.
     */
    public int adCount=0;
    /**
     * Editor output folder for the camera path; it is set only after the camera copy has been
     * written.
     */
    public String outputDirectory;
    /** The image result that waits for the storage permission asked under code 0. */
    public int pendingRequestCode;
    /**
     * Intent saved together with pendingRequestCode, so the same result can be replayed after
     * permission code 0 is granted.
     */
    public Intent pendingResult;
    public MaterialAlertDialogBuilder exitDialogBuilder;
    public List<IconAdds.Data> iconAdsList;
    public List<IconAdds.Data> exitAdsList;
    public  IconAddsAdapter iconAdsAdapter;
    public IconExitAdds exitAdsAdapter;
    public RecyclerView addsRecycler;
    public  RelativeLayout addsLayout;
    public RelativeLayout savedFilesLayout;
    public ImageView selectFramesButton;
    public ImageView photoEditorButton;
    /**
     * Created in onCreate; onActivityResult and onBackPressed call it, so they depend on onCreate
     * having run.
     */
    public NetworkChecker connectionHelper;
    public AlertDialog alertDialog;
    public AlertDialog.Builder dialogBuilder;
    public View dialogView;
    public InterstitialAd interstitialAd;
    public String adCountPref;

    /**
     * The three request-code branches are separate ifs, not else-ifs; a given code matches at most
     * one of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Camera result: ACTION_IMAGE_CAPTURE was started without an output Uri, so the picture
        // arrives as a small bitmap in the "data" extra.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            boolean requirePermissions = false;
            Uri imageUri = null;
            // This checks the capture's own Uri, if it returned one. When a permission request
            // is made, the editor is opened for this result once the permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && needsStoragePermission(resultIntent.getData())) {
                requirePermissions = true;
                pendingRequestCode = requestCode;
                pendingResult = resultIntent;
                // While the permission request is pending, nothing else happens for this result;
                // case 0 in onRequestPermissionsResult calls back into this method.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
            Bundle extras = resultIntent.getExtras();
            if (extras != null) {
                capturedBitmap = (Bitmap) extras.get("data");
            }
            // A replay after a granted permission reaches this point, because checkSelfPermission
            // now reports granted and the condition above is false.
            if (!requirePermissions) {
                if (capturedBitmap != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
                    // insertImage stores the bitmap in the system MediaStore and returns its
                    // content Uri as a string, which becomes the editor input.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), capturedBitmap, "Title", null);

                    imageUri = Uri.parse(path);
                }
                // ClickState.imageUri is a shared static, so other screens can read the current
                // image.
                ClickState.imageUri=imageUri;
                Intent intent = new Intent(this, DsPhotoEditorActivity.class);
                intent.setData(ClickState.imageUri);
                try {
                    // A second, full-quality JPEG copy is written to a "PhotoFrameStudio" folder
                    // at the root of external storage.
                    File f = new File(Environment.getExternalStorageDirectory() + "/PhotoFrameStudio");

                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    // The name uses a two-digit day, month, four-digit year, an underscore, then
                    // 24-hour hours, minutes and seconds, so shots taken in different seconds get
                    // different names.
                    String date = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    String fileName = "Saved_" + date + ".jpg";
                    File y = new File(f.getAbsolutePath() + "/" + fileName);
                    Log.e("path...", y.getAbsolutePath() + "");

                    FileOutputStream fOut = new FileOutputStream(y);
                    // If there was no bitmap in the extras, this throws; the catch below logs it,
                    // and outputDirectory keeps its earlier value.
                    capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.close();

                    // The scan makes the new file visible to gallery apps; the callback only logs
                    // the path and Uri.
                    MediaScannerConnection.scanFile(this, new String[]{y.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });

                    Toast.makeText(this, "Image Save Successfully", Toast.LENGTH_SHORT).show();
                    outputDirectory = f.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("ds_photo_editor_output_directory", outputDirectory);
                // The camera and gallery paths hide the same two editor tools.
                intent.putExtra("ds_photo_editor_tools_to_hide", new int[]{11, 7});
                // Code 210 sends the edited image back to the third branch of this method.
                startActivityForResult(intent, 210);
            }
        }
        if (requestCode == 200 && resultCode == RESULT_OK) {

            // no returned data, or a capture action, means the image is in the camera cache file
            boolean isCamera = true;
            if (resultIntent != null && resultIntent.getData() != null) {
                String action = resultIntent.getAction();
                isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            Uri imageUri;
            if (isCamera) {
                File cacheDir = getExternalCacheDir();
                // With no external cache directory, the Uri is null.
                imageUri = cacheDir != null ? Uri.fromFile(new File(cacheDir.getPath(), "pickImageResult.jpeg")) : null;

            } else {
                imageUri = resultIntent.getData();
            }
            // selectedUri is static, so it outlives this activity instance.
            selectedUri=imageUri;
            boolean requirePermissions = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && needsStoragePermission(selectedUri)) {
                requirePermissions=true;
                pendingRequestCode = requestCode;
                pendingResult = resultIntent;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
            if(!requirePermissions){
                ClickState.imageUri=selectedUri;
                Intent intent = new Intent(this, DsPhotoEditorActivity.class);
                intent.setData(selectedUri);
                // Unlike the camera path, this passes the bare folder name rather than its full
                // path.
                intent.putExtra("ds_photo_editor_output_directory", "PhotoFrameStudio");
                intent.putExtra("ds_photo_editor_tools_to_hide", new int[]{11, 7});
                startActivityForResult(intent, 210);
            }
        }
        // This branch checks only for a non-null intent, not resultCode; it continues only if the
        // editor returned a Uri.
        if (requestCode == 210 && resultIntent != null) {
            Uri uri = resultIntent.getData();
            savedUri = uri;
            if (uri != null) {
                Log.d("saved", ""+uri);
                Log.d("saved0", ""+uri.toString());
                Log.d("saved1", ""+uri.getPath());
                // load an interstitial ad before opening the viewer
                if (connectionHelper.isConnected()) {
                    loadingDialog = ProgressDialog.show(this, null, "please wait loading ...", false, false);
                    timer = new Timer();
                    loadingTicks = 0;
                    handler = new Handler();
                    // LoadingTask runs immediately and then every 1000 ms on a background Timer;
                    // the Handler is created here on the main thread, so work can be posted back
                    // to the UI.
                    timer.schedule(new LoadingTask(this), 0, 1000);
                        MobileAds.initialize(this, new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {}
                        });
                        AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(this, getString(R.string.AdmobInterstitial), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // On failure, the timer and progress dialog are stopped, so the viewer
                            // does not open twice.
                            interstitialAd = null;
                            try {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                if (loadingDialog.isShowing() && loadingDialog != null) {
                                    loadingDialog.cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent1 = new Intent(StartActivity.this, ImageViewer.class);
                            // "saved" carries the full Uri string and "saved1" only its path part.
                            intent1.putExtra("saved", savedUri.toString());
                            intent1.putExtra("saved1", savedUri.getPath());
                            startActivity(intent1);
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd result) {
                            interstitialAd = result;
                            interstitialLoaded = true;
                        }
                    });
                } else {
                    Intent intent1 = new Intent(StartActivity.this, ImageViewer.class);
                    intent1.putExtra("saved", savedUri.toString());
                    intent1.putExtra("saved1", savedUri.getPath());
                    startActivity(intent1); }
            }

        }
    }


    @Override
    public void onBackPressed() {

        // The promoted-apps dialog is shown only when online and at least one app is listed;
        // otherwise the plain exit dialog is used.
        if (connectionHelper.isConnected()&&ClickState.moreApps.size() != 0) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogView = getLayoutInflater().inflate(R.layout.exitadds, null);
            dialogBuilder.setView(dialogView);
            alertDialog = dialogBuilder.create();
            int width=dialogView.getWidth();
            int height=dialogView.getHeight();

            final TextView no = (TextView) dialogView.findViewById(R.id.no);
            final TextView yes = (TextView) dialogView.findViewById(R.id.Yes);
            final TextView header = (TextView) dialogView.findViewById(R.id.header);
            final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.camera_viewr);
            final ImageView cancel=(ImageView) dialogView.findViewById(R.id.cancel);
            final LinearLayout liExit=(LinearLayout) dialogView.findViewById(R.id.Exit);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


            Log.d("adds", ClickState.moreApps+"");
            SharedPreferences prefA = getSharedPreferences("contactsadds", Context.MODE_PRIVATE);
            // The count is stored as a string; for example, a stored "3" is parsed, incremented to
            // 4 and saved back as "4".
            adCountPref= prefA.getString("nameadds", "0");
            if (adCountPref == null) {
                adCount = 0;
            } else {
                adCount = Integer.parseInt(adCountPref);
                adCount++;
                SharedPreferences.Editor editor = getSharedPreferences("contactsadds", MODE_PRIVATE).edit();
                editor.putString("nameadds",String.valueOf(adCount));
                editor.apply();
            }
            // Rotating by 2 moves each item two places later and wraps the last two to the front,
            // so [A,B,C,D,E] becomes [D,E,A,B,C]. The shared list stays rotated, so each back
            // press shows a different leading set.
            Collections.rotate(ClickState.moreApps,2);
            int count =0;
            if(ClickState.moreApps.size()==0){
                count =0;
                header.setText("");
            }
            else if(ClickState.moreApps.size()>=4){
                count =4;
                header.setText("[AD] More Apps");
            }
            else{
                count =ClickState.moreApps.size();
                header.setText("[AD] More Apps");

            }

            exitAdsAdapter=new IconExitAdds(this, ClickState.moreApps,count);
            recyclerView.setAdapter(exitAdsAdapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(4);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setLayoutManager(new GridLayoutManager(this,2));
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Each listener gets the activity, so it can act on this dialog and screen.
            cancel.setOnClickListener(new CancelListener(this));
            no.setOnClickListener(new NoListener(this));
            liExit.setOnClickListener(new ExitListener(this));
            // Touching outside does not close the dialog; only its own controls do.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        }
        else{
            // Plain exit confirmation, used when offline or when there are no promoted apps.
            exitDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
            exitDialogBuilder.setTitle("Are you sure want to Exit?");

            exitDialogBuilder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exit first brings up the home screen, then finishes this activity.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                    finish();
                }
            });
            // Cancel only closes the dialog.
            exitDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            exitDialogBuilder.create().show();
        }
    }

    /**
     * Sets up the toolbar, the promoted-icons request, the banner ad and the three entry points.
     * The permission-gated buttons continue in onRequestPermissionsResult on Android M and later;
     * below M they proceed directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        iconAdsList = new ArrayList<>();
        exitAdsList = new ArrayList<>();

        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);



        photoEditorButton = (ImageView) findViewById(R.id.photoeditor);
        selectFramesButton = (ImageView) findViewById(R.id.selectframes);
        savedFilesLayout=(RelativeLayout)findViewById(R.id.two);

        connectionHelper=new NetworkChecker(this);
        addsRecycler=(RecyclerView)findViewById(R.id.recycleadd);
        addsLayout=(RelativeLayout) findViewById(R.id.relativeads);
        // The icon list is requested only when online; the response goes to IconAddsCallback, and
        // the ads area is made visible before that response arrives.
        if (connectionHelper.isConnected()){
            try {
                ApiService apiService =  ApiClient.getClient().create(ApiService.class);
                Call<IconAdds> call = apiService.getIcons( "https://promo-service.example/apps/");
                call.enqueue(new IconAddsCallback(this));
                addsLayout.setVisibility(View.VISIBLE);
            }
            catch(NullPointerException e){
                e.printStackTrace();
            }

        }

         // The banner ad is requested on every start, whatever the network state.
         adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        photoEditorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 145 and 146 tell onRequestPermissionsResult which action to continue.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 145);
                }
                else{

                    showCameraGalleryDialog();
                }


            }
        });
        selectFramesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 146);
                }
                else{
                    Intent intent=new Intent(StartActivity.this,SelectFrame.class);
                    startActivity(intent);
                }


            }
        });
        // The saved-files area opens SavedFiles without any permission request; the toolbar
        // download item does the same.
        savedFilesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(StartActivity.this,SavedFiles.class);
                startActivity(i);

            }
        });

    }
    // check for permission
    @SuppressLint("NewApi")
    public boolean needsStoragePermission(Uri selectedUri) {
        // Tries to open the Uri; if it opens, no permission is needed. A FileNotFoundException
        // caused by an ErrnoException is read as needing permission. Any other exception returns
        // false, so the caller goes on without asking.
        try {
            getContentResolver().openInputStream(selectedUri).close();
            return false;
        } catch (FileNotFoundException e) {
            return e.getCause() instanceof ErrnoException;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Dialog offering camera (code 2) or gallery (code 200); each choice closes the dialog after
     * starting its activity.
     */
    public final void showCameraGalleryDialog(){
        dialogBuilder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.camgal, null);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout openCamera=(LinearLayout)dialogView.findViewById(R.id.OpenCamera);
        LinearLayout openGallery=(LinearLayout)dialogView.findViewById(R.id.OpenGallery);
        ImageView cancelImageButton=(ImageView)dialogView.findViewById(R.id.cancelimagegall) ;

        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is started only if some activity can handle the capture intent; the
                // dialog closes either way.
                if (intent.resolveActivity(StartActivity.this.getPackageManager()) != null) {
                    StartActivity.this.startActivityForResult(intent, 2);
                }
                alertDialog.cancel();
            }
        });
        openGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 200);
                alertDialog.cancel();
            }
        });
        cancelImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.menu_love, menu);
        return true;
    }

    /**
     * Each menu item is checked separately, and the method always returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id==R.id.action_download){
            Intent i=new Intent(StartActivity.this,SavedFiles.class);
            startActivity(i);
        }
        if(id==R.id.action_rateus){
            try {
                // The store app link is tried first; if no activity handles it, the web store page
                // is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
        if(id==R.id.action_privacy){
            Intent i=new Intent(StartActivity.this,Privay.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0: {
                // Asked by an image result that could not be read; once granted, it goes on.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onActivityResult(pendingRequestCode, RESULT_OK, pendingResult);
                }
                break;
            }
            case 145: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    showCameraGalleryDialog();
                } else {
                    Toast.makeText(this, "Please give Permission", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 146: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // This is the same action the frames button takes directly below Android M.
                    Intent intent=new Intent(StartActivity.this,SelectFrame.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Please give Permission", Toast.LENGTH_SHORT).show();
                }
                break;
            }


            default:
        }

    }


}
