package app.photo.editor;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.callarex.photoeditors.SquareActivity_new;

/**
 * Media scan callback of SquareActivity_new's offline save; it logs the scanned file.
 */
public class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final SquareActivity_new activity;

    public ShareScanListener(SquareActivity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + ":");
        Log.i("ExternalStorage", "-> uri=" + uri);
    }
}
