/*
 * Closes the start activity's alertDialog on click and otherwise leaves the activity as it is.
 */
package core.app.helpers;

import android.view.View;

import com.callarex.photoeditors.StartActivity;

/** The exit dialog's close icon. */
public class CancelListener implements View.OnClickListener {
    public final StartActivity activity;

    public CancelListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.alertDialog.dismiss();
    }
}
