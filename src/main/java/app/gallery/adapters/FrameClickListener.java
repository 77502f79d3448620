/*
 * Opens MainAct for the tapped frame and records its position twice, in the shared
 * ClickState.category and as the "position" intent extra, so the value is available both as shared
 * state and in the intent.
 */
package app.gallery.adapters;

import android.content.Intent;
import android.view.View;

import app.gallery.ClickState;

import com.callarex.photoeditors.MainAct;

public class FrameClickListener implements View.OnClickListener {
    public final int position;
    public final FrameAdapter adapter;

    public FrameClickListener(FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ClickState.category=position;
        Intent it = new Intent(adapter.activity, MainAct.class);
        it.putExtra("position",position);
        adapter.activity.startActivity(it);
    }
}
