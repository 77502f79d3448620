/*
 * Keeps CancelListener's click handling unchanged, closing the dialog, and adds only a
 * constructor.
 */
package core.app.helpers;

import com.callarex.photoeditors.StartActivity;

/** The exit dialog's "No": closes the dialog and stays, as the close icon does. */
public class NoListener extends CancelListener {
    public NoListener(StartActivity activity) {
        super(activity);
    }
}
