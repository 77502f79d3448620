package app.photo.editor.style;

import android.graphics.Color;

/**
 * Style of the next text sticker.
 */
public class TextStyle {
    /** Text colour; black, as on the editor's text screen. */
    public int color = Color.BLACK;
}
