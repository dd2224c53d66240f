package com.talrevex.starwave_meta.tools.mmap;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxstomp.StompFrameAdapter;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import java.lang.reflect.Type;
import java.util.Calendar;

/**
 * One cached value, kept as JSON under its key in the app's preferences so that it outlives the
 * process. The type tells how to read it back; the optional CacheControl when it expires (an
 * expired value reads as null).
 */
public class RxCacheManager<T> {
    public static final String PREFERENCES = "RxCacheManager";
    private static final String EXPIRES = "#expires";

    public final String key;
    public final Type type;
    public final CacheControl cacheControl;

    public RxCacheManager(String key, Type type, CacheControl cacheControl) {
        this.key = key;
        this.type = type;
        this.cacheControl = cacheControl;
    }

    private static SharedPreferences preferences() {
        return MetaPlugin.appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when there is none or it has expired. */
    public T getCacheData() {
        SharedPreferences preferences = preferences();
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        long expires = preferences.getLong(key + EXPIRES, 0L);
        if (expires > 0 && System.currentTimeMillis() >= expires) {
            return null;
        }
        return parse(json);
    }

    /** Stores the value (null removes it). */
    public void setCacheData(T data) {
        SharedPreferences.Editor editor = preferences().edit();
        if (data == null) {
            editor.remove(key).remove(key + EXPIRES);
        } else {
            Long expires = cacheControl == null ? null : cacheControl.getExpiresTimeInMillis(Calendar.getInstance());
            editor.putString(key, MetaPlugin.gson.toJson(data, type));
            editor.putLong(key + EXPIRES, expires == null ? 0L : expires);
        }
        editor.apply();
    }

    /** Stores a value handed over untyped (CacheConsumer). */
    @SuppressWarnings("unchecked")
    public void update(Object data) {
        setCacheData((T) data);
    }

    /** The stored value if there is one, else empty. */
    public Maybe<T> cached() {
        return Maybe.create(new StompFrameAdapter(this, 0));
    }

    public T parse(String json) {
        return MetaPlugin.gson.fromJson(json, type);
    }

    /** Reads JSON text as the manager's type. */
    public static Object parseData(RxCacheManager manager, String json) {
        return manager.parse(json);
    }

    public static void emitCached(RxCacheManager manager, MaybeEmitter emitter) {
        Object data = manager.getCacheData();
        if (data != null) {
            emitter.onSuccess(data);
        } else {
            emitter.onComplete();
        }
    }
}
