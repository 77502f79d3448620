/*
 * Saturation kernel that computes the pixel's luma-weighted grey, scales each channel's distance
 * from that grey by 1 + value / 255, adds the grey back and keeps alpha.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Saturation, kernel slot 1: each channel moves away from the pixel's grey level by a factor of
 * 1 + float 0 / 255, so -255 gives greyscale and 0 no change. Floats 1 to 5 are not used.
 */
public class SaturationFilter extends ScriptC {

    public final Element elementU8_4;

    public SaturationFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("SaturationFilter has no kernel in slot " + slot);
        }
        // Example: value 255 gives a factor of 2, so red 200 with grey 150 becomes 150 + 50 * 2 =
        // 250. Value -255 gives a factor of 0, and every channel equals the grey.
        float factor = 1 + getFloat(0) / 255;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // Luma weights
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        return pack(argb >>> 24,
                Math.round(grey + (r - grey) * factor),
                Math.round(grey + (g - grey) * factor),
                Math.round(grey + (b - grey) * factor));
    }
}
