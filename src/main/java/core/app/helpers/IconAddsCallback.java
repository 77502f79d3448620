/*
 * Retrofit callback for the icon feed request. A response refills the activity's iconAdsList,
 * builds the strip's adapter through showIcons and copies the list into ClickState.moreApps; a
 * failure only hides addsLayout. showIcons is static and takes its list and views as arguments, so
 * it reads no activity state of its own.
 */
package core.app.helpers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ClickState;

import com.callarex.photoeditors.StartActivity;
import com.callarex.photoeditors.adds.IconAdds;
import com.callarex.photoeditors.adds.IconAddsAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the home screen's "more apps" strip, and ClickState.moreApps for the exit dialog, from the
 * promo feed. The strip is hidden when the feed fails or is empty.
 */
public class IconAddsCallback implements Callback<IconAdds> {
    public final StartActivity activity;

    public IconAddsCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IconAdds> call, Response<IconAdds> response) {
        // showIcons returns null when the list ends up empty, so iconAdsAdapter may be null after
        // this.
        activity.iconAdsAdapter = showIcons(activity, response, activity.iconAdsList, activity.addsRecycler, activity.addsLayout);
        // moreApps is cleared before the copy, so a repeated response replaces its entries instead
        // of appending; because the copy follows showIcons, moreApps is also empty when the strip
        // was hidden.
        ClickState.moreApps.clear();
        ClickState.moreApps.addAll(activity.iconAdsList);
    }

    @Override
    public void onFailure(Call<IconAdds> call, Throwable t) {
        activity.addsLayout.setVisibility(View.GONE);
    }

    /**
     * Puts the feed's apps into list and shows them in a horizontal strip; returns the adapter, or
     * null after hiding the layout when there is nothing to show.
     */
    public static IconAddsAdapter showIcons(Context context, Response<IconAdds> response, List<IconAdds.Data> list,
                                            RecyclerView recycler, View layout) {
        IconAdds body = response.body();
        // The list is cleared even when the body is null, so an empty or bodiless answer leaves no
        // entries from an earlier response.
        list.clear();
        if (body != null && body.data != null) {
            list.addAll(body.data);
        }
        if (list.isEmpty()) {
            layout.setVisibility(View.GONE);
            return null;
        }
        IconAddsAdapter adapter = new IconAddsAdapter(context, list);
        // A horizontal, non-reversed layout manager makes the icons run left to right in a single
        // row.
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);
        return adapter;
    }
}
