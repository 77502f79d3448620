/*
 * Shows files from a list of paths as image thumbnails with their file names in a RecyclerView.
 * Each bind loads the file through Glide, using centerInside scaling on screens 720 pixels wide or
 * less and fitCenter otherwise, and attaches an ImageClickListener holding the position. The item
 * count is supplied separately from the list. ImageClickListener reads the same public paths list
 * to find what to open.
 */
package app.gallery.adapters;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callarex.photoeditors.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {
    public ArrayList<String> paths = new ArrayList<>();
    public Activity activity;
    public int itemCount;
    public int screenWidth;

    /**
     * Keeps the given list by reference, replacing the empty default list. itemCount must not
     * exceed paths.size(), because getItemCount returns it and binding indexes the list directly;
     * for example, a count of 5 with 3 paths throws on position 3.
     */
    public PhotoAdapter(FragmentActivity activity, ArrayList<String> paths, int itemCount, ArrayList<String> duration, int height, int screenWidth) {
        this.activity = activity;
        this.paths = paths;
        this.itemCount = itemCount;
        this.screenWidth = screenWidth;
    }

    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cam_item, parent, false);
        PhotoHolder holder = new PhotoHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PhotoHolder photoHolder = (PhotoHolder) holder;

        Uri data = Uri.fromFile(new File(paths.get(position)));

        File f = new File(paths.get(position));
        // getName drops the directories, so /a/b/pic.jpg shows as pic.jpg.
        String filename = f.getName();

        photoHolder.textView.setText(filename);

         // screenWidth is the value passed in, while the holder below measures the display itself;
         // a width of exactly 720 takes the centerInside branch.
         if (screenWidth<=720){
            RequestOptions options = new RequestOptions().centerInside();
            Glide.with(activity).load("file://" + paths.get(position)).apply(options).into(photoHolder.imageView);
        }else {
             RequestOptions options = new RequestOptions().fitCenter();
             Glide.with(activity).load("file://" + paths.get(position)).apply(options).into(photoHolder.imageView);
        }
        photoHolder.itemView.setOnClickListener(new ImageClickListener(PhotoAdapter.this,   position));
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CardView cardView;
        public TextView textView;

        public PhotoHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_full_1);
            cardView = (CardView) itemView.findViewById(R.id.card_view_back);
            textView = (TextView) itemView.findViewById(R.id.text_full_1);

            DisplayMetrics metrics = new DisplayMetrics();
            // The width is measured in pixels for each holder, from the activity's default
            // display.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


            if (metrics.widthPixels <= 720) {
                cardView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
            } else {
                cardView.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
