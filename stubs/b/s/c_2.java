// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package b.s;

import android.graphics.Bitmap;

import androidx.renderscript.RenderScript;

/**
 * Element: the kind of data in one cell of an allocation, known here by name only.
 */
public class c_2 {

    private final String name;

    private c_2(String name) {
        this.name = name;
    }

    /** U8_4: four unsigned bytes per cell, the element of an ARGB_8888 bitmap. */
    public static c_2 g(RenderScript rs) {
        return new c_2("U8_4");
    }

    /** I32: one 32-bit int per cell, the element of an int table such as a contrast curve. */
    public static c_2 i32(RenderScript rs) {
        return new c_2("I32");
    }

    /** The element of an allocation made from bitmap: U8_4 only for ARGB_8888. */
    static c_2 of(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        return new c_2(config == Bitmap.Config.ARGB_8888 ? "U8_4" : String.valueOf(config));
    }

    /** True if other is an element of the same kind. */
    public boolean k(c_2 other) {
        return other != null && name.equals(other.name);
    }
}
