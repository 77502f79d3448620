package app.imagefilter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import androidx.renderscript.RenderScript;

import b.s.h_2;
import b.s.m;

import app.imagefilter.scripts.MaskFilter;
import app.imagefilter.scripts.ScaleFilter;
import app.imagefilter.scripts.RotateFilter;
import app.imagefilter.scripts.HueFilter;
import app.imagefilter.scripts.ContrastFilter;
import app.imagefilter.scripts.ColorTempFilter;
import app.imagefilter.scripts.BrightnessFilter;
import app.imagefilter.scripts.SaturationFilter;
import app.imagefilter.scripts.ExposureFilter;

import java.net.URL;

/**
 * Helper class that does the difficult work of RenderScript processing. :)
 */
public final class ImageFilters
{
    // Returns the mask filtered image
    public static Bitmap applyResourceMask(Activity activity, Bitmap source, int resource_id) {
        // The copy is made before any work, so a resource_id of -1 still returns a separate
        // mutable ARGB_8888 bitmap that is simply left unmasked.
        Bitmap filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(activity);
        b.s.a_2   in = b.s.a_2.f(rs, source, 1, 131);
        b.s.a_2  out = b.s.a_2.g(rs, in.e);

        MaskFilter maskFilter = new MaskFilter(rs);
        if (resource_id != -1) {
            Bitmap maskBitmap = BitmapFactory.decodeResource(activity.getResources(), resource_id);

            b.s.a_2 mask = b.s.a_2.f(rs, maskBitmap, 1, 131);
            // Slot 0 and the maskAllocation field are set under the filter's lock, so other code
            // that locks the same filter sees both change together.
            synchronized (maskFilter) {
                maskFilter.i(0, mask);
                maskFilter.maskAllocation = mask;
            }

            // Input and output must be U8_4 allocations of the same shape
            if (!in.e.h.k(maskFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            if (!out.e.h.k(maskFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            m inType = in.e;
            m outType = out.e;
            if (inType.g != outType.g || inType.d != outType.d || inType.e != outType.e || inType.f != outType.f) {
                throw new h_2("Dimension mismatch between parameters ain and aout!");
            }
            // The type and dimension checks above run before the kernel, so a mismatched image
            // throws h_2 and the kernel is never started.
            maskFilter.e(1, in,out,null,null);

            // Make a copy of the filtered image
            out.d(filteredBitmap);

            mask.a();
        }
        in.a();
        out.a();
        maskFilter.a();
        rs.b();
        return filteredBitmap;
    }

    // Scales the bitmap to add the label
    public static Bitmap scaleIntoBitmap(Activity activity, Bitmap source, Bitmap scaleBitmap)
    {
        // finalBitmap keeps the config and size of source, and the dimension check between in and
        // out depends on that.
        Bitmap finalBitmap = source.copy(source.getConfig(), true);
        RenderScript rs = RenderScript.create(activity);
        ScaleFilter scaleFilter = new ScaleFilter(rs);

        b.s.a_2 in = b.s.a_2.f(rs, source, 1, 131);
        b.s.a_2 out = b.s.a_2.f(rs, finalBitmap, 1, 131);
        b.s.a_2 scaleAlloc = b.s.a_2.f(rs, scaleBitmap, 1, 131);
        synchronized (scaleFilter) {
            scaleFilter.i(0, scaleAlloc);
            scaleFilter.scaleAllocation = scaleAlloc;
        }
        synchronized (scaleFilter) {
            // The `* 1f` forces float division. A source 1000 wide over a scaleBitmap 300 wide
            // gives 3.333, where int division would give 3. A zero width gives Infinity rather
            // than an exception.
            scaleFilter.g(3, (source.getWidth() * 1f)/ scaleBitmap.getWidth());
        }
        synchronized (scaleFilter) {
            scaleFilter.g(4, (source.getHeight() * 1f)/ scaleBitmap.getHeight());
        }
        synchronized (scaleFilter) {
            scaleFilter.h(1, scaleBitmap.getWidth());
        }
        synchronized (scaleFilter) {
            scaleFilter.h(2, scaleBitmap.getHeight());
        }
        if (!in.e.h.k(scaleFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        if (!out.e.h.k(scaleFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        m inType = in.e;
        m outType = out.e;
        if (inType.g != outType.g || inType.d != outType.d || inType.e != outType.e || inType.f != outType.f) {
            throw new h_2("Dimension mismatch between parameters ain and aout!");
        }
        scaleFilter.e(1, in, out, null, null);

        // Copy to output
        out.d(finalBitmap);
        scaleAlloc.a();
        in.a();
        out.a();
        scaleFilter.a();
        rs.b();
        return finalBitmap;
    }

    // Applies the hue filter to the source and returns the bitmap
    public static Bitmap runIntKernel(HueFilter hueFilter, b.s.a_2 in, b.s.a_2 out, Bitmap dstBitmap, int value)
    {
        // This method creates none of the filter, in or out, and leaves them all to the caller.
        // The pixels of out are copied into dstBitmap, so dstBitmap must match the shape of out.
        synchronized (hueFilter) {
            hueFilter.h(0, value);
        }
        if (!in.e.h.k(hueFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        if (!out.e.h.k(hueFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        m inType = in.e;
        m outType = out.e;
        if (inType.g != outType.g || inType.d != outType.d || inType.e != outType.e || inType.f != outType.f) {
            throw new h_2("Dimension mismatch between parameters ain and aout!");
        }
        hueFilter.e(1, in, out, null, null);

        // Copy to output
        out.d(dstBitmap);
        return dstBitmap;
    }

    // Applies the Contrast filter to the source and returns the bitmap
    public static Bitmap applySineLut(ContrastFilter sineFilter, b.s.a_2 in, b.s.a_2 out, Bitmap dstBitmap, int value)
    {
        synchronized (sineFilter) {
            sineFilter.h(0, value);
        }

        // Each table entry is i plus a sine bump that is 0 at both ends and largest at i = 127.
        // With value 50, entry 127 is 127 + 49.999, which truncates to 176. Negative values pull
        // the midtones down instead.
        int intColors[] = new int[256];

        for (int i = 0; i < intColors.length; i++) {
            // The cast truncates toward zero, and entries are not clamped to 0..255 here. With
            // value 200, entry 127 becomes 326.
            intColors[i] = (int)(i + value * Math.sin(Math.PI * i / 255));
        }
        synchronized (sineFilter) {
            // The buffer holds 256 ints of 4 bytes each, which is 1024 bytes.
            b.s.d_2 MapArray = new b.s.d_2(intColors.length * 4);
            // Convert intColors to bytes array
            for (int i : intColors) {
                MapArray.a(i);
            }
            // Upload the lookup table to script variable 1
            sineFilter.j(1, MapArray, sineFilter.lutElement, new int[] {intColors.length});
        }
        if (!in.e.h.k(sineFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        if (!out.e.h.k(sineFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        m inType = in.e;
        m outType = out.e;
        if (inType.g != outType.g || inType.d != outType.d || inType.e != outType.e || inType.f != outType.f) {
            throw new h_2("Dimension mismatch between parameters ain and aout!");
        }
        sineFilter.e(1, in, out, null, null);

        // Copy to output
        out.d(dstBitmap);
        return dstBitmap;
    }

    // Applies the ColorTemp filter to the source and returns the bitmap
    public static Bitmap applyTwoStage(ColorTempFilter colorTemp, b.s.a_2 in, b.s.a_2 out, Bitmap dstBitmap, int value)
    {
        synchronized (colorTemp) {
            // in is bound to slot 1 and is also passed as the kernel input. Both refer to the same
            // image for this call.
            colorTemp.i(1, in);
            colorTemp.inputAllocation = in;
        }
        synchronized (colorTemp) {
            colorTemp.h(0, value);
        }
        if (!in.e.h.k(colorTemp.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        if (!out.e.h.k(colorTemp.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        m inType = in.e;
        m outType = out.e;
        if (inType.g != outType.g || inType.d != outType.d || inType.e != outType.e || inType.f != outType.f) {
            throw new h_2("Dimension mismatch between parameters ain and aout!");
        }
        colorTemp.e(1, in, out, null, null);

        // Copy to output
        out.d(dstBitmap);
        return dstBitmap;
    }

    // Applies the Floating Kernel single param filter to the source and returns the bitmap
    public static Bitmap applyFloatKernel(BrightnessFilter singleParamFilter, b.s.a_2 in, b.s.a_2 out, Bitmap dstBitmap, int value)
    {
       synchronized (singleParamFilter) {
           // The int is passed unscaled, so 25 becomes 25.0f.
           singleParamFilter.g(0, (1f * value));
       }
       if (!in.e.h.k(singleParamFilter.elementU8_4)) {
           throw new h_2("Type mismatch with U8_4!");
       }
       if (!out.e.h.k(singleParamFilter.elementU8_4)) {
           throw new h_2("Type mismatch with U8_4!");
       }
       m inType = in.e;
       m outType = out.e;
       if (inType.g != outType.g || inType.d != outType.d || inType.e != outType.e || inType.f != outType.f) {
           throw new h_2("Dimension mismatch between parameters ain and aout!");
       }
       singleParamFilter.e(1, in, out, null, null);
       // Copy to output
       out.d(dstBitmap);
       return dstBitmap;
    }

    // Applies the vignette effect to the bitmap
    public static Bitmap applyVignette(SaturationFilter vignetteFilter, b.s.a_2 in, b.s.a_2 out, Bitmap dstBitmap, int vignetteSize)
    {
        float max,scale,scaleX,scaleY,center,dist, vignetteSizeInPixels;
        // For a 1000x500 bitmap: max is 1000, scale is 500, center is 250000, dist is 500000,
        // scaleX is 1 and scaleY is 2.
        max  = Math.max(dstBitmap.getWidth(),   dstBitmap.getHeight());
        scale  = 0.50f * max;
        center = scale*scale;
        dist   = center+center;

        // This maps a 0..100 size onto 0..255. For example, 100 gives 255 and 40 gives 102.
        vignetteSizeInPixels = vignetteSize * 2.55f;
        scaleX = max / (dstBitmap.getWidth()  * 1f);
        scaleY = max / (dstBitmap.getHeight() * 1f);

        synchronized (vignetteFilter) {
            vignetteFilter.g(0, vignetteSizeInPixels);
        }
        synchronized (vignetteFilter) {
            vignetteFilter.g(1, scaleX);
        }
        synchronized (vignetteFilter) {
            vignetteFilter.g(2, scaleY);
        }
        synchronized (vignetteFilter) {
            vignetteFilter.g(3, scale);
        }
        synchronized (vignetteFilter) {
            vignetteFilter.g(4, scale);
        }
        synchronized (vignetteFilter) {
            vignetteFilter.g(5, dist);
        }

        if (!in.e.h.k(vignetteFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        if (!out.e.h.k(vignetteFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        m inType = in.e;
        m outType = out.e;
        if (inType.g != outType.g || inType.d != outType.d || inType.e != outType.e || inType.f != outType.f) {
            throw new h_2("Dimension mismatch between parameters ain and aout!");
        }
        vignetteFilter.e(1, in, out, null, null);

        // Copy to output
        out.d(dstBitmap);
        return dstBitmap;
    }

    // Offset Shift: Shifts each RGB Channel by an offset.
    public static Bitmap applyOffsetShift(ExposureFilter offsetFilter, b.s.a_2 in, b.s.a_2 out, Bitmap dstBitmap, int value)
    {
        // Non-negative values fill slots 0 and 1 with truncated fractions, and negative values
        // fill only slot 2. With value 30 the slots get 15, 10 and 0. With value -30 they get 0, 0
        // and 30. With value 5 they get 2, 1 and 0.
        if(value >= 0)
        {
            synchronized (offsetFilter) {
                offsetFilter.h(0, value/2);
            }
            synchronized (offsetFilter) {
                offsetFilter.h(1, value/3);
            }
            synchronized (offsetFilter) {
                offsetFilter.h(2,       0);
            }
        }
        else
        {
            synchronized (offsetFilter) {
                offsetFilter.h(0,   0);
            }
            synchronized (offsetFilter) {
                offsetFilter.h(1,   0);
            }
            synchronized (offsetFilter) {
                offsetFilter.h(2, -value);
            }
        }
        if (!in.e.h.k(offsetFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        if (!out.e.h.k(offsetFilter.elementU8_4)) {
            throw new h_2("Type mismatch with U8_4!");
        }
        m inType = in.e;
        m outType = out.e;
        if (inType.g != outType.g || inType.d != outType.d || inType.e != outType.e || inType.f != outType.f) {
            throw new h_2("Dimension mismatch between parameters ain and aout!");
        }
        offsetFilter.e(1, in, out, null, null);

        // Copy to output
        out.d(dstBitmap);
        return dstBitmap;
    }

    // Rotates and/or Flips the picture into a new bitmap
    // Types 1 and 2 keep the size, 3 and 4 swap width and height; any other type returns null
    public static Bitmap rotateOrFlip(Activity activity, Bitmap srcBitmap, int orientationType)
    {
        // dstBitmap stays null, and is returned as null, for any orientationType other than 1 to
        // 4.
        Bitmap dstBitmap = null;
        RenderScript rs = RenderScript.create(activity);
        RotateFilter rotateFilter = new RotateFilter(rs);
        // The source size goes into slots 0 and 1, and in goes into slot 2. The kernel is then run
        // over out alone, which is passed as both arguments.
        b.s.a_2 in = b.s.a_2.f(rs, srcBitmap, 1, 131);
        synchronized (rotateFilter) {
            rotateFilter.i(2, in);
            rotateFilter.inputAllocation = in;
        }
        synchronized (rotateFilter) {
            rotateFilter.h(0, srcBitmap.getWidth());
        }
        synchronized (rotateFilter) {
            rotateFilter.h(1, srcBitmap.getHeight());
        }
        b.s.a_2 out = null;
        if(orientationType == 1)
        {
            dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
            out = b.s.a_2.f(rs, dstBitmap, 1, 131);
            if (!out.e.h.k(rotateFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            if (!out.e.h.k(rotateFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            m outType = out.e;
            if (outType.g != outType.g || outType.d != outType.d || outType.e != outType.e || outType.f != outType.f) {
                throw new h_2("Dimension mismatch between parameters ain and aout!");
            }
            rotateFilter.e(3, out, out, null, null);

        } else if(orientationType==2)
        {
            dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
            out = b.s.a_2.f(rs, dstBitmap, 1, 131);
            if (!out.e.h.k(rotateFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            if (!out.e.h.k(rotateFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            m outType = out.e;
            if (outType.g != outType.g || outType.d != outType.d || outType.e != outType.e || outType.f != outType.f) {
                throw new h_2("Dimension mismatch between parameters ain and aout!");
            }
            rotateFilter.e(4, out, out, null, null);
        }
        else if(orientationType==3)
        {
            // Width and height are swapped here, so a 400x300 source gives a 300x400 output.
            dstBitmap = Bitmap.createBitmap(srcBitmap.getHeight(), srcBitmap.getWidth(), srcBitmap.getConfig());
            out = b.s.a_2.f(rs, dstBitmap, 1, 131);
            if (!out.e.h.k(rotateFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            if (!out.e.h.k(rotateFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            m outType = out.e;
            if (outType.g != outType.g || outType.d != outType.d || outType.e != outType.e || outType.f != outType.f) {
                throw new h_2("Dimension mismatch between parameters ain and aout!");
            }
            rotateFilter.e(1, out, out, null, null);
        }
        else if(orientationType==4)
        {
            dstBitmap = Bitmap.createBitmap(srcBitmap.getHeight(), srcBitmap.getWidth(), srcBitmap.getConfig());
            out = b.s.a_2.f(rs, dstBitmap, 1, 131);
            if (!out.e.h.k(rotateFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            if (!out.e.h.k(rotateFilter.elementU8_4)) {
                throw new h_2("Type mismatch with U8_4!");
            }
            m outType = out.e;
            if (outType.g != outType.g || outType.d != outType.d || outType.e != outType.e || outType.f != outType.f) {
                throw new h_2("Dimension mismatch between parameters ain and aout!");
            }
            rotateFilter.e(2, out, out, null, null);
        }

        // Copy to output
        if( out !=null) {
            out.d(dstBitmap);
            out.a();
        }
        in.a();
        rotateFilter.a();
        rs.b();
        return dstBitmap;
    }

    public static <TInput, TResult, TException extends Throwable> TResult executeWithRedirects(
            int maxRedirects,
            TInput input,
            c.e.b.a.i.b_2<TInput, TResult, TException> request,
            c.e.b.a.j.s.a_2<TInput, TResult> shouldRedirect)
            throws TException {
        // A maxRedirects below 1 sends exactly one request and follows no redirect.
        if (maxRedirects < 1) {
            return request.a(input);
        }

        // Repeats the request at the redirect location until there is none or the limit is reached
        TResult result;
        do {
            result = request.a(input);
            // These casts assume the input and result are the d_2 request and response types. Any
            // other type throws ClassCastException here.
            c.e.b.a.i.d_2.a_2 currentRequest = (c.e.b.a.i.d_2.a_2) input;
            c.e.b.a.i.d_2.b_2 response = (c.e.b.a.i.d_2.b_2) result;
            URL redirectUrl = response.b;
            if (redirectUrl != null) {
                logDebug("CctTransportBackend", "Following redirect to: %s", redirectUrl);
                // The follow-up request takes its URL from the redirect and keeps the b and c
                // values of the current request.
                input = (TInput) new c.e.b.a.i.d_2.a_2(response.b, currentRequest.b, currentRequest.c);
            } else {
                input = null;
            }
        } while (input != null && --maxRedirects >= 1);
        return result;
    }

    public static ProgressDialog createProgressDialog(Context context, String label, int type, boolean cancellable) {
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.setMessage(label);
        dlg.setIndeterminate(true);
        // A type other than 0 or 1 keeps the dialog's default style. Setting the number and
        // percent formats to null hides both labels on the horizontal bar.
        if(type == 1) {
            dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dlg.setProgressNumberFormat(null);
            dlg.setProgressPercentFormat(null);
        }
        else if(type == 0)
        {
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        dlg.setCancelable(cancellable);
        return dlg;
    }

    // Makes the pixels outside the rounded corners transparent
    public static Bitmap roundCorners(Bitmap dstBitmap, int Pixels[], int dstWidth, int dstHeight, int Size)
    {
        // Several things must hold before this runs. dstBitmap must be mutable for setPixels.
        // Pixels must hold at least dstWidth * dstHeight entries. Size must not exceed either
        // dimension, or the indices go out of bounds. A Size of 0 skips every loop.
        dstBitmap.setHasAlpha(true);
        // Squared radius; each corner circle is centered Size pixels in from its corner
        int radius = Size * Size;
        // Each row is scanned from the outer edge inward, and scanning stops at the first pixel
        // inside the circle, because every pixel after it is closer to the centre. With Size 10,
        // row 0 clears all ten columns. Row 5 has dy² = 25, so only x = 0 and 1 have dx² + dy²
        // above 100.
        for(int y = 0; y < Size; ++y)
        {
            for(int x = 0; x < Size; ++x)
            {
                int dx = x - Size;
                int dy = y - Size;
                int mag = dx*dx + dy*dy;
                if(mag <= radius)
                    break;

                // Top-Left
                Pixels[y * dstWidth + x] = Color.TRANSPARENT;
            }
        }
        // Top-right corner
        for(int y = 0; y < Size; ++y)
        {
            // On the right side the scan starts at the last column and moves left, so the break
            // still stops at the first pixel inside the circle.
            for(int x = dstWidth-1; x >= dstWidth-Size; --x)
            {
                int dx = x - dstWidth + Size;
                int dy = y - Size;
                int mag = dx*dx + dy*dy;
                if(mag <= radius)
                    break;

                // Top-Right
                Pixels[y * dstWidth + x] = Color.TRANSPARENT;
            }
        }
        // Bottom-left corner
        for(int y = dstHeight-Size; y < dstHeight; ++y)
        {
            for(int x = 0; x < Size; ++x)
            {
                int dx = x - Size;
                int dy = y - dstHeight + Size;
                int mag = dx*dx + dy*dy;
                if(mag <= radius)
                    break;

                // Bottom-Left
                Pixels[y * dstWidth + x] = Color.TRANSPARENT;
            }
        }
        // Bottom-right corner
        for(int y = dstHeight-Size; y < dstHeight; ++y)
        {
            for(int x = dstWidth-1; x >= dstWidth-Size; --x)
            {
                int dx =x - dstWidth + Size, dy = y - dstHeight + Size;
                int mag = dx*dx + dy*dy;
                if(mag <= radius)
                    break;

                // Bottom-Right
                Pixels[y * dstWidth + x] = Color.TRANSPARENT;
            }
        }
        // Pixels has been changed in place, and the whole array is written back over the full
        // bitmap.
        dstBitmap.setPixels(Pixels, 0, dstWidth,0,0,dstWidth, dstHeight);
        return dstBitmap;
    }


    /** Checks that the zoom levels are in increasing order **/
    public static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        // Both comparisons are strict, so equal minimum and medium zoom values throw. The
        // medium-to-maximum check runs only when the first check passes.
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        } else if (midZoom >= maxZoom) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
    }

    /** Check if float equals another float **/
    public static boolean floatsEqual(float a, float b) {
        return floatsEqualWithTolerance(a, b, 1e-3f);
    }

    /** Check if two floats are nearly equal considering a tolerance value **/
    public static boolean floatsEqualWithTolerance(float a, float b, float tolerance) {
        // Float.compare covers NaN against NaN and equal infinities. For those, a - b is NaN, so
        // the tolerance test alone would be false.
        return (Float.compare(a, b) == 0) || (Math.abs(a - b) <= tolerance);
    }

    /** Restrict value between a certain range **/
    public static float clamp(float min, float value, float max) {
        // If min is greater than max, min is returned. A NaN value passes through as NaN.
        return Math.max(min, Math.min(value, max));
    }

    public static String prefixTag(String tag) {
        return "TransportRuntime." + tag;
    }

    /**
     * Function to log in debug mode
     * @param tag the tag string used for slicing the logcat
     * @param str : the string to output
     */
    public static void logDebug(String tag, String str, Object o) {
        // str is a format string, so a literal percent sign in it must be written as %%.
        Log.d(prefixTag(tag), String.format(str, o));
    }

    /**
     * Function to log in debug mode with multiple strings
     * @param tag the tag string used for slicing the logcat
     * @param str : the string to output
     */
    public static void logDebugArgs(String tag, String str, Object ... o) {
        Log.d(prefixTag(tag), String.format(str, o));
    }

    /**
     * Function to log at info level with a string
     * @param tag the tag string used for slicing the logcat
     * @param str : the string to output
     */
    public static void logInfo(String tag, String str) {
        Log.i(prefixTag(tag), str);
    }

    /**
     * Function to log an error
     * @param tag the tag string used for slicing the logcat
     * @param str : the string to output
     */
    public static void logError(String tag, String str, Throwable tr) {
        Log.e(prefixTag(tag), str, tr);
    }


    /**
     * Interleaves the characters of two strings, starting with the first one.
     * The first string may be at most one character longer than the second.
     */
    public static String interleaveStrings(String string1, String string2) {
        int string1Length = string1.length();
        int string2Length = string2.length();
        int delta = string1Length - string2Length;

        // string1 must be the same length as string2 or one character longer. For example, "abc"
        // and "de" give "adbec", while "ab" and "cde" throw.
        if (delta < 0 || delta > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }

        StringBuilder stringBuilder = new StringBuilder(string1Length + string2Length);

        for (int i = 0; i < string1.length(); i++) {
            stringBuilder.append(string1.charAt(i));
            if (string2.length() > i) {
                stringBuilder.append(string2.charAt(i));
            }
        }

        return stringBuilder.toString();
    }
}
