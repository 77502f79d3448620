/*
 * Shows the files found in the PhotoFrameStudio folder on external storage as a vertical list.
 * onCreate collects each file's absolute path and name into two parallel lists and sorts both in
 * reverse order. It then hands them to PhotoAdapter with the file count and screen size. If the
 * folder does not exist, no adapter is attached and the list stays empty.
 */
package com.callarex.photoeditors;

import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapters.PhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Lists the images saved in the PhotoFrameStudio folder on external storage, sorted in descending
 * name order.
 */
public class SavedFiles extends AppCompatActivity {
    /**
     * Stays 0 when listFiles returns null, so the loop below adds nothing in that case.
     */
    public int imageCount;

    public int screenWidth;
    public RecyclerView recyclerView;
    /**
     * Same index as filePaths: entry i in both lists describes the same file once both are sorted.
     */
    public ArrayList<String> fileNames = new ArrayList<>();
    public ArrayList<String> filePaths = new ArrayList<>();
    public String fileName;
    public PhotoAdapter adapter;
    public int screenHeight;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savedfiles);

        toolbar = (Toolbar) findViewById(R.id.toolbar2);

        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setTitle("Saved Images");

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = (RecyclerView)findViewById(R.id.camera_viewr);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;


        // Built from the external storage root, so the list only shows files saved under this
        // exact folder name.
        File file = new File(Environment.getExternalStorageDirectory() + "/PhotoFrameStudio");
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles returns null when the path cannot be listed, for example when it is not a
            // directory or cannot be read.
            if (files == null) {
                Toast.makeText(this, "Sorry, No Images Saved..", Toast.LENGTH_SHORT).show();
            } else {
                imageCount = Objects.requireNonNull(file.listFiles()).length;
            }
            if (imageCount == 0) {
                Toast.makeText(this, "Sorry, No Images Saved.", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < imageCount; i++) {
                    // The path comes from a fresh listFiles call while the name comes from the
                    // files array. Both are read at the same index i.
                    String fileUrl = Objects.requireNonNull(file.listFiles())[i].getAbsolutePath();
                    if (files != null)
                        fileName = files[i].getName();
                    filePaths.add(fileUrl);

                    try {
                        fileNames.add(fileName);
                    } catch (Exception e) {
                    }
                }
            }
            // Every path is the same folder prefix plus the name, so sorting paths and names
            // separately keeps them paired. For example, names a.jpg, c.jpg, b.jpg become c.jpg,
            // b.jpg, a.jpg, and the paths follow the same order.
            Collections.sort(filePaths, Collections.reverseOrder());
            Collections.sort(fileNames, Collections.reverseOrder());
            // Caches up to 20 off-screen rows so scrolling back through recent items does not
            // rebind them.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
             // The adapter receives the screen height and width as well as the lists, along with
             // imageCount as its item count.
             adapter = new PhotoAdapter(this, filePaths, imageCount, fileNames, screenHeight, screenWidth);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the activity. super still runs for every item.
        if(id == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
