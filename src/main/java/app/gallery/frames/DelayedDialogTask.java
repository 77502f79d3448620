/*
 * Runnable that sets the dialog window to activity.width with wrap-content height; if the dialog
 * is no longer showing when it runs, it does nothing.
 */
package app.gallery.frames;

import android.view.ViewGroup;

import com.callarex.photoeditors.MainAct;

/** Widens MainAct's shown camera/gallery dialog to the screen width. */
public class DelayedDialogTask implements Runnable {
    public final MainAct activity;

    public DelayedDialogTask(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mDialog.isShowing()) {
            activity.mDialog.getWindow().setLayout(activity.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
