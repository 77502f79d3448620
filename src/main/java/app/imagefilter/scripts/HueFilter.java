/*
 * Hue kernel that turns the angle in global 0 into a 3x3 rotation about the grey diagonal, built
 * from cos and sin/√3, and mixes each pixel's red, green and blue through it. Alpha is kept and
 * only slot 1 exists.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Turns the hue by int 0 degrees (120 takes red to green), kernel slot 1. The colour is rotated
 * about the grey axis r = g = b, so greys stay as they are.
 */
public class HueFilter extends ScriptC {

    public final Element elementU8_4;

    public HueFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("HueFilter has no kernel in slot " + slot);
        }
        double angle = Math.toRadians(getInt(0));
        double cos = Math.cos(angle);
        double sin = Math.sin(angle) / Math.sqrt(3);
        // Rotation matrix about (1, 1, 1): each channel keeps `self` of itself, takes `ahead`
        // of the channel before it (b for r, r for g, g for b) and `behind` of the other one.
        double self = cos + (1 - cos) / 3;
        // Each row sums to cos + (1 - cos) = 1, which is why greys stay unchanged. At 120°, cos =
        // -0.5 and sin/√3 = 0.5, so self = 0, ahead = 1 and behind = 0: red takes blue, green
        // takes red and blue takes green, and (255, 0, 0) becomes (0, 255, 0).
        double ahead = (1 - cos) / 3 + sin;
        double behind = (1 - cos) / 3 - sin;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return pack(argb >>> 24,
                (int) Math.round(r * self + g * behind + b * ahead),
                (int) Math.round(g * self + b * behind + r * ahead),
                (int) Math.round(b * self + r * behind + g * ahead));
    }
}
