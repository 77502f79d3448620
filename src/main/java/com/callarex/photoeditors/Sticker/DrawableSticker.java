/*
 * A sticker backed by a single Drawable. Its size is the drawable's intrinsic size, and draw
 * paints the drawable through the sticker's matrix.
 */
package com.callarex.photoeditors.Sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A drawable shown at its intrinsic size.
 */
public class DrawableSticker extends Sticker {
    public Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // The bounds are the box that the matrix maps; they are set again on every draw.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
