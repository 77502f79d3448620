/*
 * Applies one adjustment to the activity's HD bitmap, selected by the mode in params[0]: 0 LUT, 1
 * frame, 2 round corners, 3 contrast, 4 hue, 5 saturation, 8 brightness, 9 blur or lighting, 10
 * exposure and 11 colour temperature. Any other mode changes nothing. The constructor fixes the
 * LUT resource, frame resource and slider value that the modes read. Whenever an HD bitmap exists,
 * a RenderScript context with input and output allocations over it is created and then destroyed
 * at the end, even for modes that don't use them.
 */
package c.d.b.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.ScriptIntrinsicBlur;
import androidx.renderscript.RenderScript;

import app.imagefilter.ImageFilters;

import app.imagefilter.scripts.BrightnessFilter;
import app.imagefilter.scripts.ColorTempFilter;
import app.imagefilter.scripts.ContrastFilter;
import app.imagefilter.scripts.ExposureFilter;
import app.imagefilter.scripts.HueFilter;
import app.imagefilter.scripts.LightingFilter;
import app.imagefilter.scripts.SaturationFilter;


import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;

public class ApplyFilterTask extends AsyncTask<Integer, Void, Void> {

    // The activity.
    public DsPhotoEditorActivity activity;
    /**
     * LUT drawable resource applied by mode 0.
     */
    public int lutId;
    /**
     * Frame drawable resource decoded by mode 1.
     */
    public int frameResId;
    /**
     * Slider value read by every mode except 0 and 1.
     */
    public int angle;

    /**
     * Creates a new ApplyFilterTask
     *
     * @param dsPhotoEditorActivity The DsPhotoEditorActivity.
     */
    public ApplyFilterTask(DsPhotoEditorActivity dsPhotoEditorActivity, int lutId, int frameResId, int angle) {
        this.activity = dsPhotoEditorActivity;
        this.lutId = lutId;
        this.frameResId = frameResId;
        this.angle = angle;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Show loading indicator.
        activity.showLoadingIndicator();
    }

