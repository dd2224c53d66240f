/*
 * Wraps OkHttp so that each call to getResponse or postResponse ends in callbacks that run on the
 * main looper. send checks connectivity first. It then builds the request with the optional single
 * header and, when params are given, a POST body from buildBody, and enqueues it on a copy of the
 * shared client that carries the configured timeout. The isJSON, timeout and header settings are
 * instance state read each time send runs, so a change affects only requests sent after it.
 */
package com.talrevex.base.view.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request with OkHttp and reports the outcome to a ResponseListener on the main thread:
 * exactly one of onCheckInternet, onSuccess, onFailure (HTTP status not 2xx), onTimeout or
 * onException, then onFinish. POST bodies are form-encoded, or one JSON object of the params once
 * isJSON(true) is set.
 */
public class HttpClientUtil {

    public interface ResponseListener {
        void onCheckInternet(String url, RequestParams params, ResponseListener listener);

        void onException(String url, RequestParams params, ResponseListener listener, String message);

        void onFailure(String url, RequestParams params, ResponseListener listener, int status);

        void onFinish();

        void onSuccess(String response);

        void onTimeout(String url, RequestParams params, ResponseListener listener);
    }

    /** One client for all requests, so they share its connection pool; timeouts are set per request. */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Used only by buildBody, and only when isJSON is set.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean isJSON = false;
    /**
     * The default of 30000 ms (30 s) applies separately to connect, read and write.
     */
    private int timeout = 30000;
    /**
     * Only one header is held, so a second setHeader call replaces the first; a null or empty key
     * sends no header at all.
     */
    private String headerKey;
    private String headerValue;

    public HttpClientUtil(Context context) {
        this.mContext = context;
    }

    public void isJSON(boolean isJSON) {
        this.isJSON = isJSON;
    }

    /** Connect, read and write timeout in ms. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setHeader(String key, String value) {
        this.headerKey = key;
        this.headerValue = value;
    }

    /**
     * Passing null params leaves the builder at its default GET method, since only send's params
     * branch switches to POST.
     */
    public void getResponse(String url, ResponseListener listener) {
        send(url, null, listener);
    }

    /**
     * Null params here also produce a GET, because send decides the method only from whether
     * params is null.
     */
    public void postResponse(String url, RequestParams params, ResponseListener listener) {
        send(url, params, listener);
    }

    private void send(final String url, final RequestParams params, final ResponseListener listener) {
        // Nothing is sent when offline. The callbacks are posted instead of called directly, so
        // they run on the main thread after send has returned, even when send itself runs on the
        // main thread.
        if (!isNetworkConnected()) {
            mainHandler.post(() -> {
                listener.onCheckInternet(url, params, listener);
                listener.onFinish();
            });
            return;
        }
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headerKey != null && !"".equals(headerKey)) {
                // A null value is sent as "", because OkHttp needs a non-null header value.
                builder.header(headerKey, headerValue == null ? "" : headerValue);
            }
            if (params != null) {
                // Any non-null params, even an empty RequestParams, make this a POST; an empty one
                // is sent with an empty body.
                builder.post(buildBody(params));
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            // A url OkHttp cannot parse
            mainHandler.post(() -> {
                listener.onException(url, params, listener, String.valueOf(e.getMessage()));
                listener.onFinish();
            });
            return;
        }
        // newBuilder reuses CLIENT's connection pool and dispatcher while each send gets its own
        // copy with the current timeout.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A socket or call timeout is an InterruptedIOException; every other I/O error is
                // reported as an exception.
                final boolean isTimeout = e instanceof InterruptedIOException;
                mainHandler.post(() -> {
                    if (isTimeout) {
                        listener.onTimeout(url, params, listener);
                    } else {
                        listener.onException(url, params, listener, String.valueOf(e.getMessage()));
                    }
                    listener.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int status = response.code();
                String text = null;
                String error = null;
                try {
                    // The whole body is read here on OkHttp's background thread, before the hop to
                    // the main thread; a missing body counts as "".
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                } finally {
                    // Closing in finally releases the connection even when reading the body threw.
                    response.close();
                }
                final String body = text;
                final String bodyError = error;
                mainHandler.post(() -> {
                    // A body read error wins over the status, so a 200 whose body could not be
                    // read reports onException. Otherwise, for example, 204 with no body gives
                    // onSuccess(""), and 304 or 500 give onFailure with that status.
                    if (bodyError != null) {
                        listener.onException(url, params, listener, bodyError);
                    } else if (status >= 200 && status < 300) {
                        listener.onSuccess(body);
                    } else {
                        listener.onFailure(url, params, listener, status);
                    }
                    listener.onFinish();
                });
            }
        });
    }

    private RequestBody buildBody(RequestParams params) {
        Map<String, String> values = params.getParams();
        if (isJSON) {
            // Gson writes the map as one flat JSON object in the LinkedHashMap's insertion order,
            // for example {"a":"1","b":"2"}.
            return RequestBody.create(JSON, new Gson().toJson(values));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A null value becomes an empty form field, so its key is still sent.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return form.build();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, or one not yet connected, send reports onCheckInternet instead
        // of sending.
        return info != null && info.isConnected();
    }
}
