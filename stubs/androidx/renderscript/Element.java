// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package androidx.renderscript;

import android.graphics.Bitmap;

/**
 * Element: the kind of data in one cell of an allocation, known here by name only.
 */
public class Element {

    private final String name;

    private Element(String name) {
        this.name = name;
    }

    /** U8_4: four unsigned bytes per cell, the element of an ARGB_8888 bitmap. */
    public static Element U8_4(RenderScript rs) {
        // Each call makes a new element, where the real context keeps one per kind, so compare
        // elements with isCompatible rather than ==.
        return new Element("U8_4");
    }

    /** I32: one 32-bit int per cell, the element of an int table such as a contrast curve. */
    public static Element I32(RenderScript rs) {
        return new Element("I32");
    }

    /** The element of an allocation made from bitmap: U8_4 only for ARGB_8888. */
    static Element of(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        return new Element(config == Bitmap.Config.ARGB_8888 ? "U8_4" : String.valueOf(config));
    }

    /** True if other is an element of the same kind. */
    public boolean isCompatible(Element other) {
        return other != null && name.equals(other.name);
    }
}
