/*
 * Robolectric tests that drive the frame editor activity and check what it draws by rendering
 * views into bitmaps and comparing pixels. Each test starts through open, which writes a solid
 * 64x64 PNG to external storage, sets the static ClickState fields the editor reads and waits
 * until the photo's drawable has loaded. ClickState is static and shared between tests, so open
 * resets category, frame, font and picked Uri every time. Image loading finishes off the main
 * thread, so waitFor sleeps in real time and pumps the paused main looper until a condition holds.
 * Other helpers locate the drawn sticker, send touches and compare colours within a tolerance.
 */
package com.callarex.photoeditors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ClickState;
import app.photo.editor.widget.sticker.TextSticker;

import com.callarex.photoeditors.Sticker.Sticker;
import com.callarex.photoeditors.Sticker.StickerView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Native graphics mode makes Canvas drawing produce real pixels; centre, drawnBounds and the saved
 * JPEG checks all depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorTest {
    /**
     * A solid blue used as the picked photo; checks compare against it with near, because decoding
     * and scaling may shift each channel slightly.
     */
    private static final int PHOTO = Color.rgb(30, 60, 200);

    @Test
    public void pickedPhotoShowsOverChosenFrameAndFrameListChangesIt() throws Exception {
        // Category 2 with frame 3 is expected to show frameSet2[3] behind the photo.
        SquareActivity_new a = open(2, 3);
        assertEquals(SquareActivity_new.frameSet2[3], resId(a.backgroundView));
        assertNear(PHOTO, centre(a.collageView));
        assertEquals(View.GONE, a.frameListLayout.getVisibility());

        // The frame list starts hidden and appears only once the main looper's clock has advanced
        // 500 ms.
        idleFor(500);
        assertEquals(View.VISIBLE, a.frameListLayout.getVisibility());
        a.frameButton.performClick();
        assertEquals(View.GONE, a.frameListLayout.getVisibility());
        // The first click hid the list, so a second click is needed to reopen it before tapping
        // frame 1.
        a.frameButton.performClick();
        item(a.frameRecycler, 1, R.id.imgSticker).performClick();
        assertEquals(SquareActivity_new.frameSet2[1], resId(a.backgroundView));
    }

    @Test
    public void effectTwoTurnsPhotoSepia() throws Exception {
        SquareActivity_new a = open(0, 0);
        a.filtersButton.performClick();
        assertEquals(View.VISIBLE, a.filterListLayout.getVisibility());
        // The second effect button is expected to be sepia: a blue photo must come out with red
        // above green above blue.
        a.filter2Button.performClick();
        // Sepia makes the blue photo warm: red over green over blue
        int c = centre(a.collageView);
        assertTrue(Color.red(c) > Color.green(c) && Color.green(c) > Color.blue(c));
    }

    @Test
    public void flipsRotatePhotoAndGalleryCancelShowsLastPick() throws Exception {
        SquareActivity_new a = open(0, 0);
        a.flipHorizontalButton.performClick();
        a.flipVerticalButton.performClick();
        // The flips animate, so 600 ms of looper time lets both animations finish before the
        // rotations are read.
        idleFor(600);
        assertFalse(a.horizontallyUnflipped);
        assertFalse(a.verticallyUnflipped);
        assertEquals(180f, a.collageView.getRotationY(), 0.01f);
        assertEquals(180f, a.collageView.getRotationX(), 0.01f);

        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        a.galleryButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        Intent target = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
        assertEquals("image/*", target.getType());
        assertEquals("com.example.gallery", target.getPackage());

        // Clearing the drawable means the later waitFor can only pass once the cancelled result
        // has reloaded the last pick.
        a.collageView.setImageDrawable(null); // so that the reload can be seen
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> a.collageView.getDrawable() != null);
        assertNear(PHOTO, centre(a.collageView));
    }

    @Test
    public void tappedStickerOfCategorySetIsAddedAndDragged() throws Exception {
        // Category 3 is expected to fill the sticker grid from stickerSet5, and the overlay draws
        // nothing until a sticker is tapped.
        SquareActivity_new a = open(3, 0);
        a.stickerButton.performClick();
        assertEquals(View.VISIBLE, a.stickerListLayout.getVisibility());
        assertEquals(SquareActivity_new.stickerSet5.length, a.stickerGridRecycler.getAdapter().getItemCount());
        assertNull(drawnBounds(a.stickerOverlay));

        item(a.stickerGridRecycler, 2, R.id.imgSticker).performClick();
        Rect added = drawnBounds(a.stickerOverlay);
        assertNotNull(added);
        // A drag of (-20, +10) from the sticker's centre must move its drawn box by exactly that
        // offset.
        touch(a.stickerOverlay, MotionEvent.ACTION_DOWN, added.centerX(), added.centerY());
        touch(a.stickerOverlay, MotionEvent.ACTION_MOVE, added.centerX() - 20, added.centerY() + 10);
        touch(a.stickerOverlay, MotionEvent.ACTION_UP, added.centerX() - 20, added.centerY() + 10);
        Rect moved = drawnBounds(a.stickerOverlay);
        assertEquals(added.left - 20, moved.left);
        assertEquals(added.top + 10, moved.top);
    }

    @Test
    public void typedTextBecomesStickerInChosenFontAndColour() throws Exception {
        SquareActivity_new a = open(0, 0);
        // The overlay is swapped before any text is confirmed, so every sticker added afterwards
        // lands in the returned list.
        List<Sticker> added = recordStickers(a);
        a.stickerTextButton.performClick();
        assertEquals(View.VISIBLE, a.textPanel.getVisibility());

        a.colorButton.performClick();
        // A swatch other than black is chosen, so the colour check cannot pass just because the
        // text was black from the start.
        View swatch = findSwatch(ShadowDialog.getLatestDialog(), Color.BLACK);
        int colour = ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
        swatch.performClick();
        a.textButton.performClick();
        // Showing the font list posts work to the main looper, so it must run before the font
        // items exist.
        idle();
        item(a.fontRecycler, 2, R.id.textView1).performClick();
        Typeface font = Typeface.createFromAsset(a.getAssets(), a.fontFiles[2]);
        assertEquals(font, a.stickerEditText.getTypeface());

        a.stickerEditText.setText("Hello");
        a.okButton.performClick();
        TextSticker sticker = (TextSticker) added.get(0);
        assertEquals("Hello", sticker.text);
        assertEquals(colour, sticker.textPaint.getColor());
        assertEquals(font, sticker.textPaint.getTypeface());
        // After a successful OK the edit box is cleared, and a second OK with blank text adds
        // nothing.
        assertEquals("", a.stickerEditText.getText().toString());

        a.okButton.performClick(); // blank text
        assertEquals(1, added.size());
    }

    @Test
    public void saveWritesFramedJpegAndOpensViewerOfflineAtOnceOnlineAfterNoFill() throws Exception {
        // Category 4, frame 1; the active network is saved first so it can be restored for the
        // online half.
        SquareActivity_new a = open(4, 1);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        File dir = new File(Environment.getExternalStorageDirectory(), "PhotoFrameStudio");

        shadowOf(cm).setActiveNetworkInfo(null);
        // A plain file sits where the save folder should be, so the folder cannot be created, the
        // save fails and no viewer starts.
        new FileOutputStream(dir).close(); // a file in the folder's place: nothing is saved or shown
        a.saveButton.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        dir.delete();
        a.saveButton.performClick();
        assertSaved(a, dir, shadowOf(a).getNextStartedActivity());

        // Once online, clicking save starts nothing until queued main-looper work runs; after idle
        // the viewer opens with the same kind of JPEG.
        shadowOf(cm).setActiveNetworkInfo(online);
        a.saveLayout.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        idle();
        assertSaved(a, dir, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void eyeButtonHidesPanelsWhilePressedAndBackOpensMain() throws Exception {
        SquareActivity_new a = open(0, 0);
        idleFor(500);
        // While the eye button is held, the bottom bar is GONE and the save controls and frame
        // list are INVISIBLE; releasing brings back the bar and save controls.
        touch(a.toggleButton, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.GONE, a.bottomBar.getVisibility());
        assertEquals(View.INVISIBLE, a.saveLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.saveLayout3.getVisibility());
        assertEquals(View.INVISIBLE, a.frameListLayout.getVisibility());
        touch(a.toggleButton, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.VISIBLE, a.bottomBar.getVisibility());
        assertEquals(View.VISIBLE, a.saveLayout.getVisibility());
        assertEquals(View.VISIBLE, a.saveLayout3.getVisibility());

        // Both the back button and the system back press open MainAct, and the system back press
        // also finishes the editor.
        a.backButton.performClick();
        assertEquals(MainAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onBackPressed();
        assertEquals(MainAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void longTextShrinksToMinimumWithEllipsisShortTextStaysLarger() throws Exception {
        SquareActivity_new a = open(0, 0);
        List<Sticker> added = recordStickers(a);
        // "frame " repeated 1000 times and trimmed gives 5999 characters, far too much to fit, so
        // the sticker must drop to its minimum size and be cut with an ellipsis.
        String longText = "frame ".repeat(1000).trim();
        a.stickerEditText.setText(longText);
        a.okButton.performClick();
        a.stickerEditText.setText("Hi");
        a.okButton.performClick();

        TextSticker fitted = (TextSticker) added.get(0);
        assertEquals(fitted.minTextSize, fitted.textPaint.getTextSize(), 0.01f);
        assertTrue(fitted.text.endsWith("\u2026"));
        assertTrue(fitted.text.length() < longText.length());
        TextSticker small = (TextSticker) added.get(1);
        assertEquals("Hi", small.text);
        assertTrue(small.textPaint.getTextSize() > small.minTextSize);
    }

    @Test
    public void secondFlipTurnsBack() throws Exception {
        SquareActivity_new a = open(0, 0);
        // Two rounds of flips on each axis bring both flags back to true and both rotations back
        // to 0.
        for (int i = 0; i < 2; i++) {
            a.flipHorizontalButton.performClick();
            a.flipVerticalButton.performClick();
            idleFor(600);
        }
        assertTrue(a.horizontallyUnflipped);
        assertTrue(a.verticallyUnflipped);
        assertEquals(0f, a.collageView.getRotationY(), 0.01f);
        assertEquals(0f, a.collageView.getRotationX(), 0.01f);
    }

    @Test
    public void galleryResultWithoutDataReadsCameraFile() throws Exception {
        SquareActivity_new a = open(0, 0);
        // A result with no data is read from pickImageResult.jpeg in the external cache, and that
        // file's Uri becomes ClickState.pickedUri.
        File camera = new File(a.getExternalCacheDir(), "pickImageResult.jpeg");
        writeImage(camera, Color.GREEN, Bitmap.CompressFormat.JPEG);
        a.onActivityResult(200, Activity.RESULT_OK, null);
        waitFor(() -> a.collageView.getDrawable() != null);
        assertEquals(Uri.fromFile(camera), ClickState.pickedUri);
        assertNear(Color.GREEN, centre(a.collageView));
    }

    @Test
    public void pickUnreadableUntilStorageIsGrantedShowsThen() throws Exception {
        SquareActivity_new a = open(0, 0);
        writeImage(new File(Environment.getExternalStorageDirectory(), "green.png"), Color.GREEN, Bitmap.CompressFormat.PNG);
        // The content provider serves green.png by the Uri's last segment but refuses to open it
        // without storage permission, so the editor asks for permission under code 0.
        Robolectric.setupContentProvider(FramesAndViewerTest.MediaStoreRecorder.class, "media");
        a.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/green.png")));
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        // Waiting until the first load's request has stopped running makes sure that the grant,
        // not the first attempt, is what loads the image.
        waitFor(() -> !((Request) a.collageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isRunning());
        FramesAndViewerTest.grantStorage(a);
        waitFor(() -> a.collageView.getDrawable() != null);
        assertNear(Color.GREEN, centre(a.collageView));
    }

    @Test
    public void originalEffectResetsFilterAfterAnotherEffect() throws Exception {
        SquareActivity_new a = open(0, 0);
        // Any effect must change the centre pixel, and the original effect must restore the exact
        // pixel value.
        int before = centre(a.collageView);
        a.filter4Button.performClick();
        assertNotEquals(before, centre(a.collageView));
        a.filterOriginalButton.performClick();
        assertEquals(before, centre(a.collageView));
    }

    /** Opens the editor as MainAct does, with a solid PHOTO-coloured picked image. */
    private static SquareActivity_new open(int category, int frameIndex) throws Exception {
        // Each call rewrites the same picked.png in PHOTO's colour, so a file left by an earlier
        // test cannot change the result.
        File photo = new File(Environment.getExternalStorageDirectory(), "picked.png");
        writeImage(photo, PHOTO, Bitmap.CompressFormat.PNG);
        ClickState.category = category;
        ClickState.frameIndex = frameIndex;
        ClickState.fontIndex = 0;
        ClickState.pickedUri = Uri.fromFile(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareActivity_new.class);
        intent.putExtra("image", ClickState.pickedUri);
        // setup runs the activity through create, start and resume, but the photo loads later,
        // hence the wait.
        SquareActivity_new a = Robolectric.buildActivity(SquareActivity_new.class, intent).setup().get();
        waitFor(() -> a.collageView.getDrawable() != null);
        return a;
    }

    private static void writeImage(File file, int colour, Bitmap.CompressFormat format) throws Exception {
        // A 64x64 bitmap filled with one colour; PNG keeps the colour exact, while JPEG at quality
        // 100 stays within near's tolerance.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
    }

    /** Replaces the overlay by one that records the stickers the editor adds. */
    private static List<Sticker> recordStickers(SquareActivity_new a) {
        List<Sticker> added = new ArrayList<>();
        // The anonymous overlay records stickers without calling super, so they are captured but
        // never drawn; the test only works if the editor reads stickerOverlay each time it adds a
        // sticker.
        a.stickerOverlay = new StickerView(a) {
            @Override
            public void addSticker(Sticker sticker) {
                added.add(sticker);
            }
        };
        return added;
    }

    private static void assertSaved(SquareActivity_new a, File dir, Intent viewer) throws Exception {
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the saved path in the saved1 extra, and the file must sit directly
        // in the save folder.
        String path = viewer.getStringExtra("saved1");
        assertEquals(dir, new File(path).getParentFile());
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The JPEG has the frame container's width, its centre is the photo and its corner at (2,
        // 2) must differ from the photo, which shows the frame covers the border.
        assertEquals(a.frameContainer.getWidth(), saved.getWidth());
        // The photo shows in the middle; the frame covers the border
        assertNear(PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertFalse(near(PHOTO, saved.getPixel(2, 2)));
    }

    /** A swatch of the colour dialog whose colour is not the given one. */
    private static View findSwatch(Dialog dialog, int not) {
        // The swatches are the first child of the dialog's custom content area; the loop has no
        // upper bound, so if every swatch has the excluded colour, getChildAt eventually returns
        // null and the call fails.
        ViewGroup grid = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; ; i++) {
            if (((GradientDrawable) grid.getChildAt(i).getBackground()).getColor().getDefaultColor() != not) {
                return grid.getChildAt(i);
            }
        }
    }

    private static View item(RecyclerView list, int position, int id) {
        // Idling first lets the RecyclerView lay out its pending items;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int resId(ImageView view) {
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, which
        // lets frames be compared by id rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centre(View view) {
        // For a 100x100 view this reads pixel (50, 50).
        return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Box of the non-transparent pixels the view draws, or null. */
    private static Rect drawnBounds(View view) {
        Bitmap bitmap = draw(view);
        Rect box = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Any pixel with nonzero alpha counts, whatever its colour; for drawn pixels at
                // (3, 4) and (10, 7) the box starts at left 3, top 4, and tests compare only those
                // two edges.
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    if (box == null) {
                        box = new Rect(x, y, x + 1, y + 1);
                    } else {
                        box.union(x, y);
                    }
                }
            }
        }
        return box;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down and event times are both now, with no meta keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static boolean near(int expected, int actual) {
        // Alpha is ignored and each channel must differ by less than 8: against PHOTO (30, 60,
        // 200), the colour (34, 62, 192) fails because blue is 8 away.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), near(expected, actual));
    }

    private static void idle() {
        // Runs the tasks that are due now on the paused main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given time and runs every task that falls due,
        // such as delayed reveals and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 seconds of wall-clock time, because the awaited work runs on real
        // background threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Sleeping gives background threads time to post results, and idling then runs those
            // posted callbacks on the main thread.
            idle();
        }
    }
}
