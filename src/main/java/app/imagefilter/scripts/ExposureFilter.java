package app.imagefilter.scripts;

import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

import b.s.c_2;
import b.s.h_2;

/**
 * Adds ints 0, 1 and 2 to red, green and blue, kernel slot 1.
 */
public class ExposureFilter extends ScriptC {

    public final c_2 elementU8_4;

    public ExposureFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = c_2.g(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new h_2("ExposureFilter has no kernel in slot " + slot);
        }
        return pack(argb >>> 24,
                ((argb >> 16) & 0xFF) + getInt(0),
                ((argb >> 8) & 0xFF) + getInt(1),
                (argb & 0xFF) + getInt(2));
    }
}
