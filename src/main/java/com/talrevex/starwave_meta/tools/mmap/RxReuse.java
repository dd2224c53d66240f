package com.talrevex.starwave_meta.tools.mmap;

import com.talrevex.starwave_meta.network.rxstomp.ClientAction;

import io.reactivex.Flowable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Shares one stream per key: while a stream of a key has subscribers, join hands out that stream
 * (the latest item is replayed to a new subscriber) instead of the new source. When its last
 * subscriber leaves, the stream is cancelled and released, and the next join starts a new one.
 */
public final class RxReuse {
    private static final ConcurrentHashMap<String, Flowable<?>> STREAMS = new ConcurrentHashMap<>();

    private RxReuse() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Flowable<T> join(String key, Flowable<T> source) {
        return (Flowable<T>) STREAMS.computeIfAbsent(key, k -> source
                .doFinally(new ClientAction(k, 2))
                .replay(1)
                .refCount());
    }

    public static void release(String key) {
        STREAMS.remove(key);
    }
}
