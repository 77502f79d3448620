/*
 * Lets the user pick one of 40 LUT filters for the picture in the activity's main image view, and
 * shows a filtered preview on each filter button. onCreateView saves the current drawable and
 * takes its bitmap as the source. It clears the activity's selected LUT to -1, pairs each button
 * id with the LUT resource at the same index of the two parallel arrays, and starts ThumbnailTask.
 * A click starts FilterApplyTask on the full source bitmap, records the chosen LUT on the activity
 * and highlights that button. Both tasks show the activity's loading indicator first and dismiss
 * it when done.
 */
package app.photo.adjust;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.imagefilter.ImageFilters;

import com.callarex.photoeditors.R;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;

import java.util.ArrayList;

/**
 * A {@link Fragment} to apply filters on an {@link Bitmap}.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {

    // The array containing all the button ids.
    public int[] buttonIds = {R.id.ds_photo_editor_btn_filter_lut_1,
            R.id.ds_photo_editor_btn_filter_lut_2,
            R.id.ds_photo_editor_btn_filter_lut_3,
            R.id.ds_photo_editor_btn_filter_lut_4,
            R.id.ds_photo_editor_btn_filter_lut_5,
            R.id.ds_photo_editor_btn_filter_lut_6,
            R.id.ds_photo_editor_btn_filter_lut_7,
            R.id.ds_photo_editor_btn_filter_lut_8,
            R.id.ds_photo_editor_btn_filter_lut_9,
            R.id.ds_photo_editor_btn_filter_lut_10,
            R.id.ds_photo_editor_btn_filter_lut_11,
            R.id.ds_photo_editor_btn_filter_lut_12,
            R.id.ds_photo_editor_btn_filter_lut_13,
            R.id.ds_photo_editor_btn_filter_lut_14,
            R.id.ds_photo_editor_btn_filter_lut_15,
            R.id.ds_photo_editor_btn_filter_lut_16,
            R.id.ds_photo_editor_btn_filter_lut_17,
            R.id.ds_photo_editor_btn_filter_lut_18,
            R.id.ds_photo_editor_btn_filter_lut_19,
            R.id.ds_photo_editor_btn_filter_lut_20,
            R.id.ds_photo_editor_btn_filter_lut_21,
            R.id.ds_photo_editor_btn_filter_lut_22,
            R.id.ds_photo_editor_btn_filter_lut_23,
            R.id.ds_photo_editor_btn_filter_lut_24,
            R.id.ds_photo_editor_btn_filter_lut_25,
            R.id.ds_photo_editor_btn_filter_lut_26,
            R.id.ds_photo_editor_btn_filter_lut_27,
            R.id.ds_photo_editor_btn_filter_lut_28,
            R.id.ds_photo_editor_btn_filter_lut_29,
            R.id.ds_photo_editor_btn_filter_lut_30,
            R.id.ds_photo_editor_btn_filter_lut_31,
            R.id.ds_photo_editor_btn_filter_lut_32,
            R.id.ds_photo_editor_btn_filter_lut_33,
            R.id.ds_photo_editor_btn_filter_lut_34,
            R.id.ds_photo_editor_btn_filter_lut_35,
            R.id.ds_photo_editor_btn_filter_lut_36,
            R.id.ds_photo_editor_btn_filter_lut_37,
            R.id.ds_photo_editor_btn_filter_lut_38,
            R.id.ds_photo_editor_btn_filter_lut_39,
            R.id.ds_photo_editor_btn_filter_lut_40};

    // The array containing all the lut ids.
    public int[] lutResIds = {R.drawable.ds_lut_1,
            R.drawable.ds_lut_2,
            R.drawable.ds_lut_3,
            R.drawable.ds_lut_4,
            R.drawable.ds_lut_5,
            R.drawable.ds_lut_6,
            R.drawable.ds_lut_7,
            R.drawable.ds_lut_8,
            R.drawable.ds_lut_9,
            R.drawable.ds_lut_10,
            R.drawable.ds_lut_11,
            R.drawable.ds_lut_12,
            R.drawable.ds_lut_13,
            R.drawable.ds_lut_14,
            R.drawable.ds_lut_15,
            R.drawable.ds_lut_16,
            R.drawable.ds_lut_17,
            R.drawable.ds_lut_18,
            R.drawable.ds_lut_19,
            R.drawable.ds_lut_20,
            R.drawable.ds_lut_21,
            R.drawable.ds_lut_22,
            R.drawable.ds_lut_23,
            R.drawable.ds_lut_24,
            R.drawable.ds_lut_25,
            R.drawable.ds_lut_26,
            R.drawable.ds_lut_27,
            R.drawable.ds_lut_28,
            R.drawable.ds_lut_29,
            R.drawable.ds_lut_30,
            R.drawable.ds_lut_31,
            R.drawable.ds_lut_32,
            R.drawable.ds_lut_33,
            R.drawable.ds_lut_34,
            R.drawable.ds_lut_35,
            R.drawable.ds_lut_36,
            R.drawable.ds_lut_37,
            R.drawable.ds_lut_38,
            R.drawable.ds_lut_39,
            R.drawable.ds_lut_40};

    // The linear layout containing all the filter buttons.
    public LinearLayout buttonContainer;

    // The smaller screen dimension in pixels.
    public int thumbSize;

    // The lut id by button id.
    public SparseIntArray lutIdByButtonId;

    // The source bitmap.
    public Bitmap sourceBitmap;

    // The activity.
    public DsPhotoEditorActivity activity;

    /**
     * Creates a new FilterFragment.
     */
    public FilterFragment() {
    }

    /**
     * Each click filters the source bitmap captured in onCreateView, not the image currently
     * shown, so a second filter replaces the first instead of stacking on it. Tasks started with
     * execute() run one after another on AsyncTask's default serial executor, so rapid clicks, or
     * a click while thumbnails are still being built, are processed in order. A view id missing
     * from lutIdByButtonId records -1 on the activity, the value that means no filter is selected.
     */
    @Override
    public void onClick(View v) {
        // Apply the filter to the bitmap.
        new FilterApplyTask().execute(v.getId());

        // Set filter lut id to activity.
        activity.filterLutIdValue = lutIdByButtonId.get(v.getId(), -1);

        // Reset background color of button container.
        for (int childIndex = 0; childIndex < buttonContainer.getChildCount(); ++childIndex) {
            // Clearing every child first leaves the clicked button as the only highlighted one
            // after the next step.
            buttonContainer.getChildAt(childIndex).setBackgroundResource(android.R.color.transparent);
        }

        // Update background.
        v.setBackgroundColor(Color.MAGENTA);
    }

    /**
     * The host must be a DsPhotoEditorActivity, since the cast below throws ClassCastException for
     * any other activity. All setup needs the image view to already hold a drawable; without one
     * the fragment shows an error and removes itself, but it still returns the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup view.
        View view = inflater.inflate(R.layout.fragment_ds_photo_editor_filters, container, false);

        // Setup activity title bar.
        activity = ((DsPhotoEditorActivity) getActivity());
        // The title is updated before the drawable check, so it changes even when the fragment is
        // about to be popped.
        activity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_filter));

        // Get drawable.
        Drawable drawable = activity.dsMainImageView.getDrawable();

        // The drawable must be a BitmapDrawable because its bitmap is taken by a cast; it is saved
        // on the activity before any filter replaces the image.
        if (drawable != null) {
            // Save current drawable.
            activity.saveCurrentDrawable(drawable);

            // Get bitmap.
            sourceBitmap = ((BitmapDrawable) drawable).getBitmap();

            // Reset filter lut id.
            activity.filterLutIdValue = -1;

            // Get the smaller screen dimension.
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            // On a 1080 x 1920 display thumbSize is 1080 in either orientation, and ThumbnailTask
            // later makes thumbnails 1080 / 6 = 180 pixels wide.
            thumbSize = Math.min(width, height);

            // Get button container.
            buttonContainer = view.findViewById(R.id.fragment_ds_photo_editor_filters_button_container);

            // Setup sparse array.
            lutIdByButtonId = new SparseIntArray();

            // Initialize buttons.
            for (int i = 0; i < buttonIds.length; ++i) {

                // Add on click listener to the view.
                view.findViewById(buttonIds[i]).setOnClickListener(this);

                // Store the LUT id associated with the button id.
                lutIdByButtonId.append(buttonIds[i], lutResIds[i]);
            }

            // Started last because its background work reads thumbSize, sourceBitmap and
            // lutIdByButtonId, which are all set above.
            new ThumbnailTask().execute();
        } else {

            // Drawable is null.
            Toast.makeText(activity, getString(R.string.ds_photo_editor_error_unknown), Toast.LENGTH_LONG).show();
            // Removes this fragment again; no listeners or thumbnail work were set up on this
            // path.
            getFragmentManager().popBackStack();
        }

        // Return layout.
        return view;
    }

    /**
     * ThumbnailTask
     */
    public class ThumbnailTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
        /**
         * Runs on the UI thread before doInBackground, so the indicator is visible while the
         * thumbnails are computed.
         */
        public void onPreExecute() {
            super.onPreExecute();

            // Show loading indicator.
            activity.showLoadingIndicator();
        }

        /**
         * Scales the source once and filters that small copy with every LUT, rather than the
         * full-size source. The height keeps the aspect ratio in integer arithmetic: a 4000 x 3000
         * source with size 180 gives 3000 * 180 / 4000 = 135, so the copy is 180 x 135.
         */
        @Override
        public ArrayList<Bitmap> doInBackground(Void... voids) {

            // Set thumbnail size.
            int size = thumbSize / 6;

            // Create a browsable size version of the source bitmap.
            Bitmap browsableBitmap = Bitmap.createScaledBitmap(sourceBitmap, size, sourceBitmap.getHeight() * size / sourceBitmap.getWidth(), true);

            // Configure the thumbnails for each filter button.
            ArrayList<Bitmap> thumbBitmaps = new ArrayList<>();

            // Iterates in buttonIds order so that list index i holds the thumbnail for
            // buttonIds[i], which onPostExecute relies on.
            for (int index = 0; index < buttonIds.length; index++) {
                int cur = buttonIds[index];
                // Each id in buttonIds was appended to the map in onCreateView before this task
                // started, so the lookup finds its LUT.
                int lutResId = lutIdByButtonId.get(cur, -1);
                Bitmap dsPhotoInputImage = ImageFilters.applyResourceMask(activity, browsableBitmap, lutResId);
                thumbBitmaps.add(dsPhotoInputImage);
            }
            return thumbBitmaps;
        }

        /**
         * Runs on the UI thread and pairs thumbnails with buttons by position. Child i of
         * buttonContainer must be an ImageButton and must be the button for buttonIds[i];
         * otherwise the cast throws or the previews land on the wrong buttons.
         */
        @Override
        public void onPostExecute(ArrayList<Bitmap> thumbBitmaps) {
            super.onPostExecute(thumbBitmaps);

            // Set image bitmap to image button view.
            int size = thumbSize / 6;

            for (int index = 0; index < thumbBitmaps.size(); index++) {

                // Get the child.
                ImageButton imageButton = (ImageButton) buttonContainer.getChildAt(index);
                Bitmap filtered = thumbBitmaps.get(index);

                // Get the filtered thumbnail's width and height.
                int width = filtered.getWidth();
                int height = filtered.getHeight();


                // Crops a centred square so every button gets a square preview whatever the
                // picture's orientation.
                Bitmap cropped;
                // Crop a centered square.
                if (width > height) {
                    // Landscape case: for a 180 x 135 thumbnail the x offset is (180 - 135) / 2 =
                    // 22, and the crop is 135 x 135 starting at x 22.
                    cropped = Bitmap.createBitmap(filtered, (width - height) / 2, 0, height, height);
                } else {
                    // Portrait or square case: the same centring is applied vertically; a square
                    // input has offset 0.
                    cropped = Bitmap.createBitmap(filtered, 0, (height - width) / 2, width, width);
                }

                // The crop is square, so the computed height equals size: a 135 x 135 crop becomes
                // 135 * 180 / 135 = 180, giving a 180 x 180 button image.
                imageButton.setImageBitmap(Bitmap.createScaledBitmap(cropped, size, cropped.getHeight() * size / cropped.getWidth(), true));

                // Each filtered thumbnail is recycled at the end of its iteration, after it has
                // been cropped and scaled for its button.
                thumbBitmaps.get(index).recycle();
            }

            // Dismiss loading indicator.
            activity.dismissLoadingIndicator();
        }
    }

    /**
     * FilterApplyTask
     */
    public class FilterApplyTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Shows the indicator before the full-size filter runs; onPostExecute dismisses it.
         */
        public void onPreExecute() {
            super.onPreExecute();

            // Show loading indicator.
            activity.showLoadingIndicator();
        }

        /**
         * Filters the full-resolution sourceBitmap with the LUT paired to the clicked button id
         * passed in params[0].
         */
        @Override
        public Bitmap doInBackground(Integer... params) {
            int buttonId = params[0];
            // Yields -1 for an id never paired with a LUT in onCreateView, and that -1 is passed
            // on to applyResourceMask as it is.
            int LUTResId = lutIdByButtonId.get(buttonId, -1);
            Bitmap outputBitmap = ImageFilters.applyResourceMask(activity, sourceBitmap, LUTResId);
            return outputBitmap;
        }

        /**
         * Runs on the UI thread and puts the filtered bitmap into the main image view, while
         * sourceBitmap stays unchanged for the next click.
         */
        public void onPostExecute(Bitmap dsPhotoOutputImage) {
            super.onPostExecute(dsPhotoOutputImage);
            activity.dsMainImageView.setImageBitmap(dsPhotoOutputImage);

            // Dismiss loading indicator.
            activity.dismissLoadingIndicator();
        }
    }
}
