// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package androidx.renderscript;

/**
 * Illegal argument error, thrown for an out-of-range blur radius.
 */
public class RSIllegalArgumentException extends RSRuntimeException {

    public RSIllegalArgumentException(String message) {
        super(message);
    }
}
