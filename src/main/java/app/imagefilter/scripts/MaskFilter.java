package app.imagefilter.scripts;

import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;

import b.s.a_2;
import b.s.c_2;
import b.s.h_2;

/**
 * Colour lookup in a LUT image (allocation slot 0), kernel slot 1. The LUT is an 8x8 grid of
 * square tiles: blue picks the tile (row by row), red the column and green the row inside it.
 * The output takes the LUT pixel's colour and keeps the input's alpha.
 */
public class MaskFilter extends ScriptC {

    public final c_2 elementU8_4;
    // The allocation bound to slot 0
    public a_2 maskAllocation;

    public MaskFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = c_2.g(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new h_2("MaskFilter has no kernel in slot " + slot);
        }
        a_2 lut = getAllocation(0);
        int tile = lut.width() / 8;
        // b / 4 gives 64 tiles
        int index = (argb & 0xFF) / 4;
        int lutX = (index % 8) * tile + ((argb >> 16) & 0xFF) * tile / 256;
        int lutY = (index / 8) * tile + ((argb >> 8) & 0xFF) * tile / 256;
        return (argb & 0xFF000000) | (lut.pixel(lutX, lutY) & 0x00FFFFFF);
    }
}
