package com.talrevex.starwave_meta;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.Response;

/**
 * Process-wide state of the starwave_meta module, set once by init from Application.onCreate:
 * the application and its context (for resources and the cache dir), the shared Gson, the date
 * formatter in market time, the record of HTTP responses, and a lifecycle that stays RESUMED for
 * the life of the process, which the STOMP client's connection streams are bound to. The fields
 * are null until init has run.
 */
public class MetaPlugin {
    public static final Gson gson = new Gson();
    public static final DateFormatter dateFormatter = new DateFormatter();
    public static final DataCache dataCache = new DataCache();
    @SuppressLint("StaticFieldLeak")
    public static Application application;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static LifecycleOwner lifecycleSubject;

    /**
     * Must run on the main thread, because the process lifecycle is moved to RESUMED here.
     * errorConsumer becomes RxJava's handler for errors no subscriber could take.
     */
    public static void init(Application app, Consumer<? super Throwable> errorConsumer) {
        application = app;
        context = app.getApplicationContext();
        appContext = app.getApplicationContext();
        RxJavaPlugins.setErrorHandler(errorConsumer);
        ProcessLifecycle lifecycle = new ProcessLifecycle();
        lifecycle.registry.setCurrentState(Lifecycle.State.RESUMED);
        lifecycleSubject = lifecycle;
    }

    public static void log(String message) {
        Log.d("starwave_meta", message);
    }

    /**
     * Formats the current time in the market's zone (Asia/Taipei) with the given pattern, e.g.
     * "yyyyMM" gives "202406" during June 2024.
     */
    public static class DateFormatter {
        public String format(String pattern) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
            return format.format(new Date());
        }
    }

    /**
     * Records, per request URL, when its last response arrived (the device clock, in ms).
     */
    public static class DataCache {
        private final Map<String, Long> receivedAt = new ConcurrentHashMap<>();

        public void setCacheData(Response response) {
            receivedAt.put(response.request().url().toString(), response.receivedResponseAtMillis());
        }

    }

    private static class ProcessLifecycle implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
