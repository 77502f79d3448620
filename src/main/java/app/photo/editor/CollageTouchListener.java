/*
 * Touch handler that runs a small state machine across one gesture: NONE, DRAG or ZOOM. The first
 * finger starts a drag measured in screen coordinates, a second finger switches to a pinch that
 * scales from the scale the view had when the pinch began, and lifting a finger ends the gesture.
 * It always returns true, so the view keeps receiving the whole gesture.
 */
package app.photo.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two, through the view's own
 * translation and scale.
 */
public class CollageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private static final float MIN_SCALE = 0.5f, MAX_SCALE = 5f;

    private int mode = NONE;
    private float downRawX, downRawY, startTranslationX, startTranslationY;
    private float startDistance, startScale;

    public CollageTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw (screen) positions do not move with the view, so the drag stays steady.
                mode = DRAG;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a zoom; a third finger leaves the current zoom
                // baseline as it is.
                if (event.getPointerCount() == 2) {
                    mode = ZOOM;
                    startDistance = screenDistance(view, event);
                    startScale = view.getScaleX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    view.setTranslationX(startTranslationX + event.getRawX() - downRawX);
                    view.setTranslationY(startTranslationY + event.getRawY() - downRawY);
                } else if (mode == ZOOM && event.getPointerCount() >= 2 && startDistance > 0) {
                    // Example: a pinch that began at 200 px with scale 1 and is now 300 px apart
                    // gives scale 1.5, and a spread to 1200 px would give 6, which is capped at 5.
                    float scale = startScale * screenDistance(view, event) / startDistance;
                    scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger does nothing until the next touch starts.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    /** Distance between the first two fingers on screen (event positions are in the scaled view). */
    private static float screenDistance(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        // Multiplying by the current scale turns the view-local distance into screen distance, so
        // a change of scale does not feed back into the next ratio. Rotation is not accounted for.
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
