package app.photo.adjust;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.imagefilter.ImageFilters;

import com.callarex.photoeditors.R;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;

/**
 * A {@link Fragment} to apply frames on an {@link Bitmap}.
 */
public class FrameFragment extends Fragment implements View.OnClickListener {

    // Caches the main view.
    public View rootView;

    // The activity.
    public DsPhotoEditorActivity activity;

    // The source bitmap.
    public Bitmap sourceBitmap;

    // The linear layout containing all the frame buttons.
    public LinearLayout buttonContainer;

    // The portrait and landscape frame resource ids by button id.
    public SparseArray<Integer> portraitFrameIds, landscapeFrameIds;

    // The array containing all the portrait frame ids.
    public int[] portraitFrameResIds = {R.drawable.ds_frame_1,
            R.drawable.ds_frame_2,
            R.drawable.ds_frame_3,
            R.drawable.ds_frame_4,
            R.drawable.ds_frame_5,
            R.drawable.ds_frame_6,
            R.drawable.ds_frame_7,
            R.drawable.ds_frame_8,
            R.drawable.ds_frame_9,
            R.drawable.ds_frame_10,
            R.drawable.ds_frame_11,
            R.drawable.ds_frame_12,
            R.drawable.ds_frame_13,
            R.drawable.ds_frame_14,
            R.drawable.ds_frame_15,
            R.drawable.ds_frame_16,
            R.drawable.ds_frame_17,
            R.drawable.ds_frame_18,
            R.drawable.ds_frame_19};

    // The array containing all the landscape frame ids.
    public int[] landscapeFrameResIds = {R.drawable.ds_frame_landscape_1,
            R.drawable.ds_frame_landscape_2,
            R.drawable.ds_frame_landscape_3,
            R.drawable.ds_frame_landscape_4,
            R.drawable.ds_frame_landscape_5,
            R.drawable.ds_frame_landscape_6,
            R.drawable.ds_frame_landscape_7,
            R.drawable.ds_frame_landscape_8,
            R.drawable.ds_frame_landscape_9,
            R.drawable.ds_frame_landscape_10,
            R.drawable.ds_frame_landscape_11,
            R.drawable.ds_frame_landscape_12,
            R.drawable.ds_frame_landscape_13,
            R.drawable.ds_frame_landscape_14,
            R.drawable.ds_frame_landscape_15,
            R.drawable.ds_frame_landscape_16,
            R.drawable.ds_frame_landscape_17,
            R.drawable.ds_frame_landscape_18,
            R.drawable.ds_frame_landscape_19};

    /**
     * Creates a new FrameFragment.
     */
    public FrameFragment() {
    }

    /**
     * With no drawable, a toast is shown, the back stack is popped, and the view is still
     * returned. Otherwise frameIdValue is reset to -1 until a frame is chosen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup view.
        rootView = inflater.inflate(R.layout.fragment_ds_photo_editor_frame, container, false);

        activity = (DsPhotoEditorActivity) getActivity();
        activity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_frame));

        // Drawable.
        Drawable drawable = activity.dsMainImageView.getDrawable();

        if (drawable != null) {
            // Save current drawable.
            activity.saveCurrentDrawable(drawable);

            // Get the source bitmap.
            sourceBitmap = ((BitmapDrawable) drawable).getBitmap();

            activity.frameIdValue = -1;

            // Setup sparse array.
            portraitFrameIds = new SparseArray<>();
            // Filled below by child position: child i gets portraitFrameResIds[i] and
            // landscapeFrameResIds[i]. The container must have no more children than those arrays
            // have entries.
            landscapeFrameIds = new SparseArray<>();

            // Get the button container.
            buttonContainer = rootView.findViewById(R.id.ds_photo_editor_frames_container);

            // Attach an OnClickListener to the buttons in the linear layout.
            for (int i = 0; i < buttonContainer.getChildCount(); i++) {
                // Add on click listener to the view.
                buttonContainer.getChildAt(i).setOnClickListener(this);

                // Store the portrait frame id associated with the button id.
                portraitFrameIds.put(buttonContainer.getChildAt(i).getId(), portraitFrameResIds[i]);

                // Store the landscape frame id associated with the button id.
                landscapeFrameIds.put(buttonContainer.getChildAt(i).getId(), landscapeFrameResIds[i]);
            }
        } else {

            // Drawable is null.
            Toast.makeText(activity, getString(R.string.ds_photo_editor_error_unknown), Toast.LENGTH_LONG).show();
            getFragmentManager().popBackStack();
        }

        // Return layout.
        return rootView;
    }

    /**
     * Picks the frame set from the source bitmap: wider than tall uses landscape, and square or
     * taller uses portrait. v must be a registered button, because an unknown id gives null, which
     * fails when unboxed to int.
     */
    @Override
    public void onClick(View v) {
        int frameResId;
        if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
            frameResId = landscapeFrameIds.get(v.getId());
        } else {
            frameResId = portraitFrameIds.get(v.getId());
        }

        // Apply the frame.
        new FrameApplyTask().execute(frameResId);

        // Set the frame id as the selected value.
        activity.frameIdValue = frameResId;

        // Reset background color of button container.
        for (int childIndex = 0; childIndex < buttonContainer.getChildCount(); ++childIndex) {
            // Clears every highlight before marking the clicked button.
            buttonContainer.getChildAt(childIndex).setBackgroundResource(android.R.color.transparent);
        }

        // Update background.
        v.setBackgroundColor(Color.MAGENTA);
    }

    /**
     * FrameApplyTask
     */
    public class FrameApplyTask extends AsyncTask<Integer, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Show loading indicator.
            activity.showLoadingIndicator();
        }

        /**
         * When the fragment is no longer visible, nothing is decoded and null is returned. The
         * frame is decoded on each click and recycled once combined; each click frames the
         * original source, not the previous result.
         */
        @Override
        public Bitmap doInBackground(Integer... params) {
            // Decode the frame and combine it with the source bitmap, only while the fragment is visible.
            Bitmap frameBtm;
            Bitmap outputImage = null;

            if (isVisible()) {
                frameBtm = BitmapFactory.decodeResource(getResources(), params[0]);
                outputImage = ImageFilters.scaleIntoBitmap(activity, sourceBitmap, frameBtm);
                frameBtm.recycle();
            }

            return outputImage;
        }

        @Override
        public void onPostExecute(Bitmap dsPhotoOutputImage) {
            // A null result leaves the current image in place, but the indicator is still
            // dismissed.
            if (dsPhotoOutputImage != null) {
                // Set image bitmap to image view.
                activity.dsMainImageView.setImageBitmap(dsPhotoOutputImage);
            }

            // Dismiss loading indicator.
            activity.dismissLoadingIndicator();
        }
    }
}
