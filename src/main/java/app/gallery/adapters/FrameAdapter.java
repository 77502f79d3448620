/*
 * Fills a RecyclerView with frame thumbnails and their names for the SelectFrame screen. Each bind
 * loads the drawable resource at that position through Glide, sets the matching name and attaches
 * a FrameClickListener that carries the position, so tapping a card opens the editor for that
 * frame. The ids and names arrays are parallel, and the item count comes from the ids array.
 */
package app.gallery.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callarex.photoeditors.R;
import com.callarex.photoeditors.SelectFrame;

public class FrameAdapter extends RecyclerView.Adapter {
    public int[] frameIds;
    public SelectFrame activity;
    public String[] frameNames;

    /**
     * Keeps both arrays by reference; names must have at least as many entries as ids, or binding
     * a later position throws ArrayIndexOutOfBoundsException.
     */
    public FrameAdapter(SelectFrame activity, int[] ids, int width, int height, String[] text_ids) {
        this.activity = activity;
        frameIds = ids;
        frameNames = text_ids;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameHolder frameHolder = (FrameHolder) holder;
        // The placeholder shows while Glide decodes the resource id.
        Glide.with(activity).load(frameIds[position]).placeholder(R.mipmap.loading_image).into(frameHolder.frameImage);
        frameHolder.textView.setText(frameNames[position]);
        // A fresh listener is made on each bind because recycled holders move to new positions.
        frameHolder.cardView.setOnClickListener(new FrameClickListener(FrameAdapter.this, position));
    }

    @Override
    public int getItemCount() {
        return frameIds.length;
    }

    public class FrameHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView frameImage;
        public TextView textView;
        public CardView cardView;

        public FrameHolder(View itemView) {
            super(itemView);
            frameImage = (AppCompatImageView) itemView.findViewById(R.id.image);
            textView = (TextView) itemView.findViewById(R.id.framename);
            TextView text = (TextView) itemView.findViewById(R.id.text);
            cardView = (CardView) itemView.findViewById(R.id.loveframes);
            RelativeLayout linearLayout = (RelativeLayout) itemView.findViewById(R.id.linearlayout);
        }
    }


}
