// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package b.s;

/**
 * Illegal argument error, thrown for an out-of-range blur radius.
 */
public class f_2 extends h_2 {

    public f_2(String message) {
        super(message);
    }
}
