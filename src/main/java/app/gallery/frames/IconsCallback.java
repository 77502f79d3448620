/*
 * Retrofit callback for the promo feed request made by ImageViewer. A response is passed to
 * IconAddsCallback.showIcons together with the viewer's list, recycler and layout, and the adapter
 * it returns is stored back on the activity. A network failure only hides adsLayout and is not
 * retried.
 */
package app.gallery.frames;

import android.view.View;

import com.callarex.photoeditors.ImageViewer;
import com.callarex.photoeditors.adds.IconAdds;

import core.app.helpers.IconAddsCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the viewer's "more apps" strip from the promo feed, as the home screen does; the strip is
 * hidden when the feed fails or is empty.
 */
public class IconsCallback implements Callback<IconAdds> {
    public final ImageViewer activity;

    public IconsCallback(ImageViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IconAdds> call, Response<IconAdds> response) {
        activity.iconAdapter = IconAddsCallback.showIcons(activity, response, activity.iconList, activity.adRecyclerView, activity.adsLayout);
    }

    @Override
    public void onFailure(Call<IconAdds> call, Throwable t) {
        activity.adsLayout.setVisibility(View.GONE);
    }
}
