package com.talrevex.starwave_meta.network.rxstomp;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.processors.BehaviorProcessor;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * Subscribes once to an upstream (subscribeWith) and shares it: flowable gives every subscriber
 * the latest item and then the following ones, dropping all but the newest for a slow one.
 * Disposing disposable cancels the upstream and completes flowable.
 */
public class FlowableMidStream<T> implements FlowableSubscriber<T> {
    private final BehaviorProcessor<T> processor = BehaviorProcessor.create();
    private final AtomicReference<Subscription> upstream = new AtomicReference<>();

    public final Flowable<T> flowable = processor.onBackpressureLatest();

    public final Disposable disposable = Disposables.fromAction(() -> {
        SubscriptionHelper.cancel(upstream);
        processor.onComplete();
    });

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.setOnce(upstream, s)) {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onNext(T t) {
        processor.onNext(t);
    }

    @Override
    public void onError(Throwable t) {
        processor.onError(t);
    }

    @Override
    public void onComplete() {
        SubscriptionHelper.cancel(upstream);
        processor.onComplete();
    }
}
