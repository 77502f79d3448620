/*
 * Writes the picked colour into activity.textStyle and does nothing else; this callback updates
 * and redraws no view.
 */
package app.photo.editor;

import app.photo.editor.colorpicker.ColorPickerDialog;

import com.callarex.photoeditors.SquareActivity_new;

/**
 * Takes the colour picked for the next text sticker.
 */
public class ColorPickListener implements ColorPickerDialog.OnColorPickedListener {
    public final SquareActivity_new activity;

    public ColorPickListener(SquareActivity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int color) {
        activity.textStyle.color = color;
    }
}
