/*
 * Lazily builds the single OkHttp and Retrofit stack for the logic server and hands out its
 * LogicApi. getApi creates the instance on its first call under the class lock.
 * LogicTokenHandler.fetchTokenInfo also calls getApi, so token refresh goes through the same
 * client. The token handler is registered both as authenticator and as network interceptor.
 * Retrofit uses Gson conversion with an asynchronous RxJava 2 adapter.
 */
package com.sytenia.stock3a.logic.client;

import com.sytenia.stock3a.R;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RxLogicHttpClient {

    public static RxLogicHttpClient instance = null;
    public final LogicApi api;

    public RxLogicHttpClient() {
        final Dispatcher dispatcher = new Dispatcher();
        dispatcher.setIdleCallback(null);

        final LogicTokenHandler tokenHandler = new LogicTokenHandler();
        final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        httpBuilder.authenticator(tokenHandler);
        // As a network interceptor it runs only for requests that reach the network, not for
        // responses served from the HTTP cache.
        httpBuilder.addNetworkInterceptor(tokenHandler);
        httpBuilder.connectTimeout(RxOwlHttpClient.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        httpBuilder.readTimeout(RxOwlHttpClient.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(RxOwlHttpClient.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Keeps up to 10 idle connections, each evicted after 10 idle minutes.
        httpBuilder.connectionPool(new ConnectionPool(
                10,
                10L,
                TimeUnit.MINUTES
        ));
        // Responses are cached in a dedicated subdirectory of the app's cache directory.
        httpBuilder.cache(new Cache(new File(MetaPlugin.context.getCacheDir(), "logic_http_cache"), RxOwlHttpClient.CACHE_SIZE));
        httpBuilder.dispatcher(dispatcher);

        final OkHttpClient httpClient = httpBuilder.build();
        // createAsync makes each Single enqueue its call on OkHttp's dispatcher instead of
        // executing it on the subscribing thread.
        final Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .baseUrl(MetaPlugin.context.getString(R.string.logic_api_server_protocol_domain))
                .build();

        final LogicService service = retrofit.create(LogicService.class);
        this.api = new LogicApi(service);
    }

    public static synchronized LogicApi getApi() {
        if (instance == null) instance = new RxLogicHttpClient();
        return instance.api;
    }
}
