package app.imagefilter.scripts;

import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

import b.s.a_2;
import b.s.c_2;
import b.s.h_2;

/**
 * Colour temperature, kernel slot 1: red goes up and blue down by int 0, so a positive value
 * warms and a negative one cools. Allocation slot 1 holds the same image as the forEach input.
 */
public class ColorTempFilter extends ScriptC {

    public final c_2 elementU8_4;
    // The allocation bound to slot 1
    public a_2 inputAllocation;

    public ColorTempFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = c_2.g(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new h_2("ColorTempFilter has no kernel in slot " + slot);
        }
        int value = getInt(0);
        return pack(argb >>> 24, ((argb >> 16) & 0xFF) + value, (argb >> 8) & 0xFF, (argb & 0xFF) - value);
    }
}
