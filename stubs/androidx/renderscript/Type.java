// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package androidx.renderscript;

/**
 * Type of a 2D allocation: its size and element.
 */
public class Type {

    private final int x;
    private final int y;
    private final int count;
    private final Element element;

    Type(int width, int height, Element element) {
        x = width;
        y = height;
        // No mipmap levels or cube faces are counted, unlike a real Type built with them.
        count = width * height;
        this.element = element;
    }

    /** Width. */
    public int getX() {
        return x;
    }

    /** Height. */
    public int getY() {
        return y;
    }

    /** Depth, always 0 for a 2D allocation. */
    public int getZ() {
        return 0;
    }

    /** Number of cells, width * height. */
    public int getCount() {
        return count;
    }

    /** Element of each cell. */
    public Element getElement() {
        return element;
    }
}
