/*
 * Draws a text box as a sticker: the background drawable fills drawableBounds, and the text,
 * wrapped to the width of textBounds, is drawn vertically centred inside textBounds. Both
 * rectangles start at the drawable's intrinsic size, read through the parent's getWidth and
 * getHeight. minTextSize and maxTextSize set the size range that callers search with getTextHeight
 * before they build staticLayout.
 */
package app.photo.editor.widget.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.callarex.photoeditors.R;
import com.callarex.photoeditors.Sticker.DrawableSticker;

/**
 * A text sticker: a background drawable (transparent by default) with text laid out by
 * staticLayout, centred vertically in textBounds. Its size is the drawable's intrinsic size.
 * Callers fit the text with getTextHeight and then build staticLayout themselves.
 */
public class TextSticker extends DrawableSticker {
    public Rect drawableBounds;
    public Rect textBounds;
    public String text;
    public TextPaint textPaint;
    public Layout.Alignment alignment;
    public float minTextSize;
    public float maxTextSize;
    public float lineSpacingMultiplier;
    /** Null until a caller builds it; draw builds one from text when it is still null. */
    public StaticLayout staticLayout;

    public TextSticker(Context context) {
        // getWidth and getHeight read this drawable, so super must set it before the bounds below
        // are made.
        super(ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background));
        drawableBounds = new Rect(0, 0, getWidth(), getHeight());
        textBounds = new Rect(0, 0, getWidth(), getHeight());
        // 6 sp and 32 sp are turned into pixels, which includes the user's font scale; textPaint
        // starts at the larger size.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics());
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics());
        lineSpacingMultiplier = 1f;
        alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(maxTextSize);
    }

    /** Height of the text laid out at this width and text size. */
    public int getTextHeight(CharSequence text, int width, float textSize) {
        // Measuring uses a copy, so textPaint keeps its size. For example, getTextHeight(text,
        // 200, 40f) gives the height of text wrapped to 200 px at a 40 px text size.
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, 0f, true).getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // The layout is built once and cached, so a later change to text or textPaint only takes
        // effect after staticLayout is set back to null.
        if (staticLayout == null && text != null) {
            staticLayout = new StaticLayout(text, textPaint, textBounds.width(), alignment, lineSpacingMultiplier, 0f, true);
        }
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(drawableBounds);
            drawable.draw(canvas);
        }
        if (staticLayout != null) {
            canvas.save();
            // The offset centres the layout. In a 100 px tall box with 60 px of text, drawing
            // starts 20 px below textBounds.top; text taller than the box gets a negative offset
            // and spills equally past both edges.
            canvas.translate(textBounds.left, textBounds.top + (textBounds.height() - staticLayout.getHeight()) / 2f);
            staticLayout.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }
}
