package com.talrevex.starwave_meta.network.rxhttp;

import com.sytenia.stock3a.R;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxhttp.Interceptor.OwlTokenHandler;
import com.talrevex.starwave_meta.network.rxhttp.api.MetaApi;
import com.talrevex.starwave_meta.network.rxhttp.api.OwlApi;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the shared OkHttp client and Retrofit services. Use getInstance() so one connection pool
 * and cache are shared.
 */
public final class RxOwlHttpClient {
    //===== Create API ==============

    /**
     * Connect, read and write timeout of each call.
     */
    public static final long TIMEOUT_SECONDS = 10L;

    /**
     * Upper bound of the response cache in bytes.
     */
    public static final long CACHE_SIZE = 10L * 1024 * 1024;

    public final OwlTokenHandler tokenHandler;

    public final OwlApi api;

    public final MetaApi metaApi;

    public RxOwlHttpClient() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setIdleCallback(null);
        tokenHandler = new OwlTokenHandler();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.authenticator(tokenHandler);
        // The same handler also adds the user agent and bearer token as a network interceptor, so
        // the authenticator's retry after a 401 goes out with the new token.
        builder.addNetworkInterceptor(tokenHandler);
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(TIMEOUT_SECONDS, unit);
        builder.readTimeout(TIMEOUT_SECONDS, unit);
        builder.writeTimeout(TIMEOUT_SECONDS, unit);
        // Keeps up to 10 idle connections, each alive for 10 minutes.
        builder.connectionPool(new ConnectionPool(10, 10L, TimeUnit.MINUTES));
        // The response cache lives in its own subdirectory of the app cache directory, which the
        // platform may clear.
        builder.cache(new Cache(new File(MetaPlugin.appContext.getCacheDir(), "owl_http_cache"), CACHE_SIZE));
        builder.dispatcher(dispatcher);
        OkHttpClient owlClient = builder.build();

        api = new Retrofit.Builder()
                .client(owlClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .baseUrl(MetaPlugin.appContext.getString(R.string.owl2_server_domain))
                .build()
                .create(OwlApi.class);

        metaApi = new MetaApi();
    }


    /**
     * volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see a partly constructed client.
     */
    public static volatile RxOwlHttpClient instance = null;

    public static RxOwlHttpClient getInstance() {
        if (instance == null) {
            synchronized (RxOwlHttpClient.class) {
                // The second check stops two threads that both passed the first test from building
                // two clients.
                if (instance == null) {
                    instance = new RxOwlHttpClient();
                }
            }
        }
        return instance;
    }
}
