/*
 * Vignette kernel that scales each pixel's offset from the image centre to -1..1 on each axis, so
 * dx² + dy² runs from 0 at the centre to 2 at a corner. It halves that, multiplies it by strength
 * / 100 and shades every colour channel by the result, keeping alpha.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Vignette, kernel slot 1, strength in float 0 (about -100..100). Each pixel is changed in
 * proportion to its squared distance from the centre, scaled so the centre is 0 and the corners
 * 1: a positive strength darkens towards black (100 makes the corners black), a negative one
 * lightens towards white.
 */
public class VignetteFilter extends ScriptC {

    public final Element elementU8_4;

    public VignetteFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("VignetteFilter has no kernel in slot " + slot);
        }
        Allocation in = getInput();
        float centreX = (in.width() - 1) / 2f;
        float centreY = (in.height() - 1) / 2f;
        // An image one pixel wide or high has centre 0 on that axis; the guard sets the offset
        // there to 0 instead of dividing by zero.
        float dx = centreX > 0 ? (x - centreX) / centreX : 0;
        float dy = centreY > 0 ? (y - centreY) / centreY : 0;
        float amount = getFloat(0) / 100 * (dx * dx + dy * dy) / 2;
        return pack(argb >>> 24, shade(argb >> 16, amount), shade(argb >> 8, amount), shade(argb, amount));
    }

    // Low byte of channel moved towards black (amount > 0) or white (amount < 0)
    private static int shade(int channel, float amount) {
        channel &= 0xFF;
        if (amount >= 0) {
            return Math.round(channel * (1 - amount));
        }
        // Example: amount -0.5 moves channel 100 to 100 + 155 * 0.5 = 177.5, which rounds to 178,
        // while amount 0.5 would give 50.
        return Math.round(channel - (255 - channel) * amount);
    }
}
