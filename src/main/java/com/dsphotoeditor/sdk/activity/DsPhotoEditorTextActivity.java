/*
 * Lets the user lay text stickers over a picture and hands back the combined result. onCreate
 * decodes the picture from the intent's data Uri and shows a screen-scaled copy, while imageBitmap
 * keeps the full-size one; the container's layout listener then sizes imageFrame to the picture's
 * aspect, so the sticker view covers exactly the shown picture. The add button opens a dialog
 * whose OK listener creates the sticker. Done renders the picture and stickers at full size into a
 * cached PNG and returns its file Uri with RESULT_OK, while Cancel and Back return
 * RESULT_CANCELED.
 */
package com.dsphotoeditor.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import c.d.b.text.TextCancelListener;
import c.d.b.text.TextConfirmListener;

import com.callarex.photoeditors.R;
import com.callarex.photoeditors.Sticker.StickerView;

import java.io.File;
import java.io.IOException;

/**
 * The text tool. Opened with the picture's Uri as data; shows the picture with text stickers over
 * it. Done returns the picture with the stickers drawn in, at the picture's resolution, as the Uri
 * of a PNG in the cache folder.
 */
public class DsPhotoEditorTextActivity extends Activity implements View.OnClickListener,
        View.OnLayoutChangeListener {

    // The text stickers; TextConfirmListener adds to it.
    public StickerView stickerView;

    // The picture at full resolution.
    public Bitmap imageBitmap;

    // The picture as shown, and the frame sized to its aspect that holds it and the stickers.
    public ImageView imageView;
    public View imageFrame;
    public View imageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_photo_editor_text);

        stickerView = findViewById(R.id.ds_photo_editor_text_sticker_view);
        imageView = findViewById(R.id.ds_photo_editor_text_image);
        imageFrame = findViewById(R.id.ds_photo_editor_text_frame);
        imageContainer = findViewById(R.id.ds_photo_editor_text_container);

        findViewById(R.id.ds_photo_editor_text_cancel).setOnClickListener(this);
        findViewById(R.id.ds_photo_editor_text_done).setOnClickListener(this);
        findViewById(R.id.ds_photo_editor_text_add).setOnClickListener(this);

        // When decoding gives null the activity cancels and returns before the layout listener is
        // registered, so onLayoutChange never reads a null imageBitmap.
        imageBitmap = DsPhotoEditorActivity.decodeUri(this, getIntent().getData());
        if (imageBitmap == null) {
            Toast.makeText(this, getString(R.string.ds_photo_editor_error_unknown), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Only the displayed copy is scaled down; imageBitmap stays at full size for done.
        imageView.setImageBitmap(DsPhotoEditorActivity.scaleToScreen(this, imageBitmap));

        // Stickers stay on the picture.
        stickerView.constrained = true;
        // The frame is sized on each container layout rather than once here, because the container
        // has no size until it is laid out and may change size later.
        imageContainer.addOnLayoutChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ds_photo_editor_text_add) {
            showTextDialog();
        } else if (id == R.id.ds_photo_editor_text_done) {
            done();
        } else if (id == R.id.ds_photo_editor_text_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Sizes the frame to the picture's aspect, as large as the container allows.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // v is the container, and the space inside its padding is what the frame may fill.
        int availableWidth = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        int availableHeight = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        // Before the first real layout this space is zero; without the return the scale would be 0
        // and the frame would shrink to 1x1.
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        // The smaller ratio fits the whole picture: a 4000x3000 picture in a 1000x1000 space gives
        // min(0.25, 0.333) = 0.25, so the frame becomes 1000x750.
        float scale = Math.min((float) availableWidth / imageBitmap.getWidth(),
                (float) availableHeight / imageBitmap.getHeight());
        final int width = Math.max(1, Math.round(imageBitmap.getWidth() * scale));
        final int height = Math.max(1, Math.round(imageBitmap.getHeight() * scale));
        final ViewGroup.LayoutParams params = imageFrame.getLayoutParams();
        // The equality check ends the cycle: new params lay out the container again, which calls
        // this method again, and that call finds the size already set.
        if (params.width != width || params.height != height) {
            // Posted, as a new layout cannot be requested in the middle of this one.
            imageFrame.post(new Runnable() {
                @Override
                public void run() {
                    params.width = width;
                    params.height = height;
                    imageFrame.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Asks for a text; OK adds it as a sticker.
     */
    public void showTextDialog() {
        // The same EditText goes to the OK listener, so that listener sees what was typed when the
        // button is pressed.
        EditText editText = new EditText(this);
        editText.setHint(R.string.ds_photo_editor_text_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.ds_photo_editor_text_add)
                .setView(editText)
                .setPositiveButton(R.string.ds_photo_editor_text_ok, new TextConfirmListener(this, editText))
                .setNegativeButton(R.string.ds_photo_editor_cancel, new TextCancelListener(this))
                .show();
    }

    /**
     * Draws the stickers on the picture at its resolution, returns it as a PNG Uri and finishes.
     */
    public void done() {
        // The border is switched off and the view locked before drawing, so the border stays out
        // of the output; both are restored if writing fails, so the user can keep editing.
        stickerView.hideBorder = true;
        stickerView.setLocked(true);
        int width = imageBitmap.getWidth();
        int height = imageBitmap.getHeight();
        // The drawing goes into a new bitmap, so imageBitmap keeps its own pixels if writing
        // fails.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(imageBitmap, null, new Rect(0, 0, width, height), null);
        // A sticker view that has not been laid out has zero size; skipping it avoids dividing by
        // zero and returns the bare picture.
        if (stickerView.getWidth() > 0 && stickerView.getHeight() > 0) {
            // The sticker view covers the picture, so its coordinates scale to the picture's.
            canvas.scale((float) width / stickerView.getWidth(), (float) height / stickerView.getHeight());
            // For a 4000x3000 picture shown in a 1000x750 view both factors are 4, so a sticker
            // drawn at (100, 50) lands at (400, 200).
            stickerView.draw(canvas);
        }

        // The name is fixed, so each Done overwrites the previous output in the cache folder.
        File file = new File(getCacheDir(), "ds_photo_editor_text_output.png");
        try {
            DsPhotoEditorActivity.writeBitmap(result, Bitmap.CompressFormat.PNG, file);
        } catch (IOException e) {
            e.printStackTrace();
            stickerView.hideBorder = false;
            stickerView.setLocked(false);
            Toast.makeText(this, getString(R.string.ds_photo_editor_error_unknown), Toast.LENGTH_LONG).show();
            return;
        }
        // The caller receives a file Uri for the PNG, not the bitmap itself.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Cancel and returns no data.
        setResult(RESULT_CANCELED);
        finish();
    }
}
