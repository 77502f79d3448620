/*
 * Opens ImageViewer for the tapped thumbnail. It passes the thumbnail's path from the
 * PhotoAdapter's list under "saved1", plus a "crea" marker extra.
 */
package app.gallery.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.callarex.photoeditors.ImageViewer;

public class ImageClickListener implements View.OnClickListener {
    public final int position;
    public final PhotoAdapter adapter;

    public ImageClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("" + adapter.paths.get(position));

        Intent im = new Intent(v.getContext(), ImageViewer.class);
        im.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The position was captured at bind time, so it indexes the shared paths list as it stands
        // when the click happens.
        im.putExtra("saved1", adapter.paths.get(position));
        im.putExtra("crea", "crea");
        v.getContext().startActivity(im);
    }
}
