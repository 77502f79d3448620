/*
 * Shows an image saved at a file path taken from the launching intent, and lets the user share it
 * or remove it from the media store. onCreate reads the path and a "crea" marker from the intent.
 * It builds shareApps from the installed ones among seven fixed package names and adds a final
 * "more" entry. It loads the image with Glide, and when the network is up it fetches ad icons. A
 * grid tap sends the file at savedPath through ACTION_SEND, either to the tapped package or
 * through an open chooser. The delete menu item calls deleteFromMediaStore and then either opens
 * MainAct or finishes, depending on "crea".
 */
package com.callarex.photoeditors;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.NetworkChecker;
import app.gallery.frames.IconsCallback;
import app.gallery.frames.ShareAppsAdapter;

import com.callarex.photoeditors.adds.ApiClient;
import com.callarex.photoeditors.adds.ApiService;
import com.callarex.photoeditors.adds.IconAdds;
import com.callarex.photoeditors.adds.IconAddsAdapter;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends AppCompatActivity {

    public ImageView savedImage;

    /**
     * savedPath is a plain file path from the "saved1" extra and is used for display, sharing and
     * deletion; createdFrom comes from "crea" and is only ever tested for null.
     */
    public String savedPath,createdFrom;
    public GridView shareGrid;
    public ShareAppsAdapter shareAdapter;

    /**
     * Package names shown in the share grid, in the order onCreate adds them, with "more" always
     * last.
     */
    public ArrayList<String> shareApps = new ArrayList<String>();

    // ad icons

    public List<IconAdds.Data> iconList, iconAddList;

    public RelativeLayout adsLayout;

    public RecyclerView adRecyclerView;

    public IconAddsAdapter iconAdapter;

    public NetworkChecker networkChecker;

    public Toolbar toolbar;

    public AdView adView;

    /**
     * Removes the MediaStore row whose _data column equals this file's path. It tries the
     * canonical path first, and falls back to the absolute path only if nothing was deleted and
     * the two strings differ.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String absolutePath;

        try {
            // getCanonicalPath resolves symbolic links and "." or ".." segments. It can throw
            // IOException, and then the unresolved absolute path is used.
            absolutePath = file.getCanonicalPath();
        } catch (IOException e) {
            absolutePath = file.getAbsolutePath();
        }
        // The "external" files URI covers every media type in shared storage, so one query matches
        // the row whatever its kind.
        Uri files = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed, so 0 means no row stored the canonical path.
        if (contentResolver.delete(files, "_data=?", new String[]{absolutePath}) == 0) {
            String absolutePath2 = file.getAbsolutePath();
            // Skips a second query that would repeat the first when both path forms are the same
            // string.
            if (!absolutePath2.equals(absolutePath)) {
                contentResolver.delete(files, "_data=?", new String[]{absolutePath2});
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewer);


        // for ad icons

        iconList = new ArrayList<>();
        iconAddList = new ArrayList<>();

        // toolBar

        toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        // Clicks on the up arrow arrive in onOptionsItemSelected as android.R.id.home, which
        // finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // for ad icons

        networkChecker = new NetworkChecker(this);

        adRecyclerView = findViewById(R.id.recycleadd);
        adsLayout = findViewById(R.id.relativeads);

        // The icon request is only made when connected. IconsCallback gets this activity and
        // handles the reply asynchronously. The ads layout is made visible right after enqueue,
        // before any reply arrives.
        if (networkChecker.isConnected()) {
            try {
                ApiClient.getClient().create(ApiService.class).getIcons("https://api.photoframes.example/apps/")
                        .enqueue(new IconsCallback(this));
                adsLayout.setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        adView = findViewById(R.id.adView);
        // The banner ad is requested whether or not the network check passed.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getIntent().getStringExtra("saved");
        // Only the Glide load below checks this for null; sharing and deleting build a File from
        // it directly.
        savedPath = getIntent().getStringExtra("saved1");

        createdFrom = getIntent().getStringExtra("crea");

        shareGrid = findViewById(R.id.share_grid);
        Button viewAll = findViewById(R.id.savedfiles);



        // Each call scans the full installed-application list, so seven package names mean seven
        // scans.
        final boolean isWhatsappInstalled = isPackageInstalled("com.whatsapp");
        final boolean isfacebookInstalled = isPackageInstalled("com.facebook.katana");
        final boolean isinstagramInstalled = isPackageInstalled("com.instagram.android");
        final boolean istwiterInstalled = isPackageInstalled("com.twitter.android");
        final boolean ismohallaInstalled = isPackageInstalled("in.mohalla.sharechat");
        final boolean isBuzzInstalled = isPackageInstalled("app.buzz.share");
        final boolean isHikeInstalled = isPackageInstalled("com.bsb.hike");


        // The order of these checks fixes the order of icons in the grid.
        if (isWhatsappInstalled) {
            shareApps.add("com.whatsapp");
        }
        if (isfacebookInstalled) {
            shareApps.add("com.facebook.katana");
        }
        if (isinstagramInstalled) {
            shareApps.add("com.instagram.android");
        }
        if (istwiterInstalled) {
            shareApps.add("com.twitter.android");
        }
        if (ismohallaInstalled) {
            shareApps.add("in.mohalla.sharechat");
        }
        if (isBuzzInstalled) {
            shareApps.add("app.buzz.share");
        }
        if (isHikeInstalled) {
            shareApps.add("com.bsb.hike");
        }

        // The click handler compares the tapped label with this exact string to pick the
        // open-chooser branch.
        shareApps.add("more");

        shareAdapter = new ShareAppsAdapter(ImageViewer.this, shareApps);
        shareGrid.setAdapter(shareAdapter);
        savedImage = findViewById(R.id.savedimage);



        if (savedPath != null) {
            Glide.with(this).load("file://" + savedPath).into(savedImage);

        }

        // consume move events so the share grid does not scroll
        shareGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false for every other action lets taps pass through, so item clicks
                // still fire.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String packageName = getPackageName();
                // The else branch passes this same label text to setPackage, so any label other
                // than "more" has to be a package name for the targeted share to resolve.
                TextView txt = view.findViewById(R.id.t);
                ImageView img = view.findViewById(R.id.i);

                if (txt.getText().toString().equals("more")) {
                    String share_text = getPackageName() + "\n" + getResources().getString(R.string.shareustext);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                     final File f = new File(savedPath);
                    Uri bmpUri = Uri.fromFile(f);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    intent.setType("image/jpeg");

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(ImageViewer.this, "com.callarex.photoeditors.fileProvider",
                                new File(savedPath));
                        intent.setDataAndType(photoURI, "image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);

                    } else {
                        // Below N, the raw file URI is passed as is.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
                    }
                    try {
                        // Exceptions from starting the chooser, such as no matching activity, are
                        // only logged.
                        startActivity(Intent.createChooser(intent, "Select"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("hello", "" + txt.getText().toString());
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String share_text = getResources().getString(R.string.shareustext);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    final File f = new File(savedPath);
                    Uri bmpUri = Uri.fromFile(f);
                    // setPackage limits resolution to that one app, so the chooser offers at most
                    // that target.
                    intent.setPackage(txt.getText().toString());
                    intent.putExtra(Intent.EXTRA_STREAM, bmpUri);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(ImageViewer.this, "com.callarex.photoeditors.fileProvider",
                                new File(savedPath));
                        intent.setDataAndType(photoURI, "image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);

                    } else {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
                    }
                    try {
                        startActivity(Intent.createChooser(intent, "Select"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });


    }

    /**
     * Returns true on the first exact package-name match and false if none matches, including when
     * the list is empty.
     */
    public boolean isPackageInstalled(String packagename) {

        List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo a : apps) {
            if (a.packageName.equals(packagename)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen without opening any other.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        // Returning true makes the inflated delete menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();



        if (id == R.id.action_delete) {

            // Both branches delete the same row. When "crea" was passed, a fresh MainAct is
            // started with a "noadd" extra and this screen stays on the stack; otherwise it
            // finishes back to its caller.
            if (createdFrom!=null) {

                ContentResolver resolver = getContentResolver();

                File file = new File(savedPath);

                deleteFromMediaStore(resolver, file);

                // The toast shows even when deleteFromMediaStore matched no row.
                Toast.makeText(ImageViewer.this, "Image Deleted", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(this, MainAct.class);
                intent.putExtra("noadd", "noadd");
                startActivity(intent);

            }else {
                ContentResolver resolver = getContentResolver();

                File file = new File(savedPath);

                deleteFromMediaStore(resolver, file);

                Toast.makeText(ImageViewer.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                finish();
            }

        }

        if (id == android.R.id.home) {
            finish();
        }

        // Handled items still fall through to the superclass, which returns false for items it
        // does not know.
        return super.onOptionsItemSelected(item);
    }
}
