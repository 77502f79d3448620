/*
 * Per-pixel brightness kernel run through ScriptC's forEach. Alpha is passed through unshifted,
 * and each colour channel is unpacked, shifted by the same amount and rounded before pack rebuilds
 * the pixel.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Adds float 0 to each colour channel, kernel slot 1.
 */
public class BrightnessFilter extends ScriptC {

    public final Element elementU8_4;

    public BrightnessFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("BrightnessFilter has no kernel in slot " + slot);
        }
        // Example: value 20.5 turns a channel of 100 into Math.round(120.5) = 121, while 250 gives
        // 271, which is past 255 when it reaches pack.
        float value = getFloat(0);
        return pack(argb >>> 24,
                Math.round(((argb >> 16) & 0xFF) + value),
                Math.round(((argb >> 8) & 0xFF) + value),
                Math.round((argb & 0xFF) + value));
    }
}
