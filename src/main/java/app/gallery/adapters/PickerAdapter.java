/*
 * Lists image resources in a RecyclerView and, when a card is tapped, starts the camera-or-gallery
 * choice through GalleryOptionClickListener. Besides the resource ids, it holds the current
 * dialog, its builder and its inflated view as public fields, which start out null. The option
 * listener fills them in, and the camera, gallery and cancel listeners later close the dialog
 * through them.
 */
package app.gallery.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callarex.photoeditors.R;

public class PickerAdapter extends RecyclerView.Adapter {

    public FragmentActivity activity;
    public int[] ids;
    /**
     * Replaced on every dialog-path tap, so only the most recent dialog is reachable here.
     */
    public AlertDialog dialog;
    public AlertDialog.Builder dialogBuilder;
    public View dialogView;


    /**
     * Only the activity and the ids array are kept, and the item count follows ids.length.
     */
    public PickerAdapter(FragmentActivity activity, int[] ids, int width, int height, int frame_cat) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new PickerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PickerHolder pickerHolder = (PickerHolder) holder;

        Glide.with(activity).load(ids[position]).placeholder(R.mipmap.loading_image).into(pickerHolder.image);

        // Each bind attaches a new listener with the current position, since holders are recycled.
        pickerHolder.cardView.setOnClickListener(new GalleryOptionClickListener(PickerAdapter.this, position));
    }


    @Override
    public int getItemCount() {
        return ids.length;
    }

    public class PickerHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView image;
        public CardView cardView;

        public PickerHolder(View itemView) {
            super(itemView);
            image = (AppCompatImageView) itemView.findViewById(R.id.image);
            TextView text = (TextView) itemView.findViewById(R.id.text);
            cardView = (CardView) itemView.findViewById(R.id.loveframes);
            RelativeLayout linearLayout1 = (RelativeLayout) itemView.findViewById(R.id.linearlayout);
            RelativeLayout linearLayout = (RelativeLayout) itemView.findViewById(R.id.addvalue);

        }
    }

}
