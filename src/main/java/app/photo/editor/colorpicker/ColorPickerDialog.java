/*
 * Builds an AlertDialog whose view is a four-column grid of square swatches, one for each entry of
 * COLORS in array order, and shows it. Each swatch's click handler reports its colour to listener
 * and then dismisses the dialog; Cancel closes the dialog without a report. All sizes are given in
 * dp and turned into pixels with the screen density.
 */
package app.photo.editor.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.callarex.photoeditors.R;

/**
 * A dialog of colour swatches. Tapping one reports its colour and closes the dialog. The swatch
 * of the initial colour has a thicker outline.
 */
public class ColorPickerDialog {
    /** Told which colour was tapped. */
    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    /**
     * The order here is the swatch order. Twelve entries fill three rows of COLUMNS, and an
     * initialColor that is not in this array gets no highlighted swatch.
     */
    public static final int[] COLORS = new int[]{Color.BLACK, Color.WHITE, Color.GRAY, 0xFFE53935,
            0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60};
    private static final int COLUMNS = 4;

    public final Context context;
    public final int initialColor;
    public final int theme;
    public final OnColorPickedListener listener;

    public ColorPickerDialog(Context context, int initialColor, int theme, OnColorPickedListener listener) {
        this.context = context;
        this.initialColor = initialColor;
        this.theme = theme;
        this.listener = listener;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, swatches are 96 px squares with 12 px margins, and the grid padding is 24
        // px.
        int size = (int) (48 * density);
        int margin = (int) (6 * density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        // The dialog is created before the swatches are added so that their listeners can capture
        // it and dismiss it. Views added to grid after setView still appear in the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context, theme)
                .setTitle(R.string.frame_editor_pick_colour)
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        for (final int color : COLORS) {
            View swatch = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            // The outline is 4 dp for the swatch equal to initialColor and 1 dp for the rest; the
            // whole ARGB int is compared, so alpha must match as well.
            shape.setStroke((int) ((color == initialColor ? 4 : 1) * density), Color.DKGRAY);
            swatch.setBackground(shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before the dismiss, while the dialog is still showing.
                    listener.onColorPicked(color);
                    dialog.dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }
        dialog.show();
    }
}
