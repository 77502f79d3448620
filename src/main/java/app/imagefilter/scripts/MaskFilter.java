/*
 * Colour-grading kernel that turns each pixel into coordinates in the LUT at allocation slot 0 and
 * returns that LUT pixel with the input's alpha. The tile size is taken from the LUT width alone,
 * so the LUT's height must be at least as large as its width.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Colour lookup in a LUT image (allocation slot 0), kernel slot 1. The LUT is an 8x8 grid of
 * square tiles: blue picks the tile (row by row), red the column and green the row inside it.
 * The output takes the LUT pixel's colour and keeps the input's alpha.
 */
public class MaskFilter extends ScriptC {

    public final Element elementU8_4;
    // The allocation bound to slot 0
    public Allocation maskAllocation;

    public MaskFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("MaskFilter has no kernel in slot " + slot);
        }
        Allocation lut = getAllocation(0);
        int tile = lut.width() / 8;
        // b / 4 gives 64 tiles
        int index = (argb & 0xFF) / 4;
        // Example: a 512-wide LUT gives a tile of 64. Blue 255 gives index 63, which is tile
        // column 7 and row 7, and red 128 adds 128 * 64 / 256 = 32, so lutX = 448 + 32 = 480.
        int lutX = (index % 8) * tile + ((argb >> 16) & 0xFF) * tile / 256;
        int lutY = (index / 8) * tile + ((argb >> 8) & 0xFF) * tile / 256;
        return (argb & 0xFF000000) | (lut.pixel(lutX, lutY) & 0x00FFFFFF);
    }
}
