/*
 * Scan callback for the offline save; it inherits all of SaveScanListener's logging and adds no
 * behaviour of its own.
 */
package app.photo.editor;

import com.callarex.photoeditors.SquareActivity_new;

/**
 * Media scan callback of SquareActivity_new's offline save; it logs the scanned file, as the
 * online save's does.
 */
public class ShareScanListener extends SaveScanListener {
    public ShareScanListener(SquareActivity_new activity) {
        super(activity);
    }
}
