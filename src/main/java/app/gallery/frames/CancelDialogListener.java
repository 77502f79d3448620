/*
 * Click listener that calls cancel() rather than dismiss() on activity.mDialog, so any cancel
 * listener on the dialog is notified as well.
 */
package app.gallery.frames;

import android.view.View;

import com.callarex.photoeditors.MainAct;

/** Closes MainAct's camera/gallery dialog. */
public class CancelDialogListener implements View.OnClickListener {
    public final MainAct activity;

    public CancelDialogListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mDialog.cancel();
    }
}
