package app.imagefilter.scripts;

import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

import b.s.a_2;
import b.s.c_2;
import b.s.h_2;

/**
 * Turns or mirrors the source (allocation slot 2, width in int 0, height in int 1). Kernel slot
 * 1 turns 90° clockwise and slot 2 90° counter-clockwise (the output is height x width); slot 3
 * mirrors left-right and slot 4 top-bottom. The forEach input is ignored.
 */
public class RotateFilter extends ScriptC {

    public final c_2 elementU8_4;
    // The allocation bound to slot 2
    public a_2 inputAllocation;

    public RotateFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = c_2.g(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        a_2 source = getAllocation(2);
        int width = getInt(0);
        int height = getInt(1);
        switch (slot) {
            case 1:
                return source.pixel(y, height - 1 - x);
            case 2:
                return source.pixel(width - 1 - y, x);
            case 3:
                return source.pixel(width - 1 - x, y);
            case 4:
                return source.pixel(x, height - 1 - y);
            default:
                throw new h_2("RotateFilter has no kernel in slot " + slot);
        }
    }
}
