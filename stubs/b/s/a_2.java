// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package b.s;

import android.graphics.Bitmap;

import androidx.renderscript.RenderScript;

/**
 * Allocation: a 2D image held as ARGB ints (one per cell, row by row), with its type.
 */
public class a_2 {

    /** Type: size and element. */
    public final m e;

    // Read directly by the blur in this package
    final int[] pixels;

    private a_2(m type) {
        e = type;
        pixels = new int[type.g];
    }

    /** Copies the pixels of bitmap; mips and usage are ignored. */
    public static a_2 f(RenderScript rs, Bitmap bitmap, int mips, int usage) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        a_2 allocation = new a_2(new m(width, height, c_2.of(bitmap)));
        bitmap.getPixels(allocation.pixels, 0, width, 0, 0, width, height);
        return allocation;
    }

    /** Copies the pixels of bitmap. */
    public static a_2 e(RenderScript rs, Bitmap bitmap) {
        return f(rs, bitmap, 1, 131);
    }

    /** A blank (all 0) allocation of the given type. */
    public static a_2 g(RenderScript rs, m type) {
        return new a_2(type);
    }

    /** Copies the pixels into bitmap, which must be mutable and of the same size. */
    public void d(Bitmap bitmap) {
        if (bitmap.getWidth() != e.d || bitmap.getHeight() != e.e) {
            throw new h_2("Bitmap size does not match the allocation");
        }
        bitmap.setPixels(pixels, 0, e.d, 0, 0, e.d, e.e);
    }

    /** Destroys the allocation; the pixels are left to the garbage collector. */
    public void a() {
    }

    public int width() {
        return e.d;
    }

    public int height() {
        return e.e;
    }

    /** The pixel at (x, y), with x and y clamped to the edges. */
    public int pixel(int x, int y) {
        x = Math.max(0, Math.min(x, e.d - 1));
        y = Math.max(0, Math.min(y, e.e - 1));
        return pixels[y * e.d + x];
    }

    /** Replaces all pixels with argb, given row by row. */
    public void setPixels(int[] argb) {
        System.arraycopy(argb, 0, pixels, 0, pixels.length);
    }
}
