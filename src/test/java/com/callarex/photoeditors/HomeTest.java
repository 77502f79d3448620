/*
 * Drives the splash and home activities under Robolectric, with the "more apps" feed served by a
 * MockWebServer whose base URL is passed on through the promo.server system property. Each test
 * builds a fresh activity and then calls waitFor. waitFor idles the main looper, so results posted
 * by background work are delivered before the test checks fields such as addsLayout,
 * iconAdsAdapter, alertDialog and exitAdsAdapter. Offline cases clear the active network first, so
 * no feed request is made. ClickState.moreApps is static and the property is global, so tearDown
 * resets both after every test to keep one test's feed out of the next.
 */
package com.callarex.photoeditors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.gallery.ClickState;

import com.callarex.photoeditors.adds.IconAdds;
import com.callarex.photoeditors.adds.IconExitAdds;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Splash, home screen, its "more apps" strip, exit dialogs, menu and buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set only by the helpers that start a feed server; it stays null in offline tests, which is
     * why tearDown checks it before shutting down.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
        System.clearProperty("promo.server");
        // The list is static, so without this the apps loaded in one test would still be present
        // when the next test checks its size or emptiness.
        ClickState.moreApps.clear();
    }

    /**
     * Polls the condition up to 200 times, sleeping 25 ms and running everything queued on the
     * main looper between checks, which gives background work about five seconds. The final call
     * checks the condition again, so a timeout fails the test instead of returning quietly.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * A null active network info makes code that checks connectivity see no network at all.
     */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Serves exactly one canned response. Because && binds tighter than ||, the wait ends in one
     * of two ways: the single request has arrived and the strip is not visible (empty or failed
     * feed), or the adapter has been created (feed with apps).
     */
    private StartActivity homeWithFeed(MockResponse response) throws Exception {
        server = new MockWebServer();
        server.enqueue(response);
        server.start();
        System.setProperty("promo.server", server.url("/").toString());
        final StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> server.getRequestCount() == 1 && home.addsLayout.getVisibility() != View.VISIBLE
                || home.iconAdsAdapter != null);
        return home;
    }

    /**
     * The promo server answers every request with the full feed, so this only waits for the
     * adapter that a successful load creates.
     */
    private StartActivity homeWithPromoFeed() throws Exception {
        server = RunApp.startPromoServer();
        final StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> home.iconAdsAdapter != null);
        return home;
    }

    @Test
    public void splashReachesHomeOnlineAndOffline() throws Exception {
        // Online, Splash must start StartActivity by itself; the wait peeks at the queue without
        // removing the intent, so the assertion can still take it.
        final Splash online = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> shadowOf(online).peekNextStartedActivity() != null);
        assertEquals(StartActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());

        // Offline, the adTimer field must stay null, and Splash must still finish and hand over to
        // StartActivity.
        goOffline();
        final Splash offline = Robolectric.buildActivity(Splash.class).setup().get();
        assertNull(offline.adTimer);
        waitFor(offline::isFinishing);
        assertEquals(StartActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsStripFillsFromFeedAndOpensStorePage() throws Exception {
        StartActivity home = homeWithPromoFeed();
        assertEquals(View.VISIBLE, home.addsLayout.getVisibility());
        // The shared feed must yield five items, both in the adapter and in ClickState.moreApps.
        assertEquals(5, home.addsRecycler.getAdapter().getItemCount());
        assertEquals(5, ClickState.moreApps.size());

        home.addsRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.collage"), store.getData());
    }

    @Test
    public void emptyOrFailedFeedHidesStripAndBackShowsPlainDialog() throws Exception {
        // An empty data array must hide the strip and leave the shared list empty, and a back
        // press must not create the custom alertDialog.
        StartActivity home = homeWithFeed(new MockResponse().setBody("{\"data\":[]}"));
        assertEquals(View.GONE, home.addsLayout.getVisibility());
        assertTrue(ClickState.moreApps.isEmpty());
        home.onBackPressed();
        assertNull(home.alertDialog);
        // The first server is shut down here because homeWithFeed overwrites the field, and
        // tearDown only shuts down the server the field holds at the end.
        server.shutdown();

        // A 500 response must hide the strip in the same way as an empty list.
        StartActivity failed = homeWithFeed(new MockResponse().setResponseCode(500));
        assertEquals(View.GONE, failed.addsLayout.getVisibility());
    }

    @Test
    public void backPressShowsExitDialogWithFourAppsRotatingByTwo() throws Exception {
        StartActivity home = homeWithPromoFeed();
        // The fourth app is captured before the back press reorders the shared list. With five
        // apps, moving each one two places sends index 3 to (3 + 2) mod 5 = 0, which the next
        // assertion checks; the dialog adapter then shows four of them.
        IconAdds.Data fourth = ClickState.moreApps.get(3);
        home.onBackPressed();
        assertTrue(home.alertDialog.isShowing());
        assertEquals(fourth, ClickState.moreApps.get(0));
        IconExitAdds apps = home.exitAdsAdapter;
        assertEquals(4, apps.getItemCount());

        // "no" and "cancel" each only dismiss the dialog, and a later back press opens it again.
        // "Exit" sends a home-category intent and finishes the activity.
        home.alertDialog.findViewById(R.id.no).performClick();
        assertFalse(home.alertDialog.isShowing());
        home.onBackPressed();
        home.alertDialog.findViewById(R.id.cancel).performClick();
        assertFalse(home.alertDialog.isShowing());

        home.onBackPressed();
        home.alertDialog.findViewById(R.id.Exit).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitDialogShowsAllAppsWhenFewerThanFour() throws Exception {
        // With only two apps in the feed, the exit adapter must hold both of them rather than
        // four.
        StartActivity home = homeWithFeed(new MockResponse().setBody(
                "{\"data\":[{\"name\":\"A\",\"package\":\"a.a\"},{\"name\":\"B\",\"package\":\"b.b\"}]}"));
        home.onBackPressed();
        assertEquals(2, home.exitAdsAdapter.getItemCount());
    }

    @Test
    public void offlineBackPressShowsPlainExitDialog() {
        goOffline();
        // With no network the strip is hidden, and a back press shows an AlertDialog whose
        // positive button exits the same way as the custom dialog's Exit.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, home.addsLayout.getVisibility());
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the looper is idled
        // before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuOpensSavedImagesRateUsAndPrivacy() {
        // NATIVE graphics mode makes the popup actually render, so its pixels can be read back.
        goOffline();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The overflow popup's entries read against its background.
        ((Toolbar) home.findViewById(R.id.toolbar)).showOverflowMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // The overflow popup is the window added last to the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews();
        View popup = windows.get(windows.size() - 1);
        Bitmap drawn = Bitmap.createBitmap(popup.getWidth(), popup.getHeight(), Bitmap.Config.ARGB_8888);
        popup.draw(new Canvas(drawn));
        // The background is sampled at the top centre, two pixels down, with alpha masked off so
        // that only RGB is compared. Each entry's text colour must differ from it; for example,
        // white text on a white background fails.
        int background = drawn.getPixel(drawn.getWidth() / 2, 2) & 0xFFFFFF;
        for (int entry : new int[] {R.string.saved_images, R.string.rate_us, R.string.privacy_policy}) {
            ArrayList<View> found = new ArrayList<>();
            popup.findViewsWithText(found, home.getString(entry), View.FIND_VIEWS_WITH_TEXT);
            // Each label must appear exactly once in the popup.
            assertEquals(1, found.size());
            assertNotEquals(background, ((TextView) found.get(0)).getCurrentTextColor() & 0xFFFFFF);
        }
        ShadowActivity shadow = shadowOf(home);
        // Each getNextStartedActivity call removes the intent it returns, so every assertion sees
        // only the intent of the click just before it.
        shadow.clickMenuItem(R.id.action_download);
        assertEquals(SavedFiles.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.action_rateus);
        assertEquals("market://details?id=" + home.getPackageName(), shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_privacy);
        assertEquals(Privay.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoEditorButtonAsksPermissionThenPickedImageOpensEditor() throws Exception {
        goOffline();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The button first requests permissions with code 145; granting both of them must open the
        // chooser dialog.
        home.photoEditorButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(145, request.requestCode);
        home.onRequestPermissionsResult(145, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(home.alertDialog.isShowing());

        // The gallery pick is started for result with request code 200 on the external images
        // content URI.
        home.alertDialog.findViewById(R.id.OpenGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The picked image can't be read until the storage permission is granted
        Robolectric.setupContentProvider(FramesAndViewerTest.MediaStoreRecorder.class, "media");
        Uri photo = Uri.parse("content://media/external/images/media/picked.jpg");
        shadowOf(home).receiveResult(pick.intent, StartActivity.RESULT_OK, new Intent().setData(photo));
        // Registering the recording provider under the media authority lets the picked content URI
        // resolve. Receiving the pick must trigger another permission request, whose code is
        // asserted to be 0, and granting storage then starts the editor.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        FramesAndViewerTest.grantStorage(home);

        // The editor is started for result with code 210 on the picked URI, with the bare folder
        // name as its output directory.
        ShadowActivity.IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(210, editor.requestCode);
        assertEquals(DsPhotoEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(photo, editor.intent.getData());
        assertEquals("PhotoFrameStudio", editor.intent.getStringExtra("ds_photo_editor_output_directory"));

        // A camera capture is saved into the folder that the editor then saves into
        home.onActivityResult(2, StartActivity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Request code 2 carries the capture in the data extra. Afterwards the folder must hold
        // the saved 8×8 image, and the editor receives the folder's full path rather than the bare
        // name. Reading listFiles()[0] expects the capture to be the only file in that folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoFrameStudio");
        ShadowActivity.IntentForResult captured = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(folder.getPath(), captured.intent.getStringExtra("ds_photo_editor_output_directory"));
        assertEquals(8, BitmapFactory.decodeFile(folder.listFiles()[0].getPath()).getWidth());
    }

    @Test
    public void selectFramesButtonAsksPermissionAndDenialOnlyToasts() {
        goOffline();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.selectFramesButton.performClick();
        assertEquals(146, shadowOf(home).getLastRequestedPermission().requestCode);
        // Drains any activity started by the click, so the null check below sees only what the
        // denial did.
        shadowOf(home).getNextStartedActivity();
        // A denial must start nothing and only show a toast; a later grant for the same code must
        // start SelectFrame.
        home.onRequestPermissionsResult(146, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please give Permission", ShadowToast.getTextOfLatestToast());

        home.onRequestPermissionsResult(146, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SelectFrame.class.getName(), next.getComponent().getClassName());
    }
}
