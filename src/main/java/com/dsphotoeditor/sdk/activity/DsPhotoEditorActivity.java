/*
 * Keeps two copies of the picture: hdBitmap at full size and preview scaled to the screen. A tool
 * opens as a fragment on the back stack and edits what dsMainImageView shows. Apply passes the
 * tool's mode and values to ApplyFilterTask to redo the edit on hdBitmap; for tools with no mode
 * it copies the shown bitmap in instead. Cancel, Apply and Back all pop the fragment and reset the
 * top bar, and onBackStackChanged covers fragments that pop themselves. The text tool instead
 * sends hdBitmap through a cache PNG to another activity. loadingCount lets several tasks share
 * one progress dialog.
 */
package com.dsphotoeditor.sdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.imagefilter.ImageFilters;
import app.photo.adjust.AdjustFragment;
import app.photo.adjust.FilterFragment;
import app.photo.adjust.FrameFragment;

import c.d.b.filter.ApplyFilterTask;

import com.callarex.photoeditors.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The photo editor. Opened with the image Uri as data, the extra "ds_photo_editor_output_directory"
 * (a target file or folder path, or a bare folder name on external storage) and the extra
 * "ds_photo_editor_tools_to_hide" (tool ids that get no button). Tools work on the preview shown in
 * dsMainImageView; Apply repeats the edit on the HD bitmap, and Save writes the HD bitmap as JPEG
 * and returns its file Uri.
 */
