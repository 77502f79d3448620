/*
 * Pixelate kernel that snaps each coordinate down to the start of its block and reads that pixel
 * back from getInput(), instead of using the argb it was given.
 */
package app.imagefilter.scripts;

import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;


/**
 * Pixelates, kernel slot 1: the image is cut into square blocks of int 0 pixels and every pixel
 * takes the colour of its block's top-left input pixel. A size of 1 or less changes nothing.
 */
public class PixelateFilter extends ScriptC {

    public final Element elementU8_4;

    public PixelateFilter(RenderScript rs) {
        super(rs);
        elementU8_4 = Element.U8_4(rs);
    }

    @Override
    protected int kernel(int slot, int argb, int x, int y) {
        if (slot != 1) {
            throw new RSRuntimeException("PixelateFilter has no kernel in slot " + slot);
        }
        int size = getInt(0);
        if (size <= 1) {
            return argb;
        }
        // Example: a size of 8 takes (13, 21) to the input pixel at (8, 16).
        return getInput().pixel(x - x % size, y - y % size);
    }
}
