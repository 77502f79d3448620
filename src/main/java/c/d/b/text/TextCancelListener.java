/*
 * A dialog click listener whose constructor and onClick both do nothing; the activity argument is
 * not stored.
 */
package c.d.b.text;

import android.content.DialogInterface;

import com.dsphotoeditor.sdk.activity.DsPhotoEditorTextActivity;

/**
 * Listener implementation for text cancellation.
 */

public class TextCancelListener implements DialogInterface.OnClickListener {

    public TextCancelListener(DsPhotoEditorTextActivity dsPhotoEditorActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
