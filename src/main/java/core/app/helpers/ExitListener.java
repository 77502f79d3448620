/*
 * On click, closes the start activity's alertDialog, brings up the home screen and finishes the
 * activity.
 */
package core.app.helpers;

import android.content.Intent;
import android.view.View;

import com.callarex.photoeditors.StartActivity;

/**
 * The exit dialog's "Exit": goes to the home screen and finishes, as the plain exit dialog does.
 */
public class ExitListener implements View.OnClickListener {
    public final StartActivity activity;

    public ExitListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so that it does not outlive the activity that finishes
        // below.
        activity.alertDialog.dismiss();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(startMain);
        activity.finish();
    }
}
