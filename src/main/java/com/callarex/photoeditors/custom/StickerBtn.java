/*
 * An image view usable from code or from layout XML; it adds nothing to AppCompatImageView beyond
 * its two constructors.
 */
package com.callarex.photoeditors.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button of the frame editor layout.
 */
public class StickerBtn extends AppCompatImageView {
    public StickerBtn(Context context) {
        super(context);
    }

    public StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
