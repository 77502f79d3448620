// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package androidx.renderscript;

import android.graphics.Bitmap;

/**
 * Allocation: a 2D image held as ARGB ints (one per cell, row by row), with its type.
 */
public class Allocation {

    private final Type type;

    // Read directly by the blur in this package
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        pixels = new int[type.getCount()];
    }

    /** Copies the pixels of bitmap; mips and usage are ignored. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, int mips, int usage) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Allocation allocation = new Allocation(new Type(width, height, Element.of(bitmap)));
        bitmap.getPixels(allocation.pixels, 0, width, 0, 0, width, height);
        return allocation;
    }

    /** Copies the pixels of bitmap. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return createFromBitmap(rs, bitmap, 1, 131);
    }

    /** A blank (all 0) allocation of the given type. */
    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    /** Type: size and element. */
    public Type getType() {
        return type;
    }

    /** Copies the pixels into bitmap, which must be mutable and of the same size. */
    public void copyTo(Bitmap bitmap) {
        // Only the size is checked here; the real Allocation.copyTo also rejects a bitmap whose
        // format does not match the allocation's element.
        if (bitmap.getWidth() != width() || bitmap.getHeight() != height()) {
            throw new RSRuntimeException("Bitmap size does not match the allocation");
        }
        bitmap.setPixels(pixels, 0, width(), 0, 0, width(), height());
    }

    /** Destroys the allocation; the pixels are left to the garbage collector. */
    public void destroy() {
    }

    public int width() {
        return type.getX();
    }

    public int height() {
        return type.getY();
    }

    /** The pixel at (x, y), with x and y clamped to the edges. */
    public int pixel(int x, int y) {
        x = Math.max(0, Math.min(x, width() - 1));
        y = Math.max(0, Math.min(y, height() - 1));
        return pixels[y * width() + x];
    }

    /** Replaces all pixels with argb, given row by row. */
    public void setPixels(int[] argb) {
        System.arraycopy(argb, 0, pixels, 0, pixels.length);
    }
}
