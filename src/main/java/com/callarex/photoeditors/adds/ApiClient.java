/*
 * Builds a new Retrofit instance on every call; nothing is cached. The OkHttp client is plain
 * unless the promo.server property is set. In that case an interceptor rewrites each request's
 * scheme, host and port and keeps its path and query.
 */
package com.callarex.photoeditors.adds;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the promo feed. The callers pass full URLs. When the system property
 * "promo.server" holds a base URL (such as a local test server), every request goes to that
 * server instead, keeping its path. Callbacks run on the main thread, as they touch views.
 */
public class ApiClient {
    public static final String BASE_URL = "https://promo-service.example/";

    public static Retrofit getClient() {
        OkHttpClient.Builder http = new OkHttpClient.Builder();
        // The property is read on each getClient call, so it must be set before the client is
        // built.
        final String server = System.getProperty("promo.server");
        if (server != null) {
            // HttpUrl.get throws IllegalArgumentException for a value that is not an http or https
            // URL.
            final HttpUrl base = HttpUrl.get(server);
            http.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build())
                    .build()));
        }
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(http.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
