/*
 * Shows one seek bar that drives a single image adjustment, chosen by the integer "TYPE" argument,
 * and displays each filtered result in the editor activity's main image view. onCreateView
 * captures the current image as originalBitmap and wraps it in inputAllocation. It then creates
 * only the selected tool's filter, sets the bar's range, and only after that registers itself as
 * listener. Every progress change starts a FilterTask that filters from the untouched input into
 * the shared filteredBitmap, so adjustments never stack. onCreateView must run before any progress
 * change, and onDestroy releases whichever RenderScript objects were created.
 */
package app.photo.adjust;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSIllegalArgumentException;
import androidx.renderscript.ScriptIntrinsicBlur;
import androidx.renderscript.RenderScript;


import app.photo.editor.FilterHelper;
import app.imagefilter.scripts.ColorTempFilter;
import app.imagefilter.scripts.ContrastFilter;
import app.imagefilter.scripts.ExposureFilter;
import app.imagefilter.scripts.LightingFilter;
import app.imagefilter.scripts.PixelateFilter;
import app.imagefilter.scripts.SaturationFilter;
import app.imagefilter.scripts.VignetteFilter;

import com.callarex.photoeditors.R;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;

public class AdjustFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Hosting activity, cast from getActivity() in onCreateView; its image view receives every
     * result.
     */
    public DsPhotoEditorActivity editorActivity;

    /**
     * Image as shown when the fragment opened; inputAllocation and originalPixels are both taken
     * from it, and this class does not write to it.
     */
    public Bitmap originalBitmap;
    /**
     * Mutable copy of originalBitmap with the same config; every filter pass overwrites it, and it
     * is the bitmap handed to the image view.
     */
    public Bitmap filteredBitmap;
    /**
     * Tool id from the "TYPE" argument, 0 when there are no arguments; both onCreateView and
     * FilterTask switch on it.
     */
    public int filterType;

    public RenderScript renderScript;
    /**
     * Holds originalBitmap's pixels; outputAllocation has the same type and receives script
     * results before they are copied into filteredBitmap.
     */
    public Allocation inputAllocation;
    public Allocation outputAllocation;
    /**
     * Blur intrinsic for the sharpness tool, used alone for negative values and otherwise as the
     * first step of the unsharp pass.
     */
    public ScriptIntrinsicBlur sharpenFilter;
    public LightingFilter unsharpFilter;

    //rounded corners
    public int[] originalPixels;

    /**
     * Only the filter matching filterType is created; the others stay null, which is why onDestroy
     * checks each one.
     */
    public ContrastFilter contrastFilter;
    public SaturationFilter saturationFilter;
    public ExposureFilter exposureFilter;
    public ColorTempFilter warmthFilter;
    public PixelateFilter pixelateFilter;
    public VignetteFilter vignetteFilter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        filterType = 0;
        if (getArguments()!=null){
            filterType = getArguments().getInt("TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ds_photo_editor_seekbar, container, false);

        editorActivity = (DsPhotoEditorActivity) getActivity();

        SeekBar seekBar;

        try {
            Drawable imageViewDrawable = editorActivity.dsMainImageView.getDrawable();
            editorActivity.saveCurrentDrawable(imageViewDrawable);
            // Reset before any value is recorded; onStopTrackingTouch later stores the raw
            // progress here.
            editorActivity.seekBarValue = -1000;

            originalBitmap = ((BitmapDrawable) imageViewDrawable).getBitmap();
            // The copy is mutable, so copyTo and pixel writes can target it while originalBitmap
            // stays the source.
            filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
            renderScript = RenderScript.create(editorActivity);

            inputAllocation = Allocation.createFromBitmap(renderScript, originalBitmap);
            // Same size and element type as the input, so script output can be copied straight
            // into filteredBitmap.
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

            seekBar = v.findViewById(R.id.ds_photo_editor_seekbar);

            switch (filterType) {
                case DsPhotoEditorActivity.TOOL_SATURATION:
                    saturationFilter = new SaturationFilter(renderScript);
                    seekBar.setMax(200);
                    // Centred start so the signed value FilterTask derives is 0: max 200 gives
                    // progress 100, and 100 - 100 = 0. Contrast uses 360 with centre 180 in the
                    // same way.
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_saturation));
                    break;
                case DsPhotoEditorActivity.TOOL_VIGNETTE:
                    vignetteFilter = new VignetteFilter(renderScript);
                    seekBar.setMax(200);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_vignette));
                    break;
                case DsPhotoEditorActivity.TOOL_CONTRAST:
                    contrastFilter = new ContrastFilter(renderScript);
                    seekBar.setMax(360);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_contrast));
                    break;
                case DsPhotoEditorActivity.TOOL_WARMTH:
                    warmthFilter = new ColorTempFilter(renderScript);
                    seekBar.setMax(200);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_warmth));
                    break;
                case DsPhotoEditorActivity.TOOL_EXPOSURE:
                    exposureFilter = new ExposureFilter(renderScript);
                    seekBar.setMax(200);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_exposure));
                    break;
                case DsPhotoEditorActivity.TOOL_SHARPNESS:
                    Element element = Element.U8_4(renderScript);
                    sharpenFilter = ScriptIntrinsicBlur.create(renderScript, element);
                    unsharpFilter = new LightingFilter(renderScript);
                    // Progress 15 of 30 becomes sharpness 0 after FilterTask subtracts 15; the
                    // ends map to -15 and 15.
                    seekBar.setMax(30);
                    seekBar.setProgress(seekBar.getMax() / 2);
                    editorActivity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_sharpness));
                    break;
                case DsPhotoEditorActivity.TOOL_PIXELATE:
                    pixelateFilter = new PixelateFilter(renderScript);
                    seekBar.setMax(60);
                    // Pixelate and round start at 0 rather than at the centre, since their value
                    // is passed on without an offset.
                    seekBar.setProgress(0);
                    editorActivity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_pixelate));
                    break;
                case DsPhotoEditorActivity.TOOL_ROUND:

                    // Row-major snapshot of width * height ARGB ints, taken once so each rounding
                    // pass can start from the unmodified pixels.
                    originalPixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
                    originalBitmap.getPixels(originalPixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());

                    // The radius limit is a third of the shorter side, capped at 800: a 1200x900
                    // image gives 300, and a 3000x4000 image gives min(1000, 800) = 800.
                    seekBar.setMax(Math.min(Math.min(originalBitmap.getWidth(), originalBitmap.getHeight()) / 3, 800));
                    seekBar.setProgress(0);
                    editorActivity.updateTopbarTitle(getString(R.string.ds_photo_editor_main_bottom_bar_round));
                    break;
            }
            // Registered after the initial setProgress calls, so setting the starting position
            // does not launch a filter pass.
            seekBar.setOnSeekBarChangeListener(this);
        } catch (NullPointerException e) {
            // The fragment shows an error and removes itself from the back stack; the inflated
            // view is still returned.
            Toast.makeText(editorActivity, getString(R.string.ds_photo_editor_error_unknown), Toast.LENGTH_LONG).show();
            getFragmentManager().popBackStack();
        }

        return v;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A new task starts on each change, whether or not the user caused it, and reads the bar's
        // current progress; all tasks write into the same filteredBitmap.
        new FilterTask().execute(seekBar.getProgress());
    }

    /**
     * Runs the selected filter off the UI thread and posts the bitmap to the image view; a null
     * result leaves the displayed image unchanged.
     */
    public class FilterTask extends AsyncTask<Integer, Void, Bitmap> {

        @Override
        public Bitmap doInBackground(Integer... params) {

            Bitmap returnBitmap = null;
            try {
                switch (filterType) {
                    case DsPhotoEditorActivity.TOOL_SATURATION:
                        // Progress is shifted so the centre is 0: progress 150 passes 50, and
                        // progress 0 passes -100.
                        FilterHelper.applySaturation(saturationFilter, inputAllocation, outputAllocation, filteredBitmap, params[0] - 100);
                        returnBitmap = filteredBitmap;
                        break;
                    case DsPhotoEditorActivity.TOOL_VIGNETTE:
                        FilterHelper.applyVignette(vignetteFilter, inputAllocation, outputAllocation, filteredBitmap, params[0] - 100);
                        returnBitmap = filteredBitmap;
                        break;
                    case DsPhotoEditorActivity.TOOL_CONTRAST:
                        FilterHelper.applyContrast(contrastFilter, inputAllocation, outputAllocation, filteredBitmap, params[0] - 180);
                        returnBitmap = filteredBitmap;
                        break;
                    case DsPhotoEditorActivity.TOOL_WARMTH:
                        FilterHelper.applyWarmth(warmthFilter, inputAllocation, outputAllocation, filteredBitmap, params[0] - 100);
                        returnBitmap = filteredBitmap;
                        break;
                    case DsPhotoEditorActivity.TOOL_EXPOSURE:
                        FilterHelper.applyExposure(exposureFilter, inputAllocation, outputAllocation, filteredBitmap, params[0] - 100);
                        returnBitmap = filteredBitmap;
                        break;
                    case DsPhotoEditorActivity.TOOL_SHARPNESS:
                        returnBitmap = applySharpness(AdjustFragment.this, params[0] - 15); //shift seekbar,0=default
                        break;
                    case DsPhotoEditorActivity.TOOL_PIXELATE:
                        FilterHelper.applyPixelate(pixelateFilter, inputAllocation, outputAllocation, filteredBitmap, params[0]);
                        returnBitmap = filteredBitmap;
                        break;
                    case DsPhotoEditorActivity.TOOL_ROUND:
                        // roundCorners gets a fresh copy each time, so originalPixels keeps the
                        // untouched image for later passes.
                        int[] newPixels = new int[originalPixels.length];
                        System.arraycopy(originalPixels, 0, newPixels, 0, originalPixels.length);
                        FilterHelper.roundCorners(filteredBitmap, newPixels, originalBitmap.getWidth(), originalBitmap.getHeight(), params[0]);
                        returnBitmap = filteredBitmap;
                        break;
                }
            } catch (Exception e) {

            }
            // Any exception from a filter leaves returnBitmap null, so onPostExecute skips the
            // update.
            return returnBitmap;
        }

        @Override
        public void onPostExecute(Bitmap b) {
            if (b != null)
                editorActivity.dsMainImageView.setImageBitmap(b);
        }
    }

    /**
     * Sharpness ranges from -15 to 15. A negative value blurs with radius -sharpness. Zero or
     * above blurs at radius 8 and passes the result to unsharpFilter with weight sharpness / 6, so
     * 15 gives 2.5 and 0 gives 0. Returns null if RSIllegalArgumentException is thrown.
     */
    public static Bitmap applySharpness(AdjustFragment fragment, int sharpness) {

        Bitmap returnBMP = null;
        try {

            // Scratch allocation for the blurred image, created per call with the input's type and
            // destroyed before a normal return.
            Allocation blurredAllocation = Allocation.createTyped(fragment.renderScript, fragment.inputAllocation.getType());

            // The blur always reads the untouched input, so repeated calls do not compound.
            fragment.sharpenFilter.setInput(fragment.inputAllocation);

            // negative values only blur the image; otherwise the blurred copy is passed to the sharpening script
            if (sharpness < 0) {
                // In the -15..-1 range both tests hold, and the upper bound keeps the radius
                // within the 1 to 25 range the blur intrinsic accepts; sharpness -4 gives radius
                // 4.
                if (-sharpness > 0 && -sharpness <= 25) {
                    fragment.sharpenFilter.setRadius(-sharpness);
                    fragment.sharpenFilter.forEach(blurredAllocation);
                    // The blurred pixels go straight into filteredBitmap; outputAllocation is not
                    // used on this path.
                    blurredAllocation.copyTo(fragment.filteredBitmap);
                }
            } else {
                // A fixed radius-8 blur forms the base that the lighting script receives in slot
                // 1.
                fragment.sharpenFilter.setRadius(8);
                fragment.sharpenFilter.forEach(blurredAllocation);

                synchronized (fragment.unsharpFilter) {
                    fragment.unsharpFilter.setVar(1, blurredAllocation);
                    fragment.unsharpFilter.blurredAllocation = blurredAllocation;
                }

                synchronized (fragment.unsharpFilter) {
                    // The 6f keeps the division in floating point: sharpness 9 gives 1.5 here,
                    // where integer division would give 1.
                    fragment.unsharpFilter.setVar(0, sharpness / 6f);
                }

                // Runs over the original input and writes to outputAllocation, which is then
                // copied into filteredBitmap.
                fragment.unsharpFilter.forEachRoot(fragment.inputAllocation, fragment.outputAllocation);

                fragment.outputAllocation.copyTo(fragment.filteredBitmap);
            }

            blurredAllocation.destroy();

            returnBMP = fragment.filteredBitmap;


        } catch (RSIllegalArgumentException px) {

        }
        // Null when a RenderScript argument error was thrown; FilterTask then returns null as
        // well.
        return returnBMP;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stores the raw, unshifted progress on the activity when the user lets go, for example
        // 150 for saturation 50.
        editorActivity.seekBarValue = seekBar.getProgress();
    }

    @Override
    public void onDestroy() {

        // The allocations and the RenderScript context are destroyed first, then each filter that
        // was actually created, and finally the superclass teardown runs.
        if (inputAllocation != null) {
            inputAllocation.destroy();
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
        if (renderScript != null) {
            renderScript.destroy();
        }
        if (contrastFilter != null) {
            contrastFilter.destroy();
        }
        if (saturationFilter != null) {
            saturationFilter.destroy();
        }
        if (exposureFilter != null) {
            exposureFilter.destroy();
        }
        if (warmthFilter != null) {
            warmthFilter.destroy();
        }
        if (pixelateFilter != null) {
            pixelateFilter.destroy();
        }
        if (sharpenFilter != null) {
            sharpenFilter.destroy();
        }
        if (unsharpFilter != null) {
            unsharpFilter.destroy();
        }
        if (vignetteFilter != null) {
            vignetteFilter.destroy();
        }
        super.onDestroy();
    }
}
