/*
 * Robolectric tests, with native graphics, of ImageFilters' helpers, of the RenderScript filter
 * kernels run through ImageFilters, FilterHelper and AdjustFragment, and of two argument checks.
 * Each kernel test builds a small bitmap of a known colour, makes an input Allocation from it,
 * runs a helper into a blank output of the same type and a copy of the bitmap, then reads pixels
 * back; run and first hold that path. send drives executeWithRedirects with a stub that records
 * every call into sent, so a test can count and inspect them. rs and sent are instance fields, so
 * each test method gets fresh ones.
 */
package app.imagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.ScriptIntrinsicBlur;
import androidx.renderscript.RenderScript;

import app.imagefilter.scripts.BrightnessFilter;
import app.imagefilter.scripts.ColorTempFilter;
import app.imagefilter.scripts.ContrastFilter;
import app.imagefilter.scripts.ExposureFilter;
import app.imagefilter.scripts.HueFilter;
import app.imagefilter.scripts.LightingFilter;
import app.imagefilter.scripts.MaskFilter;
import app.imagefilter.scripts.PixelateFilter;
import app.imagefilter.scripts.SaturationFilter;
import app.imagefilter.scripts.VignetteFilter;
import app.photo.adjust.AdjustFragment;
import app.photo.editor.FilterHelper;


