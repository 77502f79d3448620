// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// There is no native context here: scripts and allocations do their work in plain Java.
package androidx.renderscript;

import android.content.Context;

/**
 * RenderScript context. It holds nothing; it is only passed around as the real one is.
 */
public class RenderScript {

    private RenderScript() {
    }

    /** Creates a context; the Android context is not used. */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Destroys the context; there is nothing to release. */
    public void destroy() {
    }
}
