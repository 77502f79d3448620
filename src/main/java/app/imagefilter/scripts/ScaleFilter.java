/*
 * Frame overlay kernel. For each photo pixel it finds the frame pixel by dividing x and y by the
 * ratios in float globals 3 and 4, truncating to int, then blends the frame over the photo by the
 * frame's alpha, rounding each channel.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Lays a frame over the photo, kernel slot 1. The frame (allocation slot 0) is scaled to the
 * photo: photo pixel (x, y) gets frame pixel (x / float 3, y / float 4), the float slots holding
 * the photo-to-frame width and height ratios. Colours are mixed by the frame's alpha (src-over).
 * Int slots 1 and 2 hold the frame size; the lookup is bounded by the frame allocation itself.
 */
public class ScaleFilter extends ScriptC {

    public final Element elementU8_4;
    // The allocation bound to slot 0
    public Allocation scaleAllocation;

    public ScaleFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("ScaleFilter has no kernel in slot " + slot);
        }
        int frame = getAllocation(0).pixel((int) (x / getFloat(3)), (int) (y / getFloat(4)));
        int alpha = frame >>> 24;
        // Frame alpha plus the photo's alpha scaled by what the frame leaves: frame alpha 128 over
        // an opaque photo gives 128 + 255 * 127 / 255 = 255.
        int a = alpha + (argb >>> 24) * (255 - alpha) / 255;
        return pack(a, mix(frame >> 16, argb >> 16, alpha), mix(frame >> 8, argb >> 8, alpha),
                mix(frame, argb, alpha));
    }

    // Low byte of top over low byte of bottom, top weighted alpha / 255
    private static int mix(int top, int bottom, int alpha) {
        // Adding 127 before dividing by 255 rounds to the nearest value rather than down. An alpha
        // of 255 returns top and an alpha of 0 returns bottom.
        return ((top & 0xFF) * alpha + (bottom & 0xFF) * (255 - alpha) + 127) / 255;
    }
}
