/*
 * Static entry points for the adjustment screen. Each takes a filter, input and output allocations
 * and a destination bitmap, and returns that bitmap. Vignette and pixelate set their global under
 * the filter's lock, check both allocations, run kernel slot 1 and copy the result into dstBitmap,
 * so dstBitmap must match the allocations' size for copyTo.
 */
package app.photo.editor;

import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;

import app.imagefilter.ImageFilters;
import app.imagefilter.scripts.ColorTempFilter;
import app.imagefilter.scripts.ContrastFilter;
import app.imagefilter.scripts.ExposureFilter;
import app.imagefilter.scripts.PixelateFilter;
import app.imagefilter.scripts.SaturationFilter;
import app.imagefilter.scripts.VignetteFilter;

/**
 * The adjustments of AdjustFragment. Most hand over to ImageFilters; vignette and pixelate run
 * their kernels here in the same way: set the global, check the allocations, run kernel slot 1
 * from in to out and copy out into dstBitmap, which is returned.
 */
public final class FilterHelper {

    /**
     * The private constructor keeps the class a holder of static methods only.
     */
    private FilterHelper() {
    }

    public static Bitmap applyContrast(ContrastFilter filter, Allocation in, Allocation out, Bitmap dstBitmap, int value) {
        return ImageFilters.applySineLut(filter, in, out, dstBitmap, value);
    }

    public static Bitmap applyWarmth(ColorTempFilter filter, Allocation in, Allocation out, Bitmap dstBitmap, int value) {
        return ImageFilters.applyTwoStage(filter, in, out, dstBitmap, value);
    }

    public static Bitmap applyExposure(ExposureFilter filter, Allocation in, Allocation out, Bitmap dstBitmap, int value) {
        return ImageFilters.applyOffsetShift(filter, in, out, dstBitmap, value);
    }

    public static Bitmap applySaturation(SaturationFilter filter, Allocation in, Allocation out, Bitmap dstBitmap, int value) {
        return ImageFilters.applyVignette(filter, in, out, dstBitmap, value);
    }

    public static Bitmap roundCorners(Bitmap dstBitmap, int[] pixels, int width, int height, int size) {
        return ImageFilters.roundCorners(dstBitmap, pixels, width, height, size);
    }

    // Darkens (value > 0) or lightens (value < 0) the corners; value is about -100..100
    public static Bitmap applyVignette(VignetteFilter filter, Allocation in, Allocation out, Bitmap dstBitmap, int value) {
        // Only the global write is held under the filter's monitor; the check, the run and the
        // copy that follow are not.
        synchronized (filter) {
            // Cast to float because VignetteFilter reads float global 0, so a value of 100 is
            // stored as 100.0.
            filter.setVar(0, (float) value);
        }
        // Runs after the global is set and before forEach, so a mismatch throws RSRuntimeException
        // without running the kernel, and the global keeps its new value.
        checkAllocations(filter.elementU8_4, in, out);
        filter.forEach(1, in, out, null, null);
        // copyTo fills the caller's bitmap, so the object returned is dstBitmap itself and not a
        // new bitmap.
        out.copyTo(dstBitmap);
        return dstBitmap;
    }

    // Pixelates in blocks of size pixels; 1 or less leaves the image unchanged
    public static Bitmap applyPixelate(PixelateFilter filter, Allocation in, Allocation out, Bitmap dstBitmap, int size) {
        synchronized (filter) {
            // Kept as an int because PixelateFilter reads int global 0. A size of 0 or 1 still
            // runs the kernel, but every pixel passes through unchanged.
            filter.setVar(0, size);
        }
        checkAllocations(filter.elementU8_4, in, out);
        filter.forEach(1, in, out, null, null);
        out.copyTo(dstBitmap);
        return dstBitmap;
    }

    // The checks ImageFilters makes before a kernel: both allocations U8_4 and of the same shape
    private static void checkAllocations(Element u8_4, Allocation in, Allocation out) {
        // isCompatible compares element kinds, so any allocation whose element matches U8_4
        // passes, not only one made from this filter's element.
        if (!in.getType().getElement().isCompatible(u8_4) || !out.getType().getElement().isCompatible(u8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Count and the X, Y and Z sizes must all agree: a 100x50 input with a 50x100 output
        // throws, even though both hold 5000 cells.
        if (in.getType().getCount() != out.getType().getCount() || in.getType().getX() != out.getType().getX() || in.getType().getY() != out.getType().getY() || in.getType().getZ() != out.getType().getZ()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
    }
}
