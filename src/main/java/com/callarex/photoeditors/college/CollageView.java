/*
 * An image view with only the two standard constructors, so it can be built in code or inflated
 * from a layout; all of its behaviour comes from AppCompatImageView.
 */
package com.callarex.photoeditors.college;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo of the frame editor; an image view moved and zoomed by CollageTouchListener.
 */
public class CollageView extends AppCompatImageView {
    public CollageView(Context context) {
        super(context);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
