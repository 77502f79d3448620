/*
 * Sharpening kernel that, for each pixel, reads the pixel at the same (x, y) in the blurred copy
 * at allocation slot 1 and the amount from float global 0; forEachRoot runs slot 0 from in to out.
 * Because the blurred copy is read at the input's coordinates, it has to cover the input's size.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Unsharp mask, kernel slot 0: each colour channel becomes in + amount * (in - blurred), with the
 * amount in float 0 and the blurred copy of the input in allocation slot 1.
 */
public class LightingFilter extends ScriptC {

    public final Element elementU8_4;
    // The allocation bound to slot 1
    public Allocation blurredAllocation;

    public LightingFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    /** Runs the kernel from in to out. */
    public void forEachRoot(Allocation in, Allocation out) {
        forEach(0, in, out, null, null);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 0) {
            throw new RSRuntimeException("LightingFilter has no kernel in slot " + slot);
        }
        int blurred = getAllocation(1).pixel(x, y);
        float amount = getFloat(0);
        // Example: amount 0.5 with in 120 and blurred 100 gives 120 + 0.5 * 20 = 130. An amount of
        // 0 returns each channel unchanged.
        return pack(argb >>> 24, sharpen(argb >> 16, blurred >> 16, amount),
                sharpen(argb >> 8, blurred >> 8, amount), sharpen(argb, blurred, amount));
    }

    // Low byte of in pushed away from the low byte of blurred
    private static int sharpen(int in, int blurred, float amount) {
        in &= 0xFF;
        return Math.round(in + amount * (in - (blurred & 0xFF)));
    }
}
