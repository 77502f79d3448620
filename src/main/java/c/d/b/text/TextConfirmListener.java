/*
 * On the dialog's confirm click, turns the EditText's contents into a TextSticker with black,
 * bold, centred text over a transparent background and adds it to the activity's sticker view.
 * Before adding it, the text size steps down from maxTextSize until the laid-out text fits the
 * sticker's bounds or minTextSize is reached. If the text is still too tall at the minimum size,
 * it is cut after the last line that fits and ends with an ellipsis. Empty input adds nothing.
 */
package c.d.b.text;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.photo.editor.widget.sticker.TextSticker;

import com.callarex.photoeditors.R;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorTextActivity;

/**
 * Listener implementation for text confirmation.
 */

public class TextConfirmListener implements DialogInterface.OnClickListener {

    // The activity.
    public final DsPhotoEditorTextActivity activity;

    // The EditText view.
    public final EditText editText;

    /**
     * Creates a new TextConfirmListener.
     *
     * @param dsPhotoEditorActivity The DsPhotoEditorTextActivity.
     * @param textView              The EditText holding the text.
     */
    public TextConfirmListener(DsPhotoEditorTextActivity dsPhotoEditorActivity, EditText textView) {
        // Both references are kept for onClick, which reads the text and adds the sticker to this
        // activity.
        activity = dsPhotoEditorActivity;
        editText = textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Get the entered text.
        String text = editText.getText().toString();

        // Empty input creates no sticker.
        if (text.length() > 0) {
            // Create new text sticker.
            TextSticker sticker = new TextSticker(activity);
            sticker.drawable = ContextCompat.getDrawable(activity, R.drawable.sticker_transparent_background);
            // Both boxes start at the origin and span the sticker's own width and height, and the
            // fitting below works within these dimensions.
            sticker.drawableBounds.set(0, 0, sticker.getWidth(), sticker.getHeight());
            sticker.textBounds.set(0, 0, sticker.getWidth(), sticker.getHeight());
            sticker.text = text;
            sticker.textPaint.setColor(Color.BLACK);
            sticker.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            sticker.alignment = Layout.Alignment.ALIGN_CENTER;

            // Shrink the text size until the text fits into its bounds.
            int availableHeight = sticker.textBounds.height();
            int availableWidth = sticker.textBounds.width();
            String currentText = sticker.text;
            // Zero-size bounds skip fitting, and the sticker is then added without a staticLayout
            // built here.
            if (currentText != null && currentText.length() > 0 && availableHeight > 0 && availableWidth > 0) {
                float targetTextSize = sticker.maxTextSize;
                // A non-positive maxTextSize also skips fitting.
                if (!(targetTextSize <= 0.0F)) {
                    int textHeight;
                    while (true) {
                        textHeight = sticker.getTextHeight(currentText, availableWidth, targetTextSize);
                        if (textHeight <= availableHeight) {
                            break;
                        }
                        float minTextSize = sticker.minTextSize;
                        if (!(targetTextSize > minTextSize)) {
                            break;
                        }
                        // Steps down by 2 but never below the minimum: with max 40 and min 11 the
                        // sizes tried are 40, 38, ..., 12 and then 11, after which the loop stops
                        // whether or not the text fits.
                        targetTextSize = Math.max(targetTextSize - 2.0F, minTextSize);
                    }

                    // Still too tall at the minimum size: cut the text and end it with an ellipsis.
                    if (targetTextSize == sticker.minTextSize && textHeight > availableHeight) {
                        // The measuring layout uses a copy of the sticker's paint, so setting its
                        // size here leaves textPaint unchanged.
                        TextPaint paint = new TextPaint(sticker.textPaint);
                        paint.setTextSize(targetTextSize);
                        StaticLayout layout = new StaticLayout(currentText, paint, availableWidth,
                                Layout.Alignment.ALIGN_NORMAL, sticker.lineSpacingMultiplier, 0.0F, false);
                        if (layout.getLineCount() > 0) {
                            // getLineForVertical gives the line at the bottom edge of the
                            // available height, and the line before it is the last one kept. If
                            // that edge falls in the first line, lastLine is -1 and the text is
                            // left as it is.
                            int lastLine = layout.getLineForVertical(availableHeight) - 1;
                            if (lastLine >= 0) {
                                int lineStart = layout.getLineStart(lastLine);
                                int lineEnd = layout.getLineEnd(lastLine);
                                float lineWidth = layout.getLineWidth(lastLine);
                                float ellipsisWidth = paint.measureText("\u2026");
                                // Removes characters from the end of the kept line and remeasures
                                // until the line plus the ellipsis fits the available width.
                                while (availableWidth < lineWidth + ellipsisWidth) {
                                    lineEnd--;
                                    lineWidth = paint.measureText(currentText.subSequence(lineStart, lineEnd + 1).toString());
                                }
                                // Everything after lineEnd is dropped, including all later lines,
                                // and the ellipsis is appended.
                                sticker.text = currentText.subSequence(0, lineEnd) + "\u2026";
                            }
                        }
                    }
                    // The final layout uses the chosen size and the sticker's centred alignment,
                    // unlike the left-aligned layout used only for measuring.
                    sticker.textPaint.setTextSize(targetTextSize);
                    sticker.staticLayout = new StaticLayout(sticker.text, sticker.textPaint, sticker.textBounds.width(),
                            sticker.alignment, sticker.lineSpacingMultiplier, 0.0F, true);
                }
            }

            // The sticker is added whether or not fitting ran.
            activity.stickerView.addSticker(sticker);

        }

    }



}
