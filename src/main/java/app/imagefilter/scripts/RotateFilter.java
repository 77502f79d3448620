/*
 * Rotate and mirror kernels that ignore the pixel they are given and read instead from the source
 * at allocation slot 2, using the source width and height from int globals 0 and 1. The slot picks
 * the transform, and any other slot throws.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Turns or mirrors the source (allocation slot 2, width in int 0, height in int 1). Kernel slot
 * 1 turns 90° clockwise and slot 2 90° counter-clockwise (the output is height x width); slot 3
 * mirrors left-right and slot 4 top-bottom. The forEach input is ignored.
 */
public class RotateFilter extends ScriptC {

    public final Element elementU8_4;
    // The allocation bound to slot 2
    public Allocation inputAllocation;

    public RotateFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        Allocation source = getAllocation(2);
        int width = getInt(0);
        int height = getInt(1);
        switch (slot) {
            case 1:
                // Clockwise: output (x, y) reads source (y, height-1-x). With a 4x3 source, output
                // (0, 0) reads (0, 2), the bottom-left corner, which becomes the top-left.
                return source.pixel(y, height - 1 - x);
            case 2:
                return source.pixel(width - 1 - y, x);
            case 3:
                return source.pixel(width - 1 - x, y);
            case 4:
                return source.pixel(x, height - 1 - y);
            default:
                throw new RSRuntimeException("RotateFilter has no kernel in slot " + slot);
        }
    }
}