import c.e.b.a.i.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFiltersTest {

    /**
     * Each channel has a distinct value, so a test can tell which channel a filter raised or
     * lowered.
     */
    private static final int COLOUR = Color.rgb(200, 100, 50);

    private final RenderScript rs = RenderScript.create(null);
    private final List<d_2.a_2> sent = new ArrayList<>();

    @Test
    public void rotateOrFlipMovesMarkedCornerPerOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A 4x2 blue bitmap with only its top-left pixel red; where the red pixel ends up shows
        // the transform.
        Bitmap src = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        src.setPixel(0, 0, Color.RED);
        // {orientation, width, height, x and y of the red corner}
        int[][] cases = {{1, 4, 2, 3, 0}, {2, 4, 2, 0, 1}, {3, 2, 4, 1, 0}, {4, 2, 4, 0, 3}};
        // For orientation 3 the output is 2x4 with red at (1, 0); the opposite pixel, (2 - 1 - 1,
        // 4 - 1 - 0) = (0, 3), must still be blue.
        for (int[] c : cases) {
            Bitmap out = ImageFilters.rotateOrFlip(activity, src, c[0]);
            assertEquals(c[1], out.getWidth());
            assertEquals(c[2], out.getHeight());
            assertEquals("orientation " + c[0], Color.RED, out.getPixel(c[3], c[4]));
            assertEquals(Color.BLUE, out.getPixel(c[1] - 1 - c[3], c[2] - 1 - c[4]));
        }
        // Orientation 5 gives null instead of a bitmap.
        assertNull(ImageFilters.rotateOrFlip(activity, src, 5));
    }

    @Test
    public void executeWithRedirectsFollowsRedirectsUpToTheLimit() throws Exception {
        URL second = new URL("http://b.example/");
        d_2.a_2 request = new d_2.a_2(new URL("http://a.example/"), "body", "key");
        // With no redirects the stub is called exactly once.
        assertNull(send(5, request).b);
        assertEquals(1, sent.size());

        // One redirect causes a second call, and the recorded second request holds second together
        // with the original "body" and "key".
        assertNull(send(5, request, second).b);
        assertEquals(2, sent.size());
        d_2.a_2 followed = sent.get(1);
        assertTrue(followed.a == second && "body".equals(followed.b) && "key".equals(followed.c));

        // Against a limit of 3, five redirects produce only three calls, and the answer returned
        // is the third, which still names second.
        assertSame(second, send(3, request, second, second, second, second).b);
        assertEquals(3, sent.size());
    }

    @Test
    public void progressDialogStylePerTypeAndCancellable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 with true and type 0 with false; the checks below tie the type to the style and
        // the boolean to cancellable.
        ProgressDialog bar = ImageFilters.createProgressDialog(activity, "Loading", 1, true);
        ProgressDialog spinner = ImageFilters.createProgressDialog(activity, "Loading", 0, false);
        assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(bar).getProgressStyle());
        assertEquals(ProgressDialog.STYLE_SPINNER, shadowOf(spinner).getProgressStyle());
        assertTrue(shadowOf(bar).isCancelable());
        assertFalse(shadowOf(spinner).isCancelable());
        assertTrue(spinner.isIndeterminate());
    }

    @Test
    public void maskLooksUpColourInLutByBlueTileRedColumnGreenRow() {
        // 16x16 LUT: 8x8 tiles of 2x2; every pixel's colour names its own position.
        Bitmap lut = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // Red holds x and green holds y, with blue fixed at 7, so the output colour names
                // the LUT pixel that was read.
                lut.setPixel(x, y, Color.rgb(x, y, 7));
            }
        }
        // Blue 38 is tile 9 (column 1, row 1); red 255 the tile's last column, green 0 its first row.
        Allocation in = Allocation.createFromBitmap(rs, bitmap(Color.argb(128, 255, 0, 38)));
        Allocation out = Allocation.createTyped(rs, in.getType());
        MaskFilter mask = new MaskFilter(rs);
        mask.setVar(0, Allocation.createFromBitmap(rs, lut));
        mask.forEach(1, in, out, null, null);
        // Tile column 1, row 1 starts at (2, 2); the tile's last column and first row give pixel
        // (3, 2), whose colour rgb(3, 2, 7) comes out with the input's alpha 128 kept.
        assertEquals(Color.argb(128, 3, 2, 7), out.pixel(1, 1));
    }

    @Test
    public void scaleLaysFrameOverPhotoByItsAlpha() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        frame.setPixel(0, 0, Color.RED);
        frame.setPixel(3, 3, Color.argb(128, 255, 0, 0));
        // The 4x4 frame is stretched over the 8x8 photo, so each frame pixel covers a 2x2 block:
        // (0, 0) covers (1, 1) and (3, 3) covers (7, 7), while the frame's unset, fully
        // transparent pixels let the blue show at (4, 4).
        Bitmap out = ImageFilters.scaleIntoBitmap(activity, photo, frame);
        assertEquals(Color.RED, out.getPixel(1, 1));
        assertEquals(Color.BLUE, out.getPixel(4, 4));
        int half = out.getPixel(7, 7);
        // Half-transparent red over blue: about half of each, fully opaque.
        assertTrue(Math.abs(Color.red(half) - 128) < 32 && Math.abs(Color.blue(half) - 128) < 32);
        assertEquals(255, Color.alpha(half));
    }

    @Test
    public void colourKernelsMoveAKnownPixelTheRightWay() {
        Bitmap photo = bitmap(COLOUR);
        // Hue 120 turns red-orange towards green; grey stays grey.
        HueFilter hue = new HueFilter(rs);
        // first runs the kernel over a 3x3 bitmap of one colour and returns pixel (0, 0); every
        // pixel starts the same, so any one of them stands for all.
        int turned = first(photo, (in, o, d) -> ImageFilters.runIntKernel(hue, in, o, d, 120));
        assertTrue(Color.green(turned) > Color.red(turned));
        Bitmap grey = bitmap(Color.rgb(90, 90, 90));
        assertEquals(Color.rgb(90, 90, 90), first(grey, (in, o, d) -> ImageFilters.runIntKernel(hue, in, o, d, 120)));

        // Temperature: warmer raises red and lowers blue, cooler the reverse.
        ColorTempFilter temp = new ColorTempFilter(rs);
        int warm = first(photo, (in, o, d) -> ImageFilters.applyTwoStage(temp, in, o, d, 30));
        int cool = first(photo, (in, o, d) -> ImageFilters.applyTwoStage(temp, in, o, d, -30));
        // Green stays exactly 100, so temperature changes only red and blue.
        assertTrue(Color.red(warm) > 200 && Color.blue(warm) < 50 && Color.green(warm) == 100);
        assertTrue(Color.red(cool) < 200 && Color.blue(cool) > 50);

        // Brightness moves every channel.
        BrightnessFilter bright = new BrightnessFilter(rs);
        int lighter = first(photo, (in, o, d) -> ImageFilters.applyFloatKernel(bright, in, o, d, 20));
        int darker = first(photo, (in, o, d) -> ImageFilters.applyFloatKernel(bright, in, o, d, -20));
        assertTrue(Color.red(lighter) > 200 && Color.green(lighter) > 100 && Color.blue(lighter) > 50);
        assertTrue(Color.red(darker) < 200 && Color.green(darker) < 100 && Color.blue(darker) < 50);

        // Exposure: positive adds to red and green, negative adds to blue only.
        ExposureFilter exposure = new ExposureFilter(rs);
        int up = first(photo, (in, o, d) -> ImageFilters.applyOffsetShift(exposure, in, o, d, 30));
        int down = first(photo, (in, o, d) -> ImageFilters.applyOffsetShift(exposure, in, o, d, -30));
        assertTrue(Color.red(up) > 200 && Color.green(up) > 100 && Color.blue(up) == 50);
        assertTrue(Color.red(down) == 200 && Color.green(down) == 100 && Color.blue(down) > 50);
    }

    @Test
    public void contrastAndSaturationKernels() {
        Bitmap photo = bitmap(COLOUR);
        ContrastFilter contrast = new ContrastFilter(rs);
        // Positive contrast lifts midtones, and a table past 255 or below 0 is clamped.
        int more = first(photo, (in, o, d) -> ImageFilters.applySineLut(contrast, in, o, d, 40));
        assertTrue(Color.green(more) > 100);
        // Contrast 600 and -600 drive every channel to the ends of the range, 255 and 0.
        assertEquals(Color.rgb(255, 255, 255), first(photo, (in, o, d) -> ImageFilters.applySineLut(contrast, in, o, d, 600)));
        assertEquals(Color.rgb(0, 0, 0), first(photo, (in, o, d) -> ImageFilters.applySineLut(contrast, in, o, d, -600)));

        // Saturation -100 gives grey; +50 spreads the channels further apart.
        SaturationFilter saturation = new SaturationFilter(rs);
        // Saturation goes through ImageFilters.applyVignette here and through
        // FilterHelper.applySaturation below, both with the saturation kernel.
        int flat = first(photo, (in, o, d) -> ImageFilters.applyVignette(saturation, in, o, d, -100));
        assertTrue(Color.red(flat) == Color.green(flat) && Color.green(flat) == Color.blue(flat));
        int vivid = first(photo, (in, o, d) -> FilterHelper.applySaturation(saturation, in, o, d, 50));
        // COLOUR starts with red minus blue at 150, so a gap above 150 shows the channels moved
        // apart.
        assertTrue(Color.red(vivid) - Color.blue(vivid) > 150);
    }

    @Test
    public void pixelateBlocksAndVignetteCorners() {
        Bitmap gradient = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64; i++) {
            // Red rises by 4 per pixel in reading order, so every pixel differs and a block's
            // colour shows which source pixel it took.
            gradient.setPixel(i % 8, i / 8, Color.rgb(i * 4, 0, 0));
        }
        PixelateFilter pixelate = new PixelateFilter(rs);
        Bitmap blocks = run(gradient, (in, o, d) -> FilterHelper.applyPixelate(pixelate, in, o, d, 4));
        for (int i = 0; i < 64; i++) {
            int x = i % 8, y = i / 8;
            // With size 4 each pixel must equal the top-left pixel of its 4x4 block; for example
            // (5, 6) takes the colour of (4, 4).
            assertEquals(gradient.getPixel(x - x % 4, y - y % 4), blocks.getPixel(x, y));
        }
        // With size 1 each pixel keeps its own value.
        Bitmap same = run(gradient, (in, o, d) -> FilterHelper.applyPixelate(pixelate, in, o, d, 1));
        assertEquals(gradient.getPixel(5, 6), same.getPixel(5, 6));

        // A 9x9 grey bitmap has one centre pixel, (4, 4), which the vignette leaves unchanged
        // while strength 60 darkens the corners and -60 lightens them.
        Bitmap grey = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(128, 128, 128));
        VignetteFilter vignette = new VignetteFilter(rs);
        Bitmap dark = run(grey, (in, o, d) -> FilterHelper.applyVignette(vignette, in, o, d, 60));
        assertEquals(grey.getPixel(4, 4), dark.getPixel(4, 4));
        assertTrue(Color.red(dark.getPixel(0, 0)) < 128 && Color.red(dark.getPixel(8, 8)) < 128);
        Bitmap light = run(grey, (in, o, d) -> FilterHelper.applyVignette(vignette, in, o, d, -60));
        assertTrue(Color.red(light.getPixel(0, 8)) > 128);
    }

    @Test
    public void sharpnessUnsharpMasksBlursAndSkipsOutOfRangeRadius() {
        // Left half dark, right half light: sharpening pushes the edge apart, blurring pulls it together.
        Bitmap edge = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 4; y++) {
                edge.setPixel(x, y, x < 10 ? Color.rgb(60, 60, 60) : Color.rgb(180, 180, 180));
            }
        }
        // Strength 12 overshoots on both sides of the step at x = 10: the light side rises above
        // 180 and the dark side drops below 60.
        assertTrue(Color.red(sharpen(edge, 12).getPixel(10, 1)) > 180);
        assertTrue(Color.red(sharpen(edge, 12).getPixel(9, 1)) < 60);
        // A negative strength blurs instead, pulling the light side below 180.
        assertTrue(Color.red(sharpen(edge, -5).getPixel(10, 1)) < 180);
        // Beyond the blur's 1..25 radius nothing is blurred and the picture comes back as it was.
        Bitmap skipped = sharpen(edge, -30);
        assertEquals(edge.getPixel(10, 1), skipped.getPixel(10, 1));
        assertEquals(edge.getPixel(9, 1), skipped.getPixel(9, 1));
    }

    @Test
    public void kernelsRejectNonArgbBitmapAndMismatchedSizes() {
        BrightnessFilter bright = new BrightnessFilter(rs);
        // An RGB_565 bitmap gives an allocation whose element is not U8_4, and the kernel rejects
        // it with RenderScript's type-mismatch message.
        Bitmap rgb565 = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
        Allocation in565 = Allocation.createFromBitmap(rs, rgb565);
        assertEquals("Type mismatch with U8_4!", assertThrows(RSRuntimeException.class,
                () -> ImageFilters.applyFloatKernel(bright, in565, in565, rgb565, 10)).getMessage());
        Allocation in = Allocation.createFromBitmap(rs, bitmap(COLOUR));
        // A 3x3 input against a 4x3 output: both applyFloatKernel and applyVignette fail with the
        // same dimension-mismatch message.
        Allocation smaller = Allocation.createFromBitmap(rs, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        String dimension = "Dimension mismatch between parameters ain and aout!";
        assertEquals(dimension, assertThrows(RSRuntimeException.class,
                () -> ImageFilters.applyFloatKernel(bright, in, smaller, bitmap(COLOUR), 10)).getMessage());
        assertEquals(dimension, assertThrows(RSRuntimeException.class,
                () -> FilterHelper.applyVignette(new VignetteFilter(rs), in, smaller, bitmap(COLOUR), 10)).getMessage());
    }

    @Test
    public void interleaveStringsAndZoomLevelChecks() {
        // Characters alternate, starting with the first string; a first string one character
        // longer supplies the last character, as abc and de show.
        assertEquals("adbec", ImageFilters.interleaveStrings("abc", "de"));
        assertEquals("acbd", ImageFilters.interleaveStrings("ab", "cd"));
        // A second string longer than the first, or a first string longer by two, is rejected.
        assertThrows(IllegalArgumentException.class, () -> ImageFilters.interleaveStrings("ab", "cde"));
        assertThrows(IllegalArgumentException.class, () -> ImageFilters.interleaveStrings("abcd", "e"));
        // Zoom levels must rise strictly; an equal minimum and medium, or an equal medium and
        // maximum, throws with a message that starts with the level's name.
        ImageFilters.checkZoomLevels(1f, 2f, 3f);
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> ImageFilters.checkZoomLevels(2f, 2f, 3f)).getMessage().startsWith("Minimum zoom"));
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> ImageFilters.checkZoomLevels(1f, 3f, 3f)).getMessage().startsWith("Medium zoom"));
    }

    // Answers the n-th request with a redirect to redirects[n] (none past the end), noting each request.
    private d_2.b_2 send(int maxRedirects, d_2.a_2 request, URL... redirects) {
        // sent is cleared on each call, so its size counts only this call's requests.
        sent.clear();
        return ImageFilters.executeWithRedirects(maxRedirects, request, r -> {
            sent.add(r);
            // The stub answers 200 every time; after the add, sent.size() is the 1-based call
            // number, so call n redirects to redirects[n - 1] and every call after the last entry
            // gets null.
            return new d_2.b_2(200, sent.size() <= redirects.length ? redirects[sent.size() - 1] : null);
        }, null);
    }

    private interface Filter {
        /**
         * Matches the helpers' shape: input allocation, output allocation and destination bitmap
         * in, resulting bitmap out.
         */
        Bitmap apply(Allocation in, Allocation out, Bitmap dst);
    }

    // Runs a filter from photo's pixels through a blank allocation into a copy of photo.
    private Bitmap run(Bitmap photo, Filter filter) {
        Allocation in = Allocation.createFromBitmap(rs, photo);
        // The output allocation takes the input's type, so size and element match, and the
        // destination is a mutable copy, so photo stays as the reference to compare against.
        return filter.apply(in, Allocation.createTyped(rs, in.getType()), copy(photo));
    }

    private int first(Bitmap photo, Filter filter) {
        return run(photo, filter).getPixel(0, 0);
    }

    // AdjustFragment.applySharpness with the fragment set up as its seek bar view sets it up.
    private Bitmap sharpen(Bitmap photo, int sharpness) {
        // The fragment is never attached; the test sets its RenderScript context, target bitmap,
        // allocations, a U8_4 blur and the lighting kernel directly.
        AdjustFragment fragment = new AdjustFragment();
        fragment.renderScript = rs;
        fragment.filteredBitmap = copy(photo);
        fragment.inputAllocation = Allocation.createFromBitmap(rs, photo);
        fragment.outputAllocation = Allocation.createTyped(rs, fragment.inputAllocation.getType());
        fragment.sharpenFilter = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        fragment.unsharpFilter = new LightingFilter(rs);
        Bitmap result = AdjustFragment.applySharpness(fragment, sharpness);
        // applySharpness writes into filteredBitmap and returns that same bitmap, not a new one.
        assertSame(fragment.filteredBitmap, result);
        return result;
    }

    private static Bitmap bitmap(int colour) {
        // A small bitmap of one colour; its 3x3 size is what the dimension test sets against a 4x3
        // allocation.
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static Bitmap copy(Bitmap bitmap) {
        // Returns a mutable ARGB_8888 copy for a helper to write into.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
