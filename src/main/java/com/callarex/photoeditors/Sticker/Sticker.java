/*
 * Base of all stickers. A subclass supplies the size and the drawing; this class keeps the matrix
 * that places the sticker's box in view coordinates and uses it for bounds and hit tests.
 */
package com.callarex.photoeditors.Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Something drawn by StickerView. It is drawn in its own box (0, 0, getWidth(), getHeight()),
 * which matrix places in the view.
 */
public abstract class Sticker {
    /** Places the sticker's box in the view. */
    public Matrix matrix = new Matrix();

    /** Draws the sticker through matrix. */
    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** The sticker's box as placed in the view. */
    public RectF getMappedBounds() {
        // mapRect returns the axis-aligned box around the mapped corners, so a rotated sticker's
        // bounds are larger than the sticker itself.
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale cannot be inverted, so such a sticker is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        // The view point is mapped back into the sticker's own box, and the edges count as inside.
        // With scale 2 and translate (10, 10), point (30, 30) maps to (10, 10).
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
