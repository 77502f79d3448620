/*
 * Exercises the photo editor activity on a generated 640×480 image split into four solid-colour
 * quadrants, so every check can sample a known colour at a quadrant centre. @Before writes that
 * image to external storage and opens the editor on it through openEditor. Each test then taps
 * tools through tap, waits on loadingCount or on changed pixels through waitFor, and compares the
 * preview bitmap from shown with getHdBitmap. Native graphics mode is needed because the checks
 * read real pixels back from bitmaps and views.
 */
package com.dsphotoeditor.sdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.callarex.photoeditors.ImageViewer;
import com.callarex.photoeditors.R;
import com.callarex.photoeditors.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The photo editor opened as StartActivity opens it after a gallery pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    // Larger than the screen, so the preview is a scaled copy and the HD bitmap keeps its size.
    private static final int W = 640, H = 480;
    /**
     * Indexed row-major: 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right, matching
     * the formula in writeInput.
     */
    private static final int[] QUADRANTS = {0xFFC83C28, 0xFF28A05A, 0xFF3C50C8, 0xFFE6C832};

    private File input;
    private DsPhotoEditorActivity editor;

    @Before
    public void writeInput() throws Exception {
        int[] pixels = new int[W * H];
        for (int i = 0; i < pixels.length; i++) {
            // The row is i / W and the column is i % W. For example, i = 240 × 640 + 320 gives row
            // 240 and column 320, neither in the first half, so the index is 2 + 1 = 3.
            pixels[i] = QUADRANTS[(i / W < H / 2 ? 0 : 2) + (i % W < W / 2 ? 0 : 1)];
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888);
        input = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (OutputStream out = new FileOutputStream(input)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opening the editor here means every test starts with a fresh editor on the unedited
        // image.
        editor = openEditor();
    }

    @Test
    public void filterToolShowsLutThumbnailsAndApplyFiltersTheHdPicture() {
        int[] original = pixels(editor.getHdBitmap());
        tap(R.id.ds_photo_editor_tool_filter);
        ViewGroup thumbs = editor.findViewById(R.id.fragment_ds_photo_editor_filters_button_container);
        // loadingCount returning to zero marks the end of the editor's background work; after
        // that, forty thumbnails must each carry a drawable.
        waitFor(() -> editor.loadingCount == 0);
        assertEquals(40, thumbs.getChildCount());
        for (int i = 0; i < 40; i++) {
            assertNotNull(((ImageButton) thumbs.getChildAt(i)).getDrawable());
        }

        // Cancel puts the photo back.
        thumbs.getChildAt(0).performClick();
        waitFor(() -> editor.loadingCount == 0);
        // At (0.25, 0.25), the centre of the top-left quadrant, the first filter must change the
        // preview; Cancel must then restore both the preview and the HD pixels exactly.
        assertNotEquals(QUADRANTS[0], at(shown(), 0.25f, 0.25f));
        editor.cancelButton.performClick();
        idle();
        assertEquals(QUADRANTS[0], at(shown(), 0.25f, 0.25f));
        assertArrayEquals(original, pixels(editor.getHdBitmap()));

        // Apply filters the HD picture in its own size, as the preview shows it.
        tap(R.id.ds_photo_editor_tool_filter);
        waitFor(() -> editor.loadingCount == 0);
        ViewGroup again = editor.findViewById(R.id.fragment_ds_photo_editor_filters_button_container);
        again.getChildAt(0).performClick();
        waitFor(() -> editor.loadingCount == 0);
        // The preview colour is recorded before Apply. After Apply the HD bitmap keeps width W and
        // must show that same colour at the same relative spot.
        int filtered = at(shown(), 0.25f, 0.25f);
        editor.applyButton.performClick();
        waitFor(() -> editor.loadingCount == 0);
        Bitmap hd = editor.getHdBitmap();
        assertEquals(W, hd.getWidth());
        assertEquals(filtered, at(hd, 0.25f, 0.25f));
        assertNotEquals(QUADRANTS[0], filtered);
    }

    @Test
    public void frameToolLaysFrameOverTheEdgesAndApplyFramesTheHdPicture() {
        tap(R.id.ds_photo_editor_tool_frame);
        ViewGroup frames = editor.findViewById(R.id.ds_photo_editor_frames_container);
        // A frame must cover the preview's corner pixel (0, 0) but leave the top-left quadrant's
        // centre untouched. After Apply the HD bitmap keeps width W, its corner changes, and the
        // bottom-right centre keeps QUADRANTS[3].
        frames.getChildAt(0).performClick();
        waitFor(() -> editor.loadingCount == 0);
        Bitmap preview = shown();
        assertNotEquals(QUADRANTS[0], preview.getPixel(0, 0));
        assertEquals(QUADRANTS[0], at(preview, 0.25f, 0.25f));

        editor.applyButton.performClick();
        waitFor(() -> editor.loadingCount == 0);
        Bitmap hd = editor.getHdBitmap();
        assertEquals(W, hd.getWidth());
        assertNotEquals(QUADRANTS[0], hd.getPixel(0, 0));
        assertEquals(QUADRANTS[3], at(hd, 0.75f, 0.75f));
    }

    @Test
    public void everyShownAdjustmentChangesPreviewAndApplyChangesHdPicture() {
        // The pixelate tool must be hidden, while each of the seven listed tools must be visible.
        assertEquals(View.GONE, editor.findViewById(R.id.ds_photo_editor_tool_pixelate).getVisibility());
        int[] tools = {R.id.ds_photo_editor_tool_exposure, R.id.ds_photo_editor_tool_contrast,
                R.id.ds_photo_editor_tool_saturation, R.id.ds_photo_editor_tool_warmth,
                R.id.ds_photo_editor_tool_round, R.id.ds_photo_editor_tool_sharpness,
                R.id.ds_photo_editor_tool_vignette};
        for (int i = 0; i < tools.length; i++) {
            int tool = tools[i];
            assertEquals(View.VISIBLE, editor.findViewById(tool).getVisibility());
            // Both snapshots are taken again on each pass, so each tool is judged against the
            // picture left by the previous Apply.
            int[] before = pixels(shown());
            int[] hdBefore = pixels(editor.getHdBitmap());
            tap(tool);
            SeekBar seekBar = editor.findViewById(R.id.ds_photo_editor_seekbar);
            // A finger drags to a quarter of the bar and lifts.
            seekBar.setProgress(seekBar.getMax() / 4);
            // setProgress by itself does not call onStopTrackingTouch, so the listener is called
            // directly to complete the lift.
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            // Waiting for any change in the preview avoids relying on how long the adjustment
            // takes.
            waitFor(() -> !Arrays.equals(before, pixels(shown())));
            int previewed = at(shown(), 0.25f, 0.25f);

            editor.applyButton.performClick();
            waitFor(() -> editor.loadingCount == 0);
            assertFalse(Arrays.equals(hdBefore, pixels(editor.getHdBitmap())));
            // The first four work pixel by pixel: inside one colour, Apply gives what the preview showed.
            if (i < 4) {
                assertClose(previewed, at(editor.getHdBitmap(), 0.25f, 0.25f));
            }
        }
    }

    @Test
    public void textToolAddsConfirmedTextAndEditorTakesTheResult() throws Exception {
        tap(R.id.ds_photo_editor_tool_text);
        // The text tool starts the text activity, which is then built from that same started
        // intent.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(DsPhotoEditorTextActivity.class.getName(), started.getComponent().getClassName());
        DsPhotoEditorTextActivity text = Robolectric.buildActivity(DsPhotoEditorTextActivity.class, started)
                .setup().get();
        idle();

        // The negative button and empty text must add nothing to stickerView; only confirmed,
        // non-empty text draws on it.
        enterText(text, "Hello", DialogInterface.BUTTON_NEGATIVE);
        enterText(text, "", DialogInterface.BUTTON_POSITIVE);
        assertFalse(drawsAnything(text.stickerView));
        enterText(text, "Hello", DialogInterface.BUTTON_POSITIVE);
        assertTrue(drawsAnything(text.stickerView));

        // Done must return RESULT_OK with a file URI to the image with text. That image must match
        // the HD size, keep the first and last pixels, and differ somewhere in the middle third of
        // pixel indices, which for 640 × 480 runs from 102400 to 204800.
        text.findViewById(R.id.ds_photo_editor_text_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        Bitmap written = decode(new File(result.getData().getPath()));
        int[] original = pixels(editor.getHdBitmap());
        int[] withText = pixels(written);
        assertEquals(original.length, withText.length);
        assertEquals(original[0], withText[0]);
        assertEquals(original[original.length - 1], withText[withText.length - 1]);
        boolean middleChanged = false;
        for (int i = W * H / 3; i < W * H * 2 / 3; i++) {
            middleChanged |= original[i] != withText[i];
        }
        assertTrue(middleChanged);

        // Feeding the result back must make the HD bitmap equal the written image pixel for pixel.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, result);
        idle();
        assertArrayEquals(withText, pixels(editor.getHdBitmap()));
    }

    @Test
    public void saveWritesHdJpegAndStartActivityOpensViewer() throws Exception {
        Bitmap hd = editor.getHdBitmap();
        // Save must finish the editor with RESULT_OK and a file inside PhotoFrameStudio on
        // external storage.
        editor.saveButton.performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        File saved = new File(result.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoFrameStudio"), saved.getParentFile());
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF 0xD8 are the JPEG start-of-image bytes, so the file must be a JPEG whatever its
            // name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        Bitmap written = decode(saved);
        assertEquals(hd.getWidth(), written.getWidth());
        assertEquals(hd.getHeight(), written.getHeight());
        // q runs over the quadrant centres, with fx = 0.25 + (q % 2) / 2 and fy = 0.25 + (q / 2) /
        // 2, so q = 3 gives (0.75, 0.75); assertClose allows for JPEG loss.
        for (int q = 0; q < 4; q++) {
            float fx = 0.25f + (q % 2) / 2f, fy = 0.25f + (q / 2) / 2f;
            assertClose(at(hd, fx, fy), at(written, fx, fy));
        }

        Context app = RuntimeEnvironment.getApplication();
        // Offline, StartActivity loads no feed, and a result with code 210 must open ImageViewer
        // with the saved path in the "saved1" extra.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onActivityResult(210, Activity.RESULT_OK, result);
        Intent viewer = shadowOf(start).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(saved.getPath(), viewer.getStringExtra("saved1"));
    }

    // The editor as StartActivity starts it for a picked image (request 210).
    private DsPhotoEditorActivity openEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DsPhotoEditorActivity.class);
        intent.setData(Uri.fromFile(input));
        intent.putExtra("ds_photo_editor_output_directory", "PhotoFrameStudio");
        intent.putExtra("ds_photo_editor_tools_to_hide", new int[]{11, 7});
        return Robolectric.buildActivity(DsPhotoEditorActivity.class, intent).setup().get();
    }

    /**
     * Clicking and then idling lets whatever the click posts to the main looper run before the
     * caller checks anything.
     */
    private void tap(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    // Types text into the add-text dialog and presses one of its buttons.
    private static void enterText(DsPhotoEditorTextActivity text, String words, int button) {
        text.findViewById(R.id.ds_photo_editor_text_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(words);
        dialog.getButton(button).performClick();
        idle();
        // The dialog must be closed after either button.
        assertFalse(dialog.isShowing());
    }

    /**
     * Renders the view into a transparent bitmap and reports whether any pixel has non-zero alpha;
     * the view must already have a size, since createBitmap rejects zero.
     */
    private static boolean drawsAnything(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int pixel : pixels(bitmap)) {
            if (Color.alpha(pixel) != 0) {
                return true;
            }
        }
        return false;
    }

    private static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The main image view must hold a BitmapDrawable; any other drawable fails the cast.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) editor.dsMainImageView.getDrawable()).getBitmap();
    }

    /**
     * The fractions are truncated to pixel indices; for example, 0.25 of 640 × 480 gives (160,
     * 120).
     */
    private static int at(Bitmap bitmap, float fx, float fy) {
        return bitmap.getPixel((int) (fx * bitmap.getWidth()), (int) (fy * bitmap.getHeight()));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so rows are packed with no gaps.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static void assertClose(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red, each of which may differ by at most 8;
        // alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 8);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Background tasks post back to the main looper: idle it until the condition holds.
    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds. Each pass idles the looper before checking, so a condition
        // that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure, because the method declares no checked
                // exceptions.
                throw new AssertionError(e);
            }
        }
    }
}
