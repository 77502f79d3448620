/*
 * Shows the frame categories as a two-column grid under a banner ad. Titles and icons are two
 * parallel six-entry arrays passed together to FrameAdapter, with the screen size. Pressing back
 * opens StartActivity instead of returning to whatever screen came before.
 */
package com.callarex.photoeditors;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapters.FrameAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SelectFrame extends AppCompatActivity {

    public RecyclerView framesRecycler;
    public FrameAdapter frameAdapter;
    /**
     * Index i here pairs with frameIcons[i]. Both arrays hold six entries, so adding a category
     * means adding to both in the same position.
     */
    public String [] frameTitles = {"Christmas",
            "Happy New Year",
            "Birthday Wishes",
            "Sankranti Frames",
            "Good Moring",
            "Good Night"};
    public int screenHeight;
    public int screenWidth;
    /**
     * Static, so the same icon list is shared by every instance and can be reached without one.
     */
    public static int[] frameIcons = {R.mipmap.frame_20_icon,R.mipmap.frame_25_icon,R.mipmap.frame_11_icon ,R.mipmap.frame_31_icon,R.mipmap.frame_1_icon,R.mipmap.frame_18_icon};


    public AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_frame);
        // The banner ad is requested as soon as the layout is set, independently of the grid
        // setup.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        framesRecycler = (RecyclerView)findViewById(R.id.framesselect);
        framesRecycler.setHasFixedSize(true);
        // Six matches the number of categories, so every cell can stay cached once created.
        framesRecycler.setItemViewCacheSize(6);
        framesRecycler.setDrawingCacheEnabled(true);
        framesRecycler.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        // Nested scrolling is turned off so the grid does not scroll separately from any parent
        // scroll container in the layout.
        framesRecycler.setNestedScrollingEnabled(false);

        framesRecycler.setLayoutManager(new GridLayoutManager(this,2));

        // The screen size is measured after the layout manager is set but before the adapter is
        // created, because the adapter takes the width and height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;


         frameAdapter = new FrameAdapter(this, frameIcons, screenWidth, screenHeight, frameTitles);
        framesRecycler.setAdapter(frameAdapter);
        frameAdapter.notifyDataSetChanged();

    }
    @Override
    public void onBackPressed() {
        // Overrides the default back action: it starts StartActivity explicitly, then finishes
        // this screen so it is not left on the back stack.
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();
    }
}
