/*
 * Static helpers that run RenderScript kernels over bitmaps, with a few unrelated utilities: a
 * redirect-following request loop, a progress-dialog factory, corner rounding on a pixel array,
 * zoom and float checks, tagged logging and string interleaving. applyResourceMask,
 * scaleIntoBitmap and rotateOrFlip create and destroy their own RenderScript context. The other
 * filter methods use a script and allocations owned by the caller and never destroy them. Most
 * kernel runs follow the same order: set script variables, check that in and out are
 * U8_4-compatible with equal dimensions, call forEach, then copy out into the destination bitmap.
 */
package app.imagefilter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import androidx.renderscript.Allocation;
import androidx.renderscript.FieldPacker;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.Type;

import app.imagefilter.scripts.MaskFilter;
import app.imagefilter.scripts.ScaleFilter;
import app.imagefilter.scripts.RotateFilter;
import app.imagefilter.scripts.HueFilter;
import app.imagefilter.scripts.ContrastFilter;
import app.imagefilter.scripts.ColorTempFilter;
import app.imagefilter.scripts.BrightnessFilter;
import app.imagefilter.scripts.SaturationFilter;
import app.imagefilter.scripts.ExposureFilter;

import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;

import java.net.URL;

/**
 * Helper class that does the difficult work of RenderScript processing. :)
 */
