/*
 * RxJava consumer that pushes each value it receives into an RxCacheManager, with an int mode
 * fixed at construction choosing how the value is stored.
 */
package com.sytenia.stock3a.logic.client;

import com.talrevex.starwave_meta.tools.mmap.RxCacheManager;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class CacheConsumer implements Consumer {

    /**
     * Fixed per instance; only 0 is singled out, so every other value behaves the same way.
     */
    public final int mode;
    public final RxCacheManager cache;

    public CacheConsumer(RxCacheManager cache, int mode) {
        this.mode = mode;
        this.cache = cache;
    }

    @Override
    public final void accept(Object o) {
        // Mode 0 stores a fetched list, any other mode hands the value to update
        switch (mode) {
            case 0:
                cache.setCacheData((List) o);
                return;
            default:
                cache.update(o);
                return;
        }
    }
}
