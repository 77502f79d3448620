/*
 * Exposure kernel that adds separate int offsets from globals 0, 1 and 2 to red, green and blue
 * and keeps alpha, so each channel can be moved by a different amount.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Adds ints 0, 1 and 2 to red, green and blue, kernel slot 1.
 */
public class ExposureFilter extends ScriptC {

    public final Element elementU8_4;

    public ExposureFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("ExposureFilter has no kernel in slot " + slot);
        }
        // Example: offsets (10, 0, -10) take (100, 100, 100) to (110, 100, 90).
        return pack(argb >>> 24,
                ((argb >> 16) & 0xFF) + getInt(0),
                ((argb >> 8) & 0xFF) + getInt(1),
                (argb & 0xFF) + getInt(2));
    }
}
