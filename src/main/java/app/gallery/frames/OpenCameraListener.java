/*
 * Sets pickerAdapter.dialog to MainAct's dialog, then builds a CameraClickListener on that adapter
 * and passes it the click, so the camera action works against the dialog shown here and not one
 * that was set earlier.
 */
package app.gallery.frames;

import android.view.View;

import app.gallery.adapters.CameraClickListener;

import com.callarex.photoeditors.MainAct;

/**
 * Camera choice of MainAct's dialog: the picker's camera action (request 1) on this dialog.
 */
public class OpenCameraListener implements View.OnClickListener {
    public final MainAct activity;

    public OpenCameraListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickerAdapter.dialog = activity.mDialog;
        new CameraClickListener(activity.pickerAdapter).onClick(v);
    }
}
