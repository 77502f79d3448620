/*
 * Two static helpers. One tints an ImageView with a fixed colour matrix. The other turns a picked
 * image's Uri into a file path: a file Uri gives its path directly, and a content Uri gives the
 * data column returned by the content resolver.
 */
package b.r;

import android.content.Context;
import android.database.Cursor;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.FileNotFoundException;

/**
 * Image helpers of the frame editor: the sepia effect and the file path of a picked image.
 */
public class ImageUtils {
    /** Sepia colour filter (effect 2). */
    public static void applySepia(ImageView imageView) {
        // Each row builds one output channel from the input red, green and blue, and alpha passes
        // through; the filter changes only how the view draws, not its bitmap.
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * File path of a file:// Uri or of a MediaStore content:// Uri (its _data column).
     *
     * @throws FileNotFoundException when the Uri has no file path.
     */
    public static String getFilePath(Context context, Uri uri) throws FileNotFoundException {
        // A null uri has no scheme and falls through to the exception, so callers get
        // FileNotFoundException rather than a NullPointerException.
        String scheme = uri == null ? null : uri.getScheme();
        if ("file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A missing column, an empty result or a null value all end at the exception
                    // below, and the finally block closes the cursor in every case.
                    if (column != -1 && cursor.moveToFirst() && cursor.getString(column) != null) {
                        return cursor.getString(column);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        throw new FileNotFoundException("No file path for " + uri);
    }
}
