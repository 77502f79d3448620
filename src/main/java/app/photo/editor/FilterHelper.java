package app.photo.editor;

import android.graphics.Bitmap;

import app.imagefilter.ImageFilters;
import app.imagefilter.scripts.ColorTempFilter;
import app.imagefilter.scripts.ContrastFilter;
import app.imagefilter.scripts.ExposureFilter;
import app.imagefilter.scripts.PixelateFilter;
import app.imagefilter.scripts.SaturationFilter;
import app.imagefilter.scripts.VignetteFilter;

import b.s.a_2;
import b.s.c_2;
import b.s.h_2;

/**
 * The adjustments of AdjustFragment. Most hand over to ImageFilters; vignette and pixelate run
 * their kernels here in the same way: set the global, check the allocations, run kernel slot 1
 * from in to out and copy out into dstBitmap, which is returned.
 */
public final class FilterHelper {

    private FilterHelper() {
    }

    public static Bitmap applyContrast(ContrastFilter filter, a_2 in, a_2 out, Bitmap dstBitmap, int value) {
        return ImageFilters.applySineLut(filter, in, out, dstBitmap, value);
    }

    public static Bitmap applyWarmth(ColorTempFilter filter, a_2 in, a_2 out, Bitmap dstBitmap, int value) {
        return ImageFilters.applyTwoStage(filter, in, out, dstBitmap, value);
    }

    public static Bitmap applyExposure(ExposureFilter filter, a_2 in, a_2 out, Bitmap dstBitmap, int value) {
        return ImageFilters.applyOffsetShift(filter, in, out, dstBitmap, value);
    }

    public static Bitmap applySaturation(SaturationFilter filter, a_2 in, a_2 out, Bitmap dstBitmap, int value) {
        return ImageFilters.applyVignette(filter, in, out, dstBitmap, value);
    }

    public static Bitmap roundCorners(Bitmap dstBitmap, int[] pixels, int width, int height, int size) {
        return ImageFilters.roundCorners(dstBitmap, pixels, width, height, size);
    }

    // Darkens (value > 0) or lightens (value < 0) the corners; value is about -100..100
    public static Bitmap applyVignette(VignetteFilter filter, a_2 in, a_2 out, Bitmap dstBitmap, int value) {
        synchronized (filter) {
            filter.g(0, value);
        }
        checkAllocations(filter.elementU8_4, in, out);
        filter.e(1, in, out, null, null);
        out.d(dstBitmap);
        return dstBitmap;
    }

    // Pixelates in blocks of size pixels; 1 or less leaves the image unchanged
    public static Bitmap applyPixelate(PixelateFilter filter, a_2 in, a_2 out, Bitmap dstBitmap, int size) {
        synchronized (filter) {
            filter.h(0, size);
        }
        checkAllocations(filter.elementU8_4, in, out);
        filter.e(1, in, out, null, null);
        out.d(dstBitmap);
        return dstBitmap;
    }

    // The checks ImageFilters makes before a kernel: both allocations U8_4 and of the same shape
    private static void checkAllocations(c_2 u8_4, a_2 in, a_2 out) {
        if (!in.e.h.k(u8_4) || !out.e.h.k(u8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        if (in.e.g != out.e.g || in.e.d != out.e.d || in.e.e != out.e.e || in.e.f != out.e.f) {
            throw new h_2("Dimension mismatch between parameters ain and aout!");
        }
    }
}
