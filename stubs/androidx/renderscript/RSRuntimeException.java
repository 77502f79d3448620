// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package androidx.renderscript;

/**
 * RenderScript runtime error, thrown for type and dimension mismatches and other misuse.
 */
public class RSRuntimeException extends RuntimeException {

    public RSRuntimeException(String message) {
        super(message);
    }
}
