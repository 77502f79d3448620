/*
 * Click handler for one row of a font list: it records the row's position in ClickState, then
 * loads the matching font asset and sets it on the adapter's fontEditText.
 */
package app.photo.editor;

import android.graphics.Typeface;
import android.view.View;

import app.gallery.ClickState;

import com.callarex.photoeditors.SquareActivity_new;

/**
 * Chooses the font at this position of the font list for the text being typed and for the next
 * text sticker.
 */
public class FontClickListener implements View.OnClickListener {
    public final SquareActivity_new.FontAdapter adapter;
    public final int position;

    public FontClickListener(SquareActivity_new.FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is stored before the typeface is loaded, so it stays recorded even if
        // loading the asset below throws.
        ClickState.fontIndex = position;
        // A new Typeface is built from the asset on every tap; position must be a valid index of
        // fontFileNames.
        Typeface typeface = Typeface.createFromAsset(adapter.fontEditText.getContext().getAssets(),
                adapter.fontFileNames[position]);
        adapter.fontEditText.setTypeface(typeface);
    }
}
