/*
 * A FrameLayout that paints its stickers after its children, in the order they were added, so
 * later stickers lie on top. addSticker places a sticker and selects it. Touch handling hit-tests
 * from the top sticker down, selects the one hit, and moves it with each finger move by
 * translating its matrix. currentSticker, dragging and lastX/lastY carry state from one touch
 * event to the next, and every change calls invalidate to repaint.
 */
package com.callarex.photoeditors.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over its children. A touch on a sticker makes it the current one and drags it,
 * unless the view is locked; touches elsewhere pass on to the views below.
 */
public class StickerView extends FrameLayout {
    /** No border around the current sticker. */
    public boolean hideBorder;
    /** A dragged sticker's centre stays inside the view. */
    public boolean constrained;

    /**
     * Drawing walks this list from the start and hit testing walks it from the end, so both agree
     * on which sticker is on top.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker currentSticker;
    private boolean locked;
    private boolean dragging;
    private float lastX, lastY;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Marks the view as one that draws, which a layout is not by default.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    /** A locked view ignores touches, so its stickers stay where they are. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Adds the sticker centred in the view, scaled down if it is larger, and makes it current. */
    public void addSticker(Sticker sticker) {
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            // The scale never exceeds 1, so small stickers keep their size. A 400x200 sticker in a
            // 200x300 view gets min(1, min(0.5, 1.5)) = 0.5. Before layout the view's size is 0,
            // and the sticker stays at full size.
            scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        }
        sticker.matrix.setScale(scale, scale);
        // setScale replaces any earlier matrix, and the translation then centres the scaled box.
        // For the example above it is (200 - 200) / 2 = 0 and (300 - 100) / 2 = 100.
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers always cover them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The border is drawn around the mapped bounds in view coordinates, outside every
        // sticker's matrix.
        if (currentSticker != null && !hideBorder) {
            canvas.drawRect(currentSticker.getMappedBounds(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false leaves the touch to the views below while the view is locked.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The topmost sticker under the finger becomes current.
                Sticker touched = null;
                // The search runs from the end of the list, so where stickers overlap the
                // last-added one is chosen.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        touched = stickers.get(i);
                        break;
                    }
                }
                if (touched == null) {
                    // When ACTION_DOWN is not consumed, the rest of that gesture is not delivered
                    // here.
                    return false;
                }
                currentSticker = touched;
                dragging = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && currentSticker != null) {
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (constrained) {
                        // Keep the centre inside the view.
                        RectF bounds = currentSticker.getMappedBounds();
                        // The move is clamped so the mapped centre stays between 0 and the view's
                        // width and height. With the centre at x 190 in a 200 px view, a dx of 30
                        // becomes 10.
                        dx = Math.max(-bounds.centerX(), Math.min(getWidth() - bounds.centerX(), dx));
                        dy = Math.max(-bounds.centerY(), Math.min(getHeight() - bounds.centerY(), dy));
                    }
                    currentSticker.matrix.postTranslate(dx, dy);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                // Move events are consumed even when no drag is in progress; this view only
                // receives them after it has taken ACTION_DOWN.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        // Other actions, such as a second finger, are consumed only while a drag is in progress.
        return dragging;
    }
}