    /**
     * Changes reach the activity only through its HD bitmap, and the return value is always null.
     * Nothing happens when getHdBitmap() returns null.
     */
    @Override
    public Void doInBackground(Integer... params) {

        // Get the filters mode.
        int filtersMode = params[0];

        // Set up the RenderScript allocations for the HD bitmap.
        if (activity.getHdBitmap() != null) {
            RenderScript rs = RenderScript.create(activity);
            Allocation input = Allocation.createFromBitmap(rs, activity.getHdBitmap(), 1, 131);
            // The output has the input's type, so it matches the HD bitmap's size and element
            // format.
            Allocation output = Allocation.createTyped(rs, input.getType());

            // Apply LUT filter.
            if (filtersMode == 0) {
                // The check reads the activity's current LUT selection, while the LUT applied is
                // the lutId given to the constructor.
                if (activity.filterLutIdValue != -1) {
                    activity.setHdBitmap(ImageFilters.applyResourceMask(activity, activity.getHdBitmap(), lutId));
                }
            }
            // Apply frame filter.
            else if (filtersMode == 1) {
                // Skipped when no frame is selected (-1); the decoded frame is recycled as soon as
                // scaleIntoBitmap returns.
                if (activity.frameIdValue != -1) {
                    Bitmap dsFrameBitmap = BitmapFactory.decodeResource(activity.getResources(), frameResId);
                    activity.setHdBitmap(ImageFilters.scaleIntoBitmap(activity, activity.getHdBitmap(), dsFrameBitmap));
                    dsFrameBitmap.recycle();
                }
            }
            // Apply the rest of the filters.
            else {
                // A seekBarValue of -1000 skips every slider-driven mode.
                if (activity.seekBarValue != -1000) {
                    if (filtersMode == 2) {
                        // Apply round corners.
                        Bitmap srcBitmap = activity.getHdBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        // Works on a mutable ARGB_8888 copy so roundCorners can modify it, while
                        // the HD bitmap stays intact until setHdBitmap swaps the copy in.
                        int width = srcBitmap.getWidth();
                        int height = srcBitmap.getHeight();
                        // Holds one int per pixel: a 4000 x 3000 bitmap needs 12,000,000 ints,
                        // about 48 MB.
                        int[] inPixels = new int[width * height];
                        srcBitmap.getPixels(inPixels, 0, width, 0, 0, width, height);

                        // The radius is converted from preview pixels to HD pixels, multiplying
                        // before dividing to keep integer precision: HD width 4000, preview width
                        // 1000 and angle 20 give 4000 * 20 / 1000 = 80.
                        ImageFilters.roundCorners(srcBitmap, inPixels, width, height,
                                (activity.getHdBitmap().getWidth() * angle / activity.getPreview().getWidth()));
                        activity.setHdBitmap(srcBitmap);

                    } else if (filtersMode == 4) {
                        // Apply hue.
                        HueFilter hueFilter = new HueFilter(rs);
                        // Centred on 180: angle 180 gives 0, 90 gives -90 and 270 gives 90.
                        // Contrast (mode 3) uses the same offset.
                        int threshold = angle - 180;
                        ImageFilters.runIntKernel(hueFilter, input, output, activity.getHdBitmap(), threshold);
                        // Each script is destroyed right after use, before the context itself is
                        // destroyed at the end.
                        hueFilter.destroy();

                    } else if (filtersMode == 5) {
                        // Apply saturation.
                        SaturationFilter saturationFilter = new SaturationFilter(rs);
                        // Centred on 100: angle 150 gives 50, angle 40 gives -60. Modes 8, 10 and
                        // 11 use the same offset.
                        int threshold = angle - 100;
                        ImageFilters.applyVignette(saturationFilter, input, output, activity.getHdBitmap(), threshold);
                        saturationFilter.destroy();

                    } else if (filtersMode == 8) {
                        // Apply brightness.
                        BrightnessFilter brightnessFilter = new BrightnessFilter(rs);
                        int threshold = angle - 100;
                        ImageFilters.applyFloatKernel(brightnessFilter, input, output, activity.getHdBitmap(), threshold);
                        brightnessFilter.destroy();

                    } else if (filtersMode == 3) {
                        // Apply contrast.
                        ContrastFilter contrastFilter = new ContrastFilter(rs);
                        int threshold = angle - 180;
                        ImageFilters.applySineLut(contrastFilter, input, output, activity.getHdBitmap(), threshold);
                        contrastFilter.destroy();
                    } else if (filtersMode == 10) {
                        // Apply exposure.
                        ExposureFilter exposureFilter = new ExposureFilter(rs);
                        int threshold = angle - 100;
                        ImageFilters.applyOffsetShift(exposureFilter, input, output, activity.getHdBitmap(), threshold);
                        exposureFilter.destroy();

                    } else if (filtersMode == 11) {

                        // Apply color temp filter.
                        ColorTempFilter colorTempFilter = new ColorTempFilter(rs);
                        int threshold = angle - 100;
                        ImageFilters.applyTwoStage(colorTempFilter, input, output, activity.getHdBitmap(), threshold);
                        colorTempFilter.destroy();


                    } else if (filtersMode == 9) {
                        // Apply lighting on top of a blurred copy.
                        Allocation blurOutput = Allocation.createTyped(rs, input.getType());
                        // The blur reads the input allocation into a separate allocation of the
                        // same type; U8_4 means four 8-bit channels per pixel.
                        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                        blurScript.setInput(input);
                        LightingFilter lightingFilter = new LightingFilter(rs);
                        // Angles below 15 give a plain blur that gets stronger as the angle falls;
                        // angles of 15 or more give lighting over a fixed blur.
                        int threshold = angle - 15;
                        // Integer ratio of HD width to preview width: 4000 / 1000 = 4, and 0 when
                        // the HD bitmap is narrower than the preview.
                        int scaleRatio = activity.getHdBitmap().getWidth() / activity.getPreview().getWidth();
                        if (threshold < 0) {
                            // The radius is clamped to 1..25, the range the blur intrinsic
                            // accepts. Angle 10 with ratio 4 gives 5 * 4 = 20; angle 0 gives 60,
                            // clamped to 25; a ratio of 0 gives 0, raised to 1.
                            blurScript.setRadius(Math.max(Math.min(-threshold * scaleRatio, 25), 1));
                            blurScript.forEach(blurOutput);
                            // The blurred pixels go straight into the HD bitmap, and the lighting
                            // script is not run.
                            blurOutput.copyTo(activity.getHdBitmap());
                        } else {
                            // Base radius 8 is scaled to HD pixels and clamped: ratio 2 gives 16,
                            // and ratio 4 gives 32, clamped to 25.
                            blurScript.setRadius(Math.max(Math.min(8.0f * scaleRatio, 25.0f), 1.0f));
                            blurScript.forEach(blurOutput);
                            synchronized (lightingFilter) {
                                // Binds the blurred allocation to script global slot 1, and keeps
                                // the same allocation in blurredAllocation.
                                lightingFilter.setVar(1, blurOutput);
                                lightingFilter.blurredAllocation = blurOutput;
                            }
                            // Float division: angle 27 gives threshold 12 and amount 2.0, and
                            // angle 15 gives 0.0.
                            float amount = threshold / 6.0f;
                            synchronized (lightingFilter) {
                                lightingFilter.setVar(0, amount);
                            }
                            // Runs the lighting kernel over the unblurred input into output, then
                            // copies output into the HD bitmap.
                            lightingFilter.forEachRoot(input, output);
                            output.copyTo(activity.getHdBitmap());
                        }
                        // Freed only after the result has been copied into the HD bitmap.
                        blurOutput.destroy();
                        blurScript.destroy();
                        lightingFilter.destroy();
                    }
                }
            }
            // Destroy the allocations and the RenderScript context.
            input.destroy();
            output.destroy();
            // The context is destroyed last, after the allocations created from it.
            rs.destroy();
        }
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground and dismisses the indicator shown in
     * onPreExecute.
     */
    @Override
    public void onPostExecute(Void aVoid) {

        // Dismiss loading indicator.
        activity.dismissLoadingIndicator();

        // Bubble up result.
        super.onPostExecute(aVoid);
    }
}
