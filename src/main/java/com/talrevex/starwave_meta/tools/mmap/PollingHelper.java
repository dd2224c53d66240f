package com.talrevex.starwave_meta.tools.mmap;

import com.talrevex.starwave_meta.MetaPlugin;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleConverter;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Turns a request (Single) into a polling stream, used with Single.as(..): the last answer kept
 * under the key is emitted first, then the request runs now and again on the strategy's schedule
 * (also after a failure). Every answer is kept under the key, read back with the given type.
 */
public final class PollingHelper {
    private PollingHelper() {
    }

    /** Polls at the start of every minute. */
    public static <T> SingleConverter<T, Flowable<T>> OntheMinute(String key, Type type) {
        return customize(key, type, PollingStrategies.defaultStrategy());
    }

    /** Polls 30 seconds after each answer. */
    public static <T> SingleConverter<T, Flowable<T>> AfterSec30(String key, Type type) {
        return customize(key, type, PollingStrategies.every(30000L));
    }

    public static <T> SingleConverter<T, Flowable<T>> customize(String key, Type type, PollingStrategies.Strategy strategy) {
        return new SingleConverter<T, Flowable<T>>() {
            @Override
            public Flowable<T> apply(Single<T> request) {
                RxCacheManager<T> cache = new RxCacheManager<>(key, type, null);
                Flowable<T> polling = request
                        .doOnSuccess(cache::setCacheData)
                        .toFlowable()
                        .repeatWhen(answers -> answers.concatMap(answer -> next(strategy)))
                        .retryWhen(errors -> errors.concatMap(error -> {
                            MetaPlugin.log("polling " + key + " failed: " + error);
                            return next(strategy);
                        }));
                return cache.cached().toFlowable().concatWith(polling);
            }
        };
    }

    private static Flowable<Long> next(PollingStrategies.Strategy strategy) {
        return Flowable.timer(Math.max(0L, strategy.nextDelay(Calendar.getInstance())), TimeUnit.MILLISECONDS);
    }
}
