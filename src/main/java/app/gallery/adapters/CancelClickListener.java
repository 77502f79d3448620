/*
 * Closes the camera-or-gallery dialog held by the PickerAdapter without starting anything, and
 * backs the dialog's cancel image.
 */
package app.gallery.adapters;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final PickerAdapter adapter;

    public CancelClickListener(PickerAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.cancel();
    }
}
