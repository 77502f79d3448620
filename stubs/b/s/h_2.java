// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package b.s;

/**
 * RenderScript runtime error, thrown for type and dimension mismatches and other misuse.
 */
public class h_2 extends RuntimeException {

    public h_2(String message) {
        super(message);
    }
}
