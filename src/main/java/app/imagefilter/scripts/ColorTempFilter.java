/*
 * Warmth kernel that passes alpha and green through while red gains and blue loses the int in
 * global 0, so the pixel moves along a red–blue line. Only slot 1 exists.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Colour temperature, kernel slot 1: red goes up and blue down by int 0, so a positive value
 * warms and a negative one cools. Allocation slot 1 holds the same image as the forEach input.
 */
public class ColorTempFilter extends ScriptC {

    public final Element elementU8_4;
    // The allocation bound to slot 1
    public Allocation inputAllocation;

    public ColorTempFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("ColorTempFilter has no kernel in slot " + slot);
        }
        int value = getInt(0);
        // Example: value 10 on (r 200, g 100, b 50) gives (210, 100, 40), and value -10 gives
        // (190, 100, 60).
        return pack(argb >>> 24, ((argb >> 16) & 0xFF) + value, (argb >> 8) & 0xFF, (argb & 0xFF) - value);
    }
}
