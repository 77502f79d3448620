/*
 * Handles the camera option in the picker dialog: it launches an image capture activity when one
 * exists and closes the dialog shared through the PickerAdapter either way.
 */
package app.gallery.adapters;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

public class CameraClickListener implements View.OnClickListener {
    public final PickerAdapter adapter;

    public CameraClickListener(PickerAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(adapter.activity.getPackageManager()) != null) {
            // Request code 1 separates this result from the gallery chooser, which uses 200.
            adapter.activity.startActivityForResult(takePictureIntent, 1);
        }
        adapter.dialog.cancel();

    }
}
