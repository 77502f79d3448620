/*
 * Points pickerAdapter.dialog at MainAct's dialog, then hands the click to a new
 * GalleryPickClickListener built on that adapter, so the chooser works against the dialog shown
 * here and not one that was set earlier.
 */
package app.gallery.frames;

import android.view.View;

import app.gallery.adapters.GalleryPickClickListener;

import com.callarex.photoeditors.MainAct;

/**
 * Gallery choice of MainAct's dialog: the picker's chooser (request 200) on this dialog.
 */
public class OpenGalleryListener implements View.OnClickListener {
    public final MainAct activity;

    public OpenGalleryListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickerAdapter.dialog = activity.mDialog;
        new GalleryPickClickListener(activity.pickerAdapter).onClick(v);
    }
}
