package app.imagefilter.scripts;

import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

import b.s.c_2;
import b.s.h_2;

/**
 * Maps each colour channel through the 256-entry int table in slot 1, clamped to 0..255, kernel
 * slot 1. Int 0 holds the contrast value the table was made from.
 */
public class ContrastFilter extends ScriptC {

    public final c_2 elementU8_4;
    // Element of the table in slot 1
    public final c_2 lutElement;

    public ContrastFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = c_2.g(rs);
        lutElement = c_2.i32(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new h_2("ContrastFilter has no kernel in slot " + slot);
        }
        int[] table = getIntArray(1);
        return pack(argb >>> 24, table[(argb >> 16) & 0xFF], table[(argb >> 8) & 0xFF], table[argb & 0xFF]);
    }
}
