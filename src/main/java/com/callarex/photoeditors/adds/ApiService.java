/*
 * Retrofit interface whose single GET takes the full request URL when it is called.
 */
package com.callarex.photoeditors.adds;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<IconAdds> getIcons(@Url String url);
}
