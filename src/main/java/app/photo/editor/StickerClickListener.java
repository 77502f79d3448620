/*
 * Click handler for one row of a sticker list: it loads the drawable for the row's position from
 * stickerIds and adds it to the adapter's stickerView as a new DrawableSticker.
 */
package app.photo.editor;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.callarex.photoeditors.SquareActivity_new;
import com.callarex.photoeditors.Sticker.DrawableSticker;

/**
 * Adds the sticker at this position of the sticker list to the sticker view.
 */
public class StickerClickListener implements View.OnClickListener {
    public final SquareActivity_new.StickerAdapter adapter;
    public final int position;

    public StickerClickListener(SquareActivity_new.StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Each tap builds a new sticker, so tapping a row twice adds two; position must be a valid
        // index of stickerIds.
        Drawable drawable = ContextCompat.getDrawable(adapter.stickerView.getContext(), adapter.stickerIds[position]);
        // addSticker centres the sticker, scales it down if it is larger than the view, and makes
        // it the current one.
        adapter.stickerView.addSticker(new DrawableSticker(drawable));
    }
}
