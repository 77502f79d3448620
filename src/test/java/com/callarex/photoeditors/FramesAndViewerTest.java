/*
 * Robolectric tests that follow the app from the frame category screen through the per-category
 * picker to the frame editor, then check the image viewer and the saved-images list.
 * pickerOfCategory taps a category on SelectFrame and builds MainAct from the intent that tap
 * started, so the static ClickState set on the way carries into the picker. savedImage creates
 * empty files in the PhotoFrameStudio folder that the viewer and the list read.
 * MediaStoreRecorder, registered under the media authority, answers content Uris and records
 * deletes; it and grantStorage are also used by FrameEditorTest.
 */
package com.callarex.photoeditors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.view.View;
import android.view.WindowManager;

import app.gallery.ClickState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

/** Frame categories, the frame picker, the image viewer and the saved images. */
@RunWith(RobolectricTestRunner.class)
public class FramesAndViewerTest {

    /**
     * mkdirs creates the folder the first time, and the file is left empty because the tests need
     * only its name and path.
     */
    static File savedImage(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "PhotoFrameStudio");
        dir.mkdirs();
        File file = new File(dir, name);
        new FileOutputStream(file).close();
        return file;
    }

    private MainAct pickerOfCategory(int category) {
        SelectFrame select = Robolectric.buildActivity(SelectFrame.class).setup().get();
        // The category screen must offer six categories; tapping one must store its position in
        // ClickState.category before the picker starts.
        assertEquals(6, select.framesRecycler.getAdapter().getItemCount());
        select.framesRecycler.findViewHolderForAdapterPosition(category).itemView
                .findViewById(R.id.loveframes).performClick();
        assertEquals(category, ClickState.category);
        Intent next = shadowOf(select).getNextStartedActivity();
        return Robolectric.buildActivity(MainAct.class, next).setup().get();
    }

    @Test
    public void categoryTapOpensPickerWithItsSixFramesAndTitle() {
        MainAct picker = pickerOfCategory(2);
        assertEquals("Birthday Wishes", picker.toolText.getText().toString());
        // Identity, not equality: the picker's adapter must hold the very birthdayFrames array.
        assertTrue(picker.pickerAdapter.ids == MainAct.birthdayFrames);
        assertEquals(6, picker.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void frameTapAsksPermissionThenPickedImageOpensFrameEditor() {
        MainAct picker = pickerOfCategory(4);
        // Tapping frame 3 stores it in ClickState.frameIndex and asks for permission under code
        // 141.
        picker.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.loveframes).performClick();
        assertEquals(3, ClickState.frameIndex);
        assertEquals(141, shadowOf(picker).getLastRequestedPermission().requestCode);

        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, which opens the source dialog;
        // after one second of looper time its width must match the picker's width field.
        picker.onRequestPermissionsResult(141, new String[0], new int[]{0});
        assertTrue(picker.mDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(picker.width, picker.mDialog.getWindow().getAttributes().width);

        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        picker.mDialog.findViewById(R.id.OpenGallery).performClick();
        assertTrue(!picker.mDialog.isShowing());
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(200, chooser.requestCode);

        // The picked image can't be read until the storage permission is granted
        Robolectric.setupContentProvider(MediaStoreRecorder.class, "media");
        Uri photo = Uri.parse("content://media/external/images/media/picked.jpg");
        shadowOf(picker).receiveResult(chooser.intent, MainAct.RESULT_OK, new Intent().setData(photo));
        assertEquals(0, shadowOf(picker).getLastRequestedPermission().requestCode);
        grantStorage(picker);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(SquareActivity_new.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getParcelableExtra("image"));
        assertEquals(photo, ClickState.pickedUri);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickerRules() {
        // A result without data is the camera's, read from the cache file.
        MainAct picker = pickerOfCategory(0);
        // With no data, the picker hands the editor the Uri of pickImageResult.jpeg in the
        // external cache.
        picker.onActivityResult(200, MainAct.RESULT_OK, null);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(picker.getExternalCacheDir(), "pickImageResult.jpeg")), editor.getParcelableExtra("image"));
        // A cancelled editor result has no intent and opens nothing
        picker.onActivityResult(210, MainAct.RESULT_CANCELED, null);
        assertNull(shadowOf(picker).getNextStartedActivity());

        // A denied permission closes the picker.
        MainAct denied = pickerOfCategory(0);
        // A grant result of -1 is PackageManager.PERMISSION_DENIED: it shows a toast and closes
        // the picker.
        denied.onRequestPermissionsResult(141, new String[0], new int[]{-1});
        assertEquals("Please give Permission", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void viewerShowsImageSharesThroughProviderAndDeletes() throws Exception {
        // An installed package is what the viewer lists as the first share cell, ahead of the
        // fixed "more" entry.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        File image = savedImage("Saved_1.jpg");
        MediaStoreRecorder media = Robolectric.setupContentProvider(MediaStoreRecorder.class, "media");
        Intent open = new Intent().putExtra("saved1", image.getPath());
        // The server is shut down and the promo.server property cleared in finally, even if the
        // viewer fails to start, so no later test sees either.
        MockWebServer server = RunApp.startPromoServer();
        final ImageViewer viewer;
        try {
            viewer = Robolectric.buildActivity(ImageViewer.class, open).setup().get();
            // The icon adapter is assigned only after the promo response arrives, so it marks the
            // end of loading.
            HomeTest.waitFor(() -> viewer.iconAdapter != null);
        } finally {
            server.shutdown();
            System.clearProperty("promo.server");
        }
        assertEquals(View.VISIBLE, viewer.adsLayout.getVisibility());
        assertEquals(2, viewer.shareGrid.getAdapter().getCount());
        assertEquals("more", viewer.shareGrid.getAdapter().getItem(1));

        View cell = viewer.shareGrid.getAdapter().getView(0, null, viewer.shareGrid);
        viewer.shareGrid.performItemClick(cell, 0, 0);
        // The share is wrapped in EXTRA_INTENT; the inner intent targets the installed package,
        // carries a content Uri from the app's file provider and repeats that Uri in EXTRA_STREAM.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("content", send.getData().getScheme());
        assertEquals("com.callarex.photoeditors.fileProvider", send.getData().getAuthority());
        assertEquals(send.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.shareGrid.performItemClick(viewer.shareGrid.getAdapter().getView(1, null, viewer.shareGrid), 1, 1);
        Intent more = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(more.getPackage());
        assertEquals(send.getData(), more.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete is expected to go through the Files content Uri, with the image's canonical path
        // as the first selection argument.
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        assertEquals(MediaStore.Files.getContentUri("external"), media.deletedUri);
        assertEquals(image.getCanonicalPath(), media.deletedPath);
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void savedImagesListNewestNameFirstAndOpenViewer() throws Exception {
        // The second name sorts after the first, and the list must show it first, so it is ordered
        // by name, later names first.
        File older = savedImage("Saved_01012024_100000.jpg");
        File newer = savedImage("Saved_02012024_100000.jpg");
        SavedFiles saved = Robolectric.buildActivity(SavedFiles.class).setup().get();
        assertEquals(2, saved.adapter.getItemCount());
        assertEquals(newer.getAbsolutePath(), saved.filePaths.get(0));
        assertEquals(older.getAbsolutePath(), saved.filePaths.get(1));

        saved.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = shadowOf(saved).getNextStartedActivity();
        assertEquals(newer.getAbsolutePath(), viewer.getStringExtra("saved1"));
    }

    @Test
    public void savedImagesOfEmptyOrMissingFolder() {
        // With no folder there is no adapter and no toast; an empty folder gives an adapter with
        // no items and the "No Images Saved" toast.
        SavedFiles missing = Robolectric.buildActivity(SavedFiles.class).setup().get();
        assertNull(missing.adapter);
        assertNull(ShadowToast.getTextOfLatestToast());

        new File(Environment.getExternalStorageDirectory(), "PhotoFrameStudio").mkdirs();
        SavedFiles empty = Robolectric.buildActivity(SavedFiles.class).setup().get();
        assertEquals(0, empty.adapter.getItemCount());
        assertEquals("Sorry, No Images Saved.", ShadowToast.getTextOfLatestToast());
    }

    /** Grants the storage permission that the activity asked for under code 0. */
    static void grantStorage(Activity activity) {
        // The shadow application must hold the permission before the result arrives, because the
        // provider checks it when the image is read again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
    }

    /**
     * The host's media store: answers the viewer's delete and records it. Its images are files of
     * external storage, named by the Uri's last segment, and open only with the storage permission.
     */
    public static class MediaStoreRecorder extends ContentProvider {
        /**
         * The Uri and first selection argument of the last delete, for the test to check.
         */
        Uri deletedUri;
        String deletedPath;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A result of 0 means granted; without the permission the open fails with a
            // FileNotFoundException caused by EACCES, so callers can tell a denial from a missing
            // file.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                throw (FileNotFoundException) new FileNotFoundException(uri.getPath())
                        .initCause(new ErrnoException("open", OsConstants.EACCES));
            }
            File file = new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            deletedUri = uri;
            // Only the first selection argument is kept, so a delete with null arguments would
            // throw here.
            deletedPath = selectionArgs[0];
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts always appear to succeed, returning the given Uri with inserted.jpg
            // appended.
            return Uri.withAppendedPath(uri, "inserted.jpg");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 1;
        }
    }
}