public class DsPhotoEditorActivity extends Activity implements View.OnClickListener,
        FragmentManager.OnBackStackChangedListener {

    // Tool ids.
    public static final int TOOL_FILTER = 0;
    public static final int TOOL_EXPOSURE = 1;
    public static final int TOOL_CONTRAST = 2;
    public static final int TOOL_SATURATION = 3;
    public static final int TOOL_FRAME = 4;
    public static final int TOOL_WARMTH = 5;
    public static final int TOOL_ROUND = 6;
    public static final int TOOL_PIXELATE = 7;
    public static final int TOOL_SHARPNESS = 8;
    public static final int TOOL_VIGNETTE = 9;
    /**
     * TOOL_TEXT is the only id that opens an activity instead of a fragment, and applyMode gives
     * it no mode.
     */
    public static final int TOOL_TEXT = 10;

    // Request code of the text tool.
    public static final int REQUEST_TEXT = 101;

    // The tool ids in bottom bar order, and their button ids.
    public int[] toolIds = {TOOL_FILTER, TOOL_FRAME, TOOL_EXPOSURE, TOOL_CONTRAST, TOOL_SATURATION,
            TOOL_WARMTH, TOOL_ROUND, TOOL_PIXELATE, TOOL_SHARPNESS, TOOL_VIGNETTE, TOOL_TEXT};
    /**
     * onCreate pairs this array with toolIds by index, so the two must keep the same order and
     * length.
     */
    public int[] toolButtonIds = {R.id.ds_photo_editor_tool_filter,
            R.id.ds_photo_editor_tool_frame,
            R.id.ds_photo_editor_tool_exposure,
            R.id.ds_photo_editor_tool_contrast,
            R.id.ds_photo_editor_tool_saturation,
            R.id.ds_photo_editor_tool_warmth,
            R.id.ds_photo_editor_tool_round,
            R.id.ds_photo_editor_tool_pixelate,
            R.id.ds_photo_editor_tool_sharpness,
            R.id.ds_photo_editor_tool_vignette,
            R.id.ds_photo_editor_tool_text};

    // The picture being edited (preview size).
    public ImageView dsMainImageView;

    // Top bar.
    public TextView titleView;
    public Button cancelButton;
    public Button applyButton;
    public Button saveButton;

    // The bar of tool buttons.
    public View bottomBar;

    // Values chosen in the open tool; ApplyFilterTask reads them. -1 / -1000 mean none chosen.
    public int filterLutIdValue = -1;
    /**
     * These values are passed to ApplyFilterTask as they stand when Apply is pressed. Closing a
     * tool does not reset them.
     */
    public int frameIdValue = -1;
    public int seekBarValue = -1000;

    // The open tool's id, or -1 when none is open.
    public int currentTool = -1;

    // The drawable shown when the open tool started; Cancel puts it back.
    public Drawable savedDrawable;

    // Full-size picture (mutable ARGB_8888); ApplyFilterTask replaces it from its own thread.
    private volatile Bitmap hdBitmap;

    // The picture scaled down to the screen, as shown in dsMainImageView.
    private Bitmap preview;

    // One loading dialog shared by all tasks, and how many of them are running.
    public ProgressDialog loadingDialog;
    /**
     * showLoadingIndicator increments the count and dismissLoadingIndicator decrements it; it
     * never drops below 0.
     */
    public int loadingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_photo_editor);

        dsMainImageView = findViewById(R.id.ds_photo_editor_main_image);
        titleView = findViewById(R.id.ds_photo_editor_topbar_title);
        cancelButton = findViewById(R.id.ds_photo_editor_topbar_cancel);
        applyButton = findViewById(R.id.ds_photo_editor_topbar_apply);
        saveButton = findViewById(R.id.ds_photo_editor_topbar_save);
        bottomBar = findViewById(R.id.ds_photo_editor_bottom_bar);

        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Tool buttons; the ones named in the extra are hidden.
        int[] toolsToHide = getIntent().getIntArrayExtra("ds_photo_editor_tools_to_hide");
        // Each button's tag holds its tool id. onClick uses the tag to tell tool buttons apart
        // from the top bar buttons.
        for (int i = 0; i < toolIds.length; i++) {
            View button = findViewById(toolButtonIds[i]);
            button.setTag(toolIds[i]);
            button.setOnClickListener(this);
            if (toolsToHide != null) {
                // An id that appears twice in the extra, or one that is not in toolIds, has no
                // further effect.
                for (int hidden : toolsToHide) {
                    if (hidden == toolIds[i]) {
                        button.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The dialog is made once here and shared by every task through the show and dismiss
        // counters below.
        loadingDialog = ImageFilters.createProgressDialog(this, getString(R.string.ds_photo_editor_loading), ProgressDialog.STYLE_SPINNER, false);
        // Registered before any tool can open, so fragments that pop themselves are noticed.
        getFragmentManager().addOnBackStackChangedListener(this);

        // Load the picture.
        Bitmap loaded = decodeUri(this, getIntent().getData());
        // A missing data Uri, an unreadable stream or undecodable bytes all give null, and the
        // activity then ends with RESULT_CANCELED before any tool can open.
        if (loaded == null) {
            Toast.makeText(this, getString(R.string.ds_photo_editor_error_unknown), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // hdBitmap and preview are both set before the user can tap anything.
        setPicture(loaded);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The top bar buttons are checked by id first; any other view with an Integer tag is a
        // tool button.
        if (id == R.id.ds_photo_editor_topbar_cancel) {
            cancelTool();
        } else if (id == R.id.ds_photo_editor_topbar_apply) {
            applyTool();
        } else if (id == R.id.ds_photo_editor_topbar_save) {
            save();
        } else if (v.getTag() instanceof Integer) {
            openTool((Integer) v.getTag());
        }
    }

    /**
     * Opens a tool: text starts DsPhotoEditorTextActivity, the others show their fragment and the
     * Cancel / Apply bar.
     */
    public void openTool(int tool) {
        // The text tool leaves currentTool at -1 and the bars unchanged, because it runs in its
        // own activity.
        if (tool == TOOL_TEXT) {
            openTextTool();
            return;
        }
        Fragment fragment;
        if (tool == TOOL_FILTER) {
            fragment = new FilterFragment();
        } else if (tool == TOOL_FRAME) {
            fragment = new FrameFragment();
        } else {
            // Every id other than filter, frame and text reaches AdjustFragment, which receives
            // the tool id under the key TYPE.
            fragment = new AdjustFragment();
            Bundle args = new Bundle();
            args.putInt("TYPE", tool);
            fragment.setArguments(args);
        }
        // currentTool is set before the transaction, so onBackStackChanged and Back treat a tool
        // as open from this point.
        currentTool = tool;
        showToolBar(true);
        // replace together with addToBackStack means that popBackStack in closeTool removes
        // exactly this fragment.
        getFragmentManager().beginTransaction()
                .replace(R.id.ds_photo_editor_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Repeats the open tool's edit on the HD bitmap; the preview keeps what the tool shows.
     */
    public void applyTool() {
        // Apply does nothing when no tool is open.
        if (currentTool == -1) {
            return;
        }
        int mode = applyMode(currentTool);
        if (mode != -1) {
            // ApplyFilterTask replaces hdBitmap from its own thread. The int values are passed by
            // value now, so later changes to the fields do not reach the running task.
            new ApplyFilterTask(this, filterLutIdValue, frameIdValue, seekBarValue).execute(mode);
        }
        Drawable drawable = dsMainImageView.getDrawable();
        // Only a BitmapDrawable has a bitmap to keep; with any other drawable, preview and
        // hdBitmap stay as they were.
        if (drawable instanceof BitmapDrawable) {
            Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
            // The copy keeps later in-place edits of hdBitmap off the shown bitmap. From then on
            // hdBitmap has the preview's size, not the picture's full size.
            if (mode == -1) {
                // No HD mode: the HD bitmap becomes a copy of the shown result.
                setHdBitmap(shown.copy(Bitmap.Config.ARGB_8888, true));
            }
            // preview follows the shown result, so the next tool starts from it.
            preview = shown;
        }
        closeTool();
    }

    /**
     * ApplyFilterTask's mode for a tool, or -1 for vignette and pixelate, which have none.
     */
    public static int applyMode(int tool) {
        // The mode numbers belong to ApplyFilterTask. TOOL_VIGNETTE, TOOL_PIXELATE, TOOL_TEXT and
        // any unknown id fall through to -1.
        switch (tool) {
            case TOOL_FILTER:
                return 0;
            case TOOL_FRAME:
                return 1;
            case TOOL_ROUND:
                return 2;
            case TOOL_CONTRAST:
                return 3;
            case TOOL_SATURATION:
                return 5;
            case TOOL_SHARPNESS:
                return 9;
            case TOOL_EXPOSURE:
                return 10;
            case TOOL_WARMTH:
                return 11;
            default:
                return -1;
        }
    }

    /**
     * Puts back the drawable shown when the tool opened and closes the tool.
     */
    public void cancelTool() {
        // If no drawable was saved, the view keeps whatever it shows.
        if (savedDrawable != null) {
            dsMainImageView.setImageDrawable(savedDrawable);
        }
        closeTool();
    }

    // Removes the tool's fragment and shows the default bar.
    private void closeTool() {
        // popBackStack is asynchronous. The bar is reset here without waiting, and
        // onBackStackChanged then finds currentTool already at -1.
        getFragmentManager().popBackStack();
        resetTopbar();
    }

    // Default state: no tool, default title, Save and the tool bar shown.
    private void resetTopbar() {
        currentTool = -1;
        showToolBar(false);
        updateTopbarTitle(getString(R.string.ds_photo_editor_title));
    }

    // Cancel / Apply while a tool is open, Save and the tool buttons otherwise.
    private void showToolBar(boolean toolOpen) {
        cancelButton.setVisibility(toolOpen ? View.VISIBLE : View.GONE);
        applyButton.setVisibility(toolOpen ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(toolOpen ? View.GONE : View.VISIBLE);
        bottomBar.setVisibility(toolOpen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackStackChanged() {
        // A fragment that popped itself (no picture) leaves the default bar.
        if (getFragmentManager().getBackStackEntryCount() == 0 && currentTool != -1) {
            // resetTopbar sets currentTool to -1, so this runs once for each self-pop and not
            // again after closeTool.
            resetTopbar();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tool the way Cancel does, and only leaves the activity when no
        // tool is open.
        if (currentTool != -1) {
            cancelTool();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Writes the HD bitmap as JPEG, returns its file Uri as the result and finishes.
     */
    public void save() {
        String output = getIntent().getStringExtra("ds_photo_editor_output_directory");
        // The file is named by day, month, year, hour, minute and second, formatted in the default
        // locale.
        String fileName = "Saved_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".jpg";
        File file;
        // An absolute path is used as given. Anything else, including a missing extra, is taken
        // relative to external storage.
        if (output != null && new File(output).isAbsolute()) {
            // A full path: the target file, or the folder when it is an existing directory.
            File target = new File(output);
            // A path that does not exist yet is taken as the file itself, not as a folder.
            file = target.isDirectory() ? new File(target, fileName) : target;
        } else {
            // A bare name: a folder on external storage.
            File folder = new File(Environment.getExternalStorageDirectory(), output != null ? output : "");
            file = new File(folder, fileName);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. A folder that could not be made shows up as the
            // IOException from opening the file.
            parent.mkdirs();
        }
        try {
            // hdBitmap is written, not the preview, so the file keeps hdBitmap's size.
            writeBitmap(getHdBitmap(), Bitmap.CompressFormat.JPEG, file);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.ds_photo_editor_error_unknown), Toast.LENGTH_LONG).show();
            return;
        }
        // The caller receives a file Uri as the result's data.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    /**
     * Opens the text tool with the HD bitmap, passed as a PNG in the cache folder.
     */
    public void openTextTool() {
        // The file name is the same each time, so each text session overwrites the previous input.
        File file = new File(getCacheDir(), "ds_photo_editor_text_input.png");
        try {
            // PNG keeps the picture lossless for the text activity.
            writeBitmap(getHdBitmap(), Bitmap.CompressFormat.PNG, file);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.ds_photo_editor_error_unknown), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, DsPhotoEditorTextActivity.class);
        intent.setData(Uri.fromFile(file));
        // The result comes back in onActivityResult under REQUEST_TEXT.
        startActivityForResult(intent, REQUEST_TEXT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The text tool's picture replaces the HD bitmap and the preview.
        if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK && data != null) {
            // The returned Uri is decoded the same way as the opening picture. A cancelled tool or
            // null data leaves the picture unchanged.
            Bitmap loaded = decodeUri(this, data.getData());
            if (loaded != null) {
                setPicture(loaded);
            } else {
                Toast.makeText(this, getString(R.string.ds_photo_editor_error_unknown), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Makes bitmap the HD bitmap and shows its preview.
    private void setPicture(Bitmap bitmap) {
        // editable returns the same bitmap when it is already mutable ARGB_8888, so hdBitmap may
        // be the decoded bitmap itself; preview is always a separate copy.
        setHdBitmap(editable(bitmap));
        preview = scaleToScreen(this, hdBitmap);
        dsMainImageView.setImageBitmap(preview);
    }

    public void saveCurrentDrawable(Drawable drawable) {
        // The saved drawable is kept until it is replaced; closing a tool does not clear it.
        savedDrawable = drawable;
    }

    public void updateTopbarTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the loading dialog; nested calls only count, the first shows it.
     */
    public void showLoadingIndicator() {
        loadingCount++;
        // Only the first of several overlapping shows opens the dialog, and not while the activity
        // is finishing. With two tasks the count reaches 2, and the dialog hides once both have
        // called dismiss.
        if (loadingCount == 1 && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Hides the loading dialog once every show has been matched.
     */
    public void dismissLoadingIndicator() {
        // Extra dismiss calls do not push the count below 0.
        if (loadingCount > 0) {
            loadingCount--;
        }
        if (loadingCount == 0 && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Bitmap getHdBitmap() {
        // hdBitmap is volatile, so a bitmap set from ApplyFilterTask's thread is seen by the next
        // read here.
        return hdBitmap;
    }

    public void setHdBitmap(Bitmap bitmap) {
        hdBitmap = bitmap;
    }

    public Bitmap getPreview() {
        return preview;
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog so it is not left attached to a destroyed window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Decodes a file:// or content:// Uri as a mutable ARGB_8888 bitmap; null if it cannot be read.
     */
    static Bitmap decodeUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A mutable ARGB_8888 bitmap is requested so it can be edited in place; editable still
        // copies it if the decoder returns something else.
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            return bitmap == null ? null : editable(bitmap);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bitmap itself if mutable ARGB_8888, else such a copy.
     */
    static Bitmap editable(Bitmap bitmap) {
        if (bitmap.isMutable() && bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        // The copy is a new bitmap, and the original is left to the caller.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * A mutable ARGB_8888 copy of bitmap whose longest side is at most the screen's longer side.
     */
    static Bitmap scaleToScreen(Context context, Bitmap bitmap) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The screen's longer side caps the picture's longest side, whatever the orientation.
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        // A picture that already fits, or screen metrics that are unknown, gets a plain full-size
        // copy.
        if (maxSide <= 0 || longest <= maxSide) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A 4000x3000 picture on a 1080x2340 screen gets scale 2340 / 4000 = 0.585, giving
        // 2340x1755.
        float scale = (float) maxSide / longest;
        int scaledWidth = Math.max(1, Math.round(width * scale));
        int scaledHeight = Math.max(1, Math.round(height * scale));
        // createScaledBitmap can return its source when the size does not change, which the check
        // below guards against.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // Never the HD bitmap itself, which is edited in place.
        return scaled == bitmap ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : editable(scaled);
    }

    /**
     * Writes bitmap to file in the given format.
     */
    static void writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG is written at quality 95, and PNG ignores the quality. compress returning false
            // becomes an IOException, so callers handle a single failure type.
            if (!bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 95, out)) {
                throw new IOException("Could not write " + file);
            }
        }
    }
}