public final class ImageFilters
{
    // Returns the mask filtered image
    public static Bitmap applyResourceMask(Activity activity, Bitmap source, int resource_id) {
        // Works on an ARGB_8888 copy, so the caller's source is never modified. When resource_id
        // is -1, this copy is returned unchanged because no kernel runs.
        Bitmap filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(activity);
        // out takes in's Type, so the dimension check further down compares two allocations that
        // already have the same shape.
        Allocation   in = Allocation.createFromBitmap(rs, source, 1, 131);
        Allocation  out = Allocation.createTyped(rs, in.getType());

        MaskFilter maskFilter = new MaskFilter(rs);
        // A resource_id of -1 skips decoding and the kernel. The cleanup after this block still
        // runs.
        if (resource_id != -1) {
            Bitmap maskBitmap = BitmapFactory.decodeResource(activity.getResources(), resource_id);

            Allocation mask = Allocation.createFromBitmap(rs, maskBitmap, 1, 131);
            synchronized (maskFilter) {
                // The mask is bound to script slot 0, and the same reference is also kept in
                // maskAllocation.
                maskFilter.setVar(0, mask);
                maskFilter.maskAllocation = mask;
            }

            // Input and output must be U8_4 allocations of the same shape
            if (!in.getType().getElement().isCompatible(maskFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            if (!out.getType().getElement().isCompatible(maskFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            Type inType = in.getType();
            Type outType = out.getType();
            if (inType.getCount() != outType.getCount() || inType.getX() != outType.getX() || inType.getY() != outType.getY() || inType.getZ() != outType.getZ()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            // The type and dimension checks above run before the kernel, so a mismatched image
            // throws RSRuntimeException and the kernel is never started.
            maskFilter.forEach(1, in,out,null,null);

            // Make a copy of the filtered image
            out.copyTo(filteredBitmap);

            // The mask allocation exists only inside this branch, so it is freed here and not with
            // the others below.
            mask.destroy();
        }
        // The allocations and the script are destroyed before the context that created them.
        in.destroy();
        out.destroy();
        maskFilter.destroy();
        rs.destroy();
        return filteredBitmap;
    }

    // Scales the bitmap to add the label
    public static Bitmap scaleIntoBitmap(Activity activity, Bitmap source, Bitmap scaleBitmap)
    {
        // The output bitmap is a mutable copy of source with the same config, so out always has
        // source's dimensions, whatever the size of scaleBitmap.
        Bitmap finalBitmap = source.copy(source.getConfig(), true);
        RenderScript rs = RenderScript.create(activity);
        ScaleFilter scaleFilter = new ScaleFilter(rs);

        Allocation in = Allocation.createFromBitmap(rs, source, 1, 131);
        Allocation out = Allocation.createFromBitmap(rs, finalBitmap, 1, 131);
        // scaleBitmap can differ in size from source. The kernel gets its size and the two ratios
        // below.
        Allocation scaleAlloc = Allocation.createFromBitmap(rs, scaleBitmap, 1, 131);
        synchronized (scaleFilter) {
            scaleFilter.setVar(0, scaleAlloc);
            scaleFilter.scaleAllocation = scaleAlloc;
        }
        synchronized (scaleFilter) {
            // Multiplying by 1f forces float division. With source width 800 and scaleBitmap width
            // 300 this gives about 2.667, where integer division would give 2.
            scaleFilter.setVar(3, (source.getWidth() * 1f)/ scaleBitmap.getWidth());
        }
        synchronized (scaleFilter) {
            scaleFilter.setVar(4, (source.getHeight() * 1f)/ scaleBitmap.getHeight());
        }
        synchronized (scaleFilter) {
            // Slots 1 and 2 take the scale bitmap's size as ints, while slots 3 and 4 take the
            // float ratios.
            scaleFilter.setVar(1, scaleBitmap.getWidth());
        }
        synchronized (scaleFilter) {
            scaleFilter.setVar(2, scaleBitmap.getHeight());
        }
        if (!in.getType().getElement().isCompatible(scaleFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!out.getType().getElement().isCompatible(scaleFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type inType = in.getType();
        Type outType = out.getType();
        if (inType.getCount() != outType.getCount() || inType.getX() != outType.getX() || inType.getY() != outType.getY() || inType.getZ() != outType.getZ()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        scaleFilter.forEach(1, in, out, null, null);

        // Copy to output
        out.copyTo(finalBitmap);
        // All four objects created in this method are destroyed before returning, so the result
        // lives only in finalBitmap.
        scaleAlloc.destroy();
        in.destroy();
        out.destroy();
        scaleFilter.destroy();
        rs.destroy();
        return finalBitmap;
    }

    // Applies the hue filter to the source and returns the bitmap
    public static Bitmap runIntKernel(HueFilter hueFilter, Allocation in, Allocation out, Bitmap dstBitmap, int value)
    {
        // The caller owns the script and both allocations. This method only sets slot 0 and runs
        // the kernel, so the same script can be reused with a new value on each call.
        synchronized (hueFilter) {
            hueFilter.setVar(0, value);
        }
        if (!in.getType().getElement().isCompatible(hueFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!out.getType().getElement().isCompatible(hueFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type inType = in.getType();
        Type outType = out.getType();
        if (inType.getCount() != outType.getCount() || inType.getX() != outType.getX() || inType.getY() != outType.getY() || inType.getZ() != outType.getZ()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        hueFilter.forEach(1, in, out, null, null);

        // Copy to output
        out.copyTo(dstBitmap);
        // Returns the same dstBitmap object that was passed in, now holding the kernel output.
        return dstBitmap;
    }

    // Applies the Contrast filter to the source and returns the bitmap
    public static Bitmap applySineLut(ContrastFilter sineFilter, Allocation in, Allocation out, Bitmap dstBitmap, int value)
    {
        synchronized (sineFilter) {
            // The raw value is also placed in slot 0, apart from the lookup table built from it.
            sineFilter.setVar(0, value);
        }

        // One table entry for each 8-bit channel level, 0 to 255.
        int intColors[] = new int[256];

        for (int i = 0; i < intColors.length; i++) {
            // Adds value times a half sine wave, which is zero at both ends and largest in the
            // middle. With value 50, i=0 and i=255 stay 0 and 255, while i=128 becomes 128 +
            // 49.999, which the cast truncates to 177. Entries are not clamped: with value 100,
            // i=200 gives 262, and a negative value can push entries below 0.
            intColors[i] = (int)(i + value * Math.sin(Math.PI * i / 255));
        }
        synchronized (sineFilter) {
            // The buffer holds 256 × 4 bytes, one 32-bit int per entry, packed in index order.
            FieldPacker lutBuffer = new FieldPacker(intColors.length * 4);
            // Convert intColors to bytes array
            for (int i : intColors) {
                lutBuffer.addI32(i);
            }
            // Upload the lookup table to script variable 1
            sineFilter.setVar(1, lutBuffer, sineFilter.lutElement, new int[] {intColors.length});
        }
        if (!in.getType().getElement().isCompatible(sineFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!out.getType().getElement().isCompatible(sineFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type inType = in.getType();
        Type outType = out.getType();
        if (inType.getCount() != outType.getCount() || inType.getX() != outType.getX() || inType.getY() != outType.getY() || inType.getZ() != outType.getZ()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        sineFilter.forEach(1, in, out, null, null);

        // Copy to output
        out.copyTo(dstBitmap);
        return dstBitmap;
    }

    // Applies the ColorTemp filter to the source and returns the bitmap
    public static Bitmap applyTwoStage(ColorTempFilter colorTemp, Allocation in, Allocation out, Bitmap dstBitmap, int value)
    {
        synchronized (colorTemp) {
            // Besides being the kernel input, in is also bound to slot 1 and kept in
            // inputAllocation, so the script holds a reference to the input through this variable
            // as well.
            colorTemp.setVar(1, in);
            colorTemp.inputAllocation = in;
        }
        synchronized (colorTemp) {
            colorTemp.setVar(0, value);
        }
        if (!in.getType().getElement().isCompatible(colorTemp.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!out.getType().getElement().isCompatible(colorTemp.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type inType = in.getType();
        Type outType = out.getType();
        if (inType.getCount() != outType.getCount() || inType.getX() != outType.getX() || inType.getY() != outType.getY() || inType.getZ() != outType.getZ()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        colorTemp.forEach(1, in, out, null, null);

        // Copy to output
        out.copyTo(dstBitmap);
        return dstBitmap;
    }

    // Applies the Floating Kernel single param filter to the source and returns the bitmap
    public static Bitmap applyFloatKernel(BrightnessFilter singleParamFilter, Allocation in, Allocation out, Bitmap dstBitmap, int value)
    {
       synchronized (singleParamFilter) {
           // The int setting is sent to the script as a float in slot 0. For example, 30 becomes
           // 30.0f.
           singleParamFilter.setVar(0, (1f * value));
       }
       if (!in.getType().getElement().isCompatible(singleParamFilter.elementU8_4)) {
           throw new RSRuntimeException("Type mismatch with U8_4!");
       }
       if (!out.getType().getElement().isCompatible(singleParamFilter.elementU8_4)) {
           throw new RSRuntimeException("Type mismatch with U8_4!");
       }
       Type inType = in.getType();
       Type outType = out.getType();
       if (inType.getCount() != outType.getCount() || inType.getX() != outType.getX() || inType.getY() != outType.getY() || inType.getZ() != outType.getZ()) {
           throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
       }
       singleParamFilter.forEach(1, in, out, null, null);
       // Copy to output
       out.copyTo(dstBitmap);
       return dstBitmap;
    }

    // Applies the vignette effect to the bitmap
    public static Bitmap applyVignette(SaturationFilter vignetteFilter, Allocation in, Allocation out, Bitmap dstBitmap, int vignetteSize)
    {
        float max,scale,scaleX,scaleY,center,dist, vignetteSizeInPixels;
        // For a 400×300 bitmap: max is 400, scale is 200, center is 40000 (scale squared) and dist
        // is 80000. scaleX is 1.0 and scaleY is about 1.333, which stretches the shorter side to
        // match the longer one.
        max  = Math.max(dstBitmap.getWidth(),   dstBitmap.getHeight());
        scale  = 0.50f * max;
        center = scale*scale;
        dist   = center+center;

        // Multiplies the setting by 2.55, so 50 gives 127.5 and 100 gives 255.
        vignetteSizeInPixels = vignetteSize * 2.55f;
        scaleX = max / (dstBitmap.getWidth()  * 1f);
        scaleY = max / (dstBitmap.getHeight() * 1f);

        synchronized (vignetteFilter) {
            vignetteFilter.setVar(0, vignetteSizeInPixels);
        }
        synchronized (vignetteFilter) {
            vignetteFilter.setVar(1, scaleX);
        }
        synchronized (vignetteFilter) {
            vignetteFilter.setVar(2, scaleY);
        }
        synchronized (vignetteFilter) {
            vignetteFilter.setVar(3, scale);
        }
        synchronized (vignetteFilter) {
            // Slots 3 and 4 both receive the same scale value.
            vignetteFilter.setVar(4, scale);
        }
        synchronized (vignetteFilter) {
            vignetteFilter.setVar(5, dist);
        }

        if (!in.getType().getElement().isCompatible(vignetteFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!out.getType().getElement().isCompatible(vignetteFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type inType = in.getType();
        Type outType = out.getType();
        if (inType.getCount() != outType.getCount() || inType.getX() != outType.getX() || inType.getY() != outType.getY() || inType.getZ() != outType.getZ()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        vignetteFilter.forEach(1, in, out, null, null);

        // Copy to output
        out.copyTo(dstBitmap);
        return dstBitmap;
    }

    // Offset Shift: Shifts each RGB Channel by an offset.
    public static Bitmap applyOffsetShift(ExposureFilter offsetFilter, Allocation in, Allocation out, Bitmap dstBitmap, int value)
    {
        // Zero takes this branch, so all three slots become 0. Positive values fill slots 0 and 1
        // using integer division: 60 gives 30, 20, 0 and 5 gives 2, 1, 0.
        if(value >= 0)
        {
            synchronized (offsetFilter) {
                offsetFilter.setVar(0, value/2);
            }
            synchronized (offsetFilter) {
                offsetFilter.setVar(1, value/3);
            }
            synchronized (offsetFilter) {
                offsetFilter.setVar(2,       0);
            }
        }
        else
        {
            // A negative value clears slots 0 and 1 and puts its magnitude in slot 2, so -45 gives
            // 0, 0, 45.
            synchronized (offsetFilter) {
                offsetFilter.setVar(0,   0);
            }
            synchronized (offsetFilter) {
                offsetFilter.setVar(1,   0);
            }
            synchronized (offsetFilter) {
                offsetFilter.setVar(2, -value);
            }
        }
        if (!in.getType().getElement().isCompatible(offsetFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!out.getType().getElement().isCompatible(offsetFilter.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type inType = in.getType();
        Type outType = out.getType();
        if (inType.getCount() != outType.getCount() || inType.getX() != outType.getX() || inType.getY() != outType.getY() || inType.getZ() != outType.getZ()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        offsetFilter.forEach(1, in, out, null, null);

        // Copy to output
        out.copyTo(dstBitmap);
        return dstBitmap;
    }

    // Rotates and/or Flips the picture into a new bitmap
    // Types 1 and 2 keep the size, 3 and 4 swap width and height; any other type returns null
    public static Bitmap rotateOrFlip(Activity activity, Bitmap srcBitmap, int orientationType)
    {
        // Stays null when orientationType is not 1 to 4. In that case no output allocation is made
        // and null is returned after cleanup.
        Bitmap dstBitmap = null;
        RenderScript rs = RenderScript.create(activity);
        RotateFilter rotateFilter = new RotateFilter(rs);
        Allocation in = Allocation.createFromBitmap(rs, srcBitmap, 1, 131);
        synchronized (rotateFilter) {
            // The source pixels reach the kernel only through this slot-2 binding, because each
            // forEach below passes out as both input and output.
            rotateFilter.setVar(2, in);
            rotateFilter.inputAllocation = in;
        }
        synchronized (rotateFilter) {
            // The kernel gets the source width and height. For types 3 and 4 these differ from
            // out's dimensions.
            rotateFilter.setVar(0, srcBitmap.getWidth());
        }
        synchronized (rotateFilter) {
            rotateFilter.setVar(1, srcBitmap.getHeight());
        }
        Allocation out = null;
        if(orientationType == 1)
        {
            // Type 1 keeps the source size and runs kernel slot 3. The type numbers do not match
            // the kernel slot numbers.
            dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
            out = Allocation.createFromBitmap(rs, dstBitmap, 1, 131);
            if (!out.getType().getElement().isCompatible(rotateFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            if (!out.getType().getElement().isCompatible(rotateFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            Type outType = out.getType();
            if (outType.getCount() != outType.getCount() || outType.getX() != outType.getX() || outType.getY() != outType.getY() || outType.getZ() != outType.getZ()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            rotateFilter.forEach(3, out, out, null, null);

        } else if(orientationType==2)
        {
            // Type 2 keeps the source size and runs kernel slot 4.
            dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
            out = Allocation.createFromBitmap(rs, dstBitmap, 1, 131);
            if (!out.getType().getElement().isCompatible(rotateFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            if (!out.getType().getElement().isCompatible(rotateFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            Type outType = out.getType();
            if (outType.getCount() != outType.getCount() || outType.getX() != outType.getX() || outType.getY() != outType.getY() || outType.getZ() != outType.getZ()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            rotateFilter.forEach(4, out, out, null, null);
        }
        else if(orientationType==3)
        {
            // Type 3 swaps width and height for the new bitmap and runs kernel slot 1. For
            // example, a 640×480 source gives a 480×640 result.
            dstBitmap = Bitmap.createBitmap(srcBitmap.getHeight(), srcBitmap.getWidth(), srcBitmap.getConfig());
            out = Allocation.createFromBitmap(rs, dstBitmap, 1, 131);
            if (!out.getType().getElement().isCompatible(rotateFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            if (!out.getType().getElement().isCompatible(rotateFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            Type outType = out.getType();
            if (outType.getCount() != outType.getCount() || outType.getX() != outType.getX() || outType.getY() != outType.getY() || outType.getZ() != outType.getZ()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            rotateFilter.forEach(1, out, out, null, null);
        }
        else if(orientationType==4)
        {
            // Type 4 also swaps width and height and runs kernel slot 2.
            dstBitmap = Bitmap.createBitmap(srcBitmap.getHeight(), srcBitmap.getWidth(), srcBitmap.getConfig());
            out = Allocation.createFromBitmap(rs, dstBitmap, 1, 131);
            if (!out.getType().getElement().isCompatible(rotateFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            if (!out.getType().getElement().isCompatible(rotateFilter.elementU8_4)) {
                throw new RSRuntimeException("Type mismatch with U8_4!");
            }
            Type outType = out.getType();
            if (outType.getCount() != outType.getCount() || outType.getX() != outType.getX() || outType.getY() != outType.getY() || outType.getZ() != outType.getZ()) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            rotateFilter.forEach(2, out, out, null, null);
        }

        // Copy to output
        if( out !=null) {
            // The copy and destroy run only when one of the four branches created out.
            out.copyTo(dstBitmap);
            out.destroy();
        }
        in.destroy();
        rotateFilter.destroy();
        rs.destroy();
        return dstBitmap;
    }

    /**
     * Calls request and keeps following the redirect URL in each result, making at most
     * maxRedirects calls. It returns the last result, even if that result still carries a
     * redirect.
     */
    public static <TInput, TResult, TException extends Throwable> TResult executeWithRedirects(
            int maxRedirects,
            TInput input,
            Function<TInput, TResult, TException> request,
            RetryStrategy<TInput, TResult> shouldRedirect)
            throws TException {
        // A maxRedirects of 0 or less means exactly one call and no redirect handling. A value of
        // 1 also gives one call, because the loop condition decrements it to 0.
        if (maxRedirects < 1) {
            return request.apply(input);
        }

        // Repeats the request at the redirect location until there is none or the limit is reached
        TResult result;
        // With maxRedirects 3 and a redirect every time, the counter goes 2, 1, 0 after calls one
        // to three, and the loop stops after the third call.
        do {
            result = request.apply(input);
            // input and result must be of these exact types, or the casts throw
            // ClassCastException. A request with no redirect must still produce a result of the
            // second type.
            c.e.b.a.i.d_2.a_2 currentRequest = (c.e.b.a.i.d_2.a_2) input;
            c.e.b.a.i.d_2.b_2 response = (c.e.b.a.i.d_2.b_2) result;
            URL redirectUrl = response.b;
            if (redirectUrl != null) {
                logDebug("CctTransportBackend", "Following redirect to: %s", redirectUrl);
                // The next input is built from the redirect URL plus fields b and c of the current
                // input.
                input = (TInput) new c.e.b.a.i.d_2.a_2(response.b, currentRequest.b, currentRequest.c);
            } else {
                // A null input ends the loop, and the result just returned becomes the method's
                // result.
                input = null;
            }
        } while (input != null && --maxRedirects >= 1);
        return result;
    }

    /**
     * The dialog is always indeterminate and is returned without being shown. A type that is
     * neither horizontal nor spinner leaves the default style.
     */
    public static ProgressDialog createProgressDialog(Context context, String label, int type, boolean cancellable) {
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.setMessage(label);
        dlg.setIndeterminate(true);
        if(type == ProgressDialog.STYLE_HORIZONTAL) {
            dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Clearing both formats hides the number and percentage text that a horizontal bar
            // would otherwise show.
            dlg.setProgressNumberFormat(null);
            dlg.setProgressPercentFormat(null);
        }
        else if(type == ProgressDialog.STYLE_SPINNER)
        {
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        dlg.setCancelable(cancellable);
        return dlg;
    }

    // Makes the pixels outside the rounded corners transparent
    public static Bitmap roundCorners(Bitmap dstBitmap, int Pixels[], int dstWidth, int dstHeight, int Size)
    {
        // Pixels must hold dstWidth × dstHeight colors in row-major order, and Size must not
        // exceed either dimension, or the indexes go out of range. A Size of 0 or less skips all
        // four loops and writes the array back unchanged.
        dstBitmap.setHasAlpha(true);
        // Squared radius; each corner circle is centered Size pixels in from its corner
        int radius = Size * Size;
        // Each corner row is scanned from the outer edge inward. Pixels are cleared until one
        // falls within the circle. From there every pixel further in is closer to the center, so
        // break ends the row. With Size 10 and y=5, x=0 gives 125 and x=1 gives 106, so both are
        // cleared; x=2 gives 89, which is at most 100, so the scan stops.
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
            // Here x runs from the right edge inward, and dx shrinks toward 0 at the circle center
            // dstWidth-Size.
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
            // For the bottom rows, dy runs from 0 at row dstHeight-Size up to Size-1 at the last
            // row.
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
        // Writes the whole array back, not only the corners, so any other edits the caller made to
        // Pixels land in the bitmap too.
        dstBitmap.setPixels(Pixels, 0, dstWidth,0,0,dstWidth, dstHeight);
        return dstBitmap;
    }


    /** Checks that the zoom levels are in increasing order **/
    public static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        // The comparisons are strict, so equal levels are rejected. For example, 1, 1, 3 fails the
        // first check and 1, 3, 3 fails the second.
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        } else if (midZoom >= maxZoom) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
    }

    /** Check if float equals another float **/
    public static boolean floatsEqual(float a, float b) {
        // Uses a fixed tolerance of 0.001, so 1.0 and 1.0009 count as equal but 1.0 and 1.002 do
        // not.
        return floatsEqualWithTolerance(a, b, 1e-3f);
    }

    /** Check if two floats are nearly equal considering a tolerance value **/
    public static boolean floatsEqualWithTolerance(float a, float b, float tolerance) {
        // Float.compare handles NaN against NaN and equal infinities, where a - b would be NaN and
        // fail the tolerance test. The abs test covers 0.0f against -0.0f, which Float.compare
        // treats as different.
        return (Float.compare(a, b) == 0) || (Math.abs(a - b) <= tolerance);
    }

    /** Restrict value between a certain range **/
    public static float clamp(float min, float value, float max) {
        // If min is greater than max, min is returned whatever the value. Otherwise clamp(0, 5, 3)
        // gives 3 and clamp(0, -2, 3) gives 0.
        return Math.max(min, Math.min(value, max));
    }

    public static String prefixTag(String tag) {
        // Every logging helper below passes its tag through here, so a tag like Uploader is logged
        // as TransportRuntime.Uploader.
        return "TransportRuntime." + tag;
    }

    /**
     * Function to log in debug mode
     * @param tag the tag string used for slicing the logcat
     * @param str : the string to output
     */
    public static void logDebug(String tag, String str, Object o) {
        // The single argument goes to String.format. If str has no placeholder, the argument is
        // ignored.
        Log.d(prefixTag(tag), String.format(str, o));
    }

    /**
     * Function to log in debug mode with multiple strings
     * @param tag the tag string used for slicing the logcat
     * @param str : the string to output
     */
    public static void logDebugArgs(String tag, String str, Object ... o) {
        // The varargs array is passed through as the format arguments, so each placeholder takes
        // the next element.
        Log.d(prefixTag(tag), String.format(str, o));
    }

    /**
     * Function to log at info level with a string
     * @param tag the tag string used for slicing the logcat
     * @param str : the string to output
     */
    public static void logInfo(String tag, String str) {
        // Logs str as given, without formatting.
        Log.i(prefixTag(tag), str);
    }

    /**
     * Function to log an error
     * @param tag the tag string used for slicing the logcat
     * @param str : the string to output
     */
    public static void logError(String tag, String str, Throwable tr) {
        // The throwable is passed to Log.e with the message, so its stack trace is logged too.
        Log.e(prefixTag(tag), str, tr);
    }


    /**
     * Interleaves the characters of two strings, starting with the first one.
     * The first string may be at most one character longer than the second.
     */
    public static String interleaveStrings(String string1, String string2) {
        int string1Length = string1.length();
        int string2Length = string2.length();
        // A delta of 0 or 1 is allowed, meaning string1 has the same length as string2 or one
        // character more.
        int delta = string1Length - string2Length;

        if (delta < 0 || delta > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }

        StringBuilder stringBuilder = new StringBuilder(string1Length + string2Length);

        // Strings "abc" and "de" give "adbec", and two empty strings give an empty result.
        for (int i = 0; i < string1.length(); i++) {
            stringBuilder.append(string1.charAt(i));
            // This guard skips the last step when string1 is one character longer, because string2
            // has no character at that index.
            if (string2.length() > i) {
                stringBuilder.append(string2.charAt(i));
            }
        }

        return stringBuilder.toString();
    }
}
