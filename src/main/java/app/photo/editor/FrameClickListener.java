/*
 * Click handler for one row of a frame list: it shows the frame drawable for the row's position on
 * the adapter's previewView and records that position in ClickState.
 */
package app.photo.editor;

import android.view.View;

import app.gallery.ClickState;

import com.callarex.photoeditors.SquareActivity_new;

/**
 * Puts the frame at this position of the frame list over the photo.
 */
public class FrameClickListener implements View.OnClickListener {
    public final SquareActivity_new.FrameAdapter adapter;
    public final int position;

    public FrameClickListener(SquareActivity_new.FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The list and frameIds share positions, so position must be a valid index of frameIds;
        // the frame replaces whatever image previewView held.
        adapter.previewView.setImageResource(adapter.frameIds[position]);
        ClickState.frameIndex = position;
    }
}
