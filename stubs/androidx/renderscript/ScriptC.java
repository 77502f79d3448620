// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// Kernels are plain Java methods run over every pixel.
package androidx.renderscript;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the project's kernels. Globals are kept by slot number; forEach() runs the kernel of a slot
 * over every pixel of the output.
 */
public abstract class ScriptC {

    private final Map<Integer, Float> floats = new HashMap<>();
    private final Map<Integer, Integer> ints = new HashMap<>();
    private final Map<Integer, Allocation> allocations = new HashMap<>();
    private final Map<Integer, int[]> intArrays = new HashMap<>();

    // Input of the forEach in progress, null outside one
    private Allocation input;

    protected ScriptC(RenderScript rs) {
    }

    /** Destroys the script; there is nothing to release. */
    public void destroy() {
    }

    /**
     * forEach: for every (x, y) of out, out[x, y] = kernel(slot, in[x, y], x, y). A pixel outside
     * in, or any pixel when in is null, reads as 0. out is written only once all pixels are done,
     * so in may be out. The field packer and options are ignored.
     */
    public void forEach(int slot, Allocation in, Allocation out, FieldPacker fieldPacker, Object options) {
        // Here out must not be null, unlike the real forEach, which accepts a null out when an
        // input allocation is given.
        int width = out.width();
        int height = out.height();
        int[] result = new int[width * height];
        input = in;
        try {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    boolean inside = in != null && x < in.width() && y < in.height();
                    result[y * width + x] = kernel(slot, inside ? in.pixel(x, y) : 0, x, y);
                }
            }
        } finally {
            input = null;
        }
        out.setPixels(result);
    }

    /** Sets the float global in slot. */
    public void setVar(int slot, float value) {
        floats.put(slot, value);
    }

    /** Sets the int global in slot. */
    public void setVar(int slot, int value) {
        ints.put(slot, value);
    }

    /** Sets the allocation global in slot. */
    public void setVar(int slot, Allocation allocation) {
        allocations.put(slot, allocation);
    }

    /** Sets the int array global in slot from a copy of the packed ints; element and dims are not checked. */
    public void setVar(int slot, FieldPacker fieldPacker, Element element, int[] dims) {
        intArrays.put(slot, fieldPacker.toIntArray());
    }

    /** The float global in slot, 0 if unset. */
    protected float getFloat(int slot) {
        Float value = floats.get(slot);
        return value == null ? 0f : value;
    }

    /** The int global in slot, 0 if unset. */
    protected int getInt(int slot) {
        Integer value = ints.get(slot);
        return value == null ? 0 : value;
    }

    /** The allocation global in slot, null if unset. */
    protected Allocation getAllocation(int slot) {
        return allocations.get(slot);
    }

    /** The int array global in slot, null if unset. */
    protected int[] getIntArray(int slot) {
        return intArrays.get(slot);
    }

    /** The input of the forEach in progress. */
    protected Allocation getInput() {
        return input;
    }

    /** Packs four channels into an ARGB int, each clamped to 0..255. */
    protected static int pack(int a, int r, int g, int b) {
        return clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int channel) {
        return Math.max(0, Math.min(channel, 255));
    }

    /** The kernel in slot: returns the output pixel for input pixel argb at (x, y). */
    protected abstract int kernel(int slot, int argb, int x, int y);
}
