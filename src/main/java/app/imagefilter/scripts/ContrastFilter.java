/*
 * Contrast kernel that does no arithmetic per pixel: it reads the int array in global 1, and each
 * channel byte, 0..255, indexes that array directly, so the table needs at least 256 entries.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Maps each colour channel through the 256-entry int table in slot 1, clamped to 0..255, kernel
 * slot 1. Int 0 holds the contrast value the table was made from.
 */
public class ContrastFilter extends ScriptC {

    public final Element elementU8_4;
    // Element of the table in slot 1
    public final Element lutElement;

    public ContrastFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
        lutElement = Element.I32(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("ContrastFilter has no kernel in slot " + slot);
        }
        int[] table = getIntArray(1);
        // Alpha is kept. For example, a table with table[100] = 80 maps a red of 100 to 80,
        // whatever green and blue are.
        return pack(argb >>> 24, table[(argb >> 16) & 0xFF], table[(argb >> 8) & 0xFF], table[argb & 0xFF]);
    }
}
