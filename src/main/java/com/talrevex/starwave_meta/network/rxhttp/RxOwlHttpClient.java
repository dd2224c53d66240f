package com.talrevex.starwave_meta.network.rxhttp;

import com.sytenia.stock3a.R;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxhttp.Interceptor.OwlTokenHandler;
import com.talrevex.starwave_meta.network.rxhttp.api.MetaApi;
import com.talrevex.starwave_meta.network.rxhttp.api.OwlApi;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the shared OkHttp client and Retrofit services. Use getInstance() so one connection pool
 * and cache are shared.
 */
public final class RxOwlHttpClient {
    //===== Create API ==============

    public final OwlTokenHandler tokenHandler;

    public final OwlApi owlApi;

    public final MetaApi metaApi;

    public RxOwlHttpClient() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.i();
        dispatcher.j();
        // Written under the dispatcher's own monitor, the lock the Dispatcher itself uses.
        synchronized (dispatcher) {
            dispatcher.c = null;
        }
        tokenHandler = new OwlTokenHandler();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.r = tokenHandler;
        // The same handler is registered on two builder fields.
        builder.f.add(tokenHandler);
        TimeUnit unit = TimeUnit.SECONDS;
        builder.y = Util.c(unit);
        builder.z = Util.c(unit);
        builder.A = Util.c(unit);
        // Keeps up to 10 idle connections, each alive for 10 minutes.
        builder.s = new ConnectionPool(10L, TimeUnit.MINUTES);
        // The response cache lives in the app cache directory, which the platform may clear.
        builder.j = new Cache(MetaPlugin.appContext.getCacheDir());
        builder.k = null;
        builder.a = dispatcher;
        OkHttpClient owlClient = new OkHttpClient(builder);

        owlApi = new Retrofit.Builder()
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
