package com.talrevex.starwave_meta.network.rxhttp.Interceptor;

import com.talrevex.starwave_meta.MetaPlugin;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Adds the user agent and bearer token to outgoing requests, and on a 401 challenge retries once
 * after dropping the rejected token.
 */
abstract public class BearerTokenInterceptor extends TokenGetter implements Interceptor, Authenticator {

    /**
     * Sent on every request; subclasses replace this default.
     */
    public String userAgent = "okhttp/3.14.9";

    /**
     * Return false for calls that must go out without a bearer token.
     */
    public abstract boolean requiresToken(Request request);

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder builder = original.newBuilder();
        builder.header("User-Agent", userAgent);

        //Append the bearer token to every request except the auth call itself
        if (requiresToken(original)) builder.header("Authorization", "Bearer " + getToken());

        // getToken may run a blocking fetch while holding this object's lock.
        Response response = chain.proceed(builder.build());

        // Every response is cached before it is logged, whatever its status.
        MetaPlugin.dataCache.setCacheData(response);

        //mask the bearer token before the request headers are logged
        String requestHeaders = String.valueOf(response.request().headers()).replaceAll("(?i)(Authorization: Bearer )\\S+", "$1***");

        MetaPlugin.log("Retrofit_Interceptor \uD83E\uDDA0 \n" +
                response.request().method() + " " + response.request().url() + "\n" +
                "[Request] " + response.code() + "\n" +
                requestHeaders + "\n" +
                "[Response] " + MetaPlugin.gson.toJson(response.headers().toMultimap()) + " (time : " + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) + ")\n" +
                response.message());

        return response;
    }

    @Override
    public final Request authenticate(Route route, Response response) throws IOException {
        // A missing header means this is the first rejection; an unreadable one counts as already
        // retried.
        String strCounter = response.request().header("Retried-Count");
        short counter = 0;

        if (strCounter != null) {
            try {
                counter = Short.parseShort(strCounter);
            } catch (Exception e) {
                counter = Short.MAX_VALUE;
                e.printStackTrace();
            }
        }

        if (counter == 0) {
            // drop the cached token if it is the one that was rejected (the network request carries
            // it: the token is added by a network interceptor)
            String auth = response.networkResponse().request().header("Authorization");
            String oldToken = auth != null ? auth.split(" ")[1] : "";

            // This is the same lock getToken holds. The token is cleared only while it is still
            // the rejected one, so a token another thread refreshed meanwhile survives.
            synchronized (this) {
                if (oldToken.equals(token)) {
                    //reset token & expire time
                    setToken(null);
                    setExpireTime(0);
                }
            }

            //append counter to retrofit request
            Request.Builder builder = response.request().newBuilder();
            // The retry carries 1, so if it is rejected too this method returns null.
            builder.header("Retried-Count", String.valueOf(++counter));

            //Just retry once after 401 error
            return builder.build();
        }

        // Null tells OkHttp to stop and hand the 401 response to the caller.
        return null;
    }
}
