// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package b.s;

/**
 * Type of a 2D allocation: its size and element.
 */
public class m {

    /** Width (x). */
    public final int d;
    /** Height (y). */
    public final int e;
    /** Depth (z), always 0 for a 2D allocation. */
    public final int f;
    /** Number of cells, width * height. */
    public final int g;
    /** Element of each cell. */
    public final c_2 h;

    m(int width, int height, c_2 element) {
        d = width;
        e = height;
        f = 0;
        g = width * height;
        h = element;
    }
}
