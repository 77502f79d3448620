/*
 * Responds to a tap on a picker item by remembering its index, then either asking for storage
 * permissions or showing a camera-or-gallery dialog. On API 23 and later only the permission
 * request happens here. On older versions the dialog is built here and its three options are wired
 * to the camera, gallery and cancel listeners. The dialog, its builder and its view are stored on
 * the PickerAdapter so those listeners can close it.
 */
package app.gallery.adapters;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.gallery.ClickState;

import com.callarex.photoeditors.R;

public class GalleryOptionClickListener implements View.OnClickListener {
    public final int position;
    public final PickerAdapter adapter;

    public GalleryOptionClickListener(PickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // This is stored before the branch, so the chosen index is set whichever path runs.
        ClickState.frameIndex=position;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)

            adapter.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 141);
        else {

            adapter.dialogBuilder = new AlertDialog.Builder(adapter.activity);
            adapter.dialogView = adapter.activity.getLayoutInflater().inflate(R.layout.camgal, null);
            adapter.dialogBuilder.setView(adapter.dialogView);
            adapter.dialog = adapter.dialogBuilder.create();
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            adapter.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout OpenCamera = (LinearLayout) adapter.dialogView.findViewById(R.id.OpenCamera);
            LinearLayout OpenGallery = (LinearLayout) adapter.dialogView.findViewById(R.id.OpenGallery);
            ImageView cancelimage = (ImageView) adapter.dialogView.findViewById(R.id.cancelimagegall);

            OpenCamera.setOnClickListener(new CameraClickListener(adapter));

            OpenGallery.setOnClickListener(new GalleryPickClickListener(adapter));

            cancelimage.setOnClickListener(new CancelClickListener(adapter));

            adapter.dialog.show();
        }
    }
}
