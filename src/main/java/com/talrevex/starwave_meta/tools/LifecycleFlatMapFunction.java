package com.talrevex.starwave_meta.tools;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Flowable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Maps each lifecycle event that passed the filter to the upstream Flowable, as an Observable, so
 * LifecycleFlowableConverter restarts the upstream on every such event. The owner is kept for the
 * auto-dispose scope built around it.
 */
public final class LifecycleFlatMapFunction implements Function<Object, ObservableSource<Object>> {
    public final LifecycleOwner lifecycleOwner;
    public final Flowable<Object> upstream;

    public LifecycleFlatMapFunction(LifecycleOwner lifecycleOwner, Flowable<Object> upstream) {
        this.lifecycleOwner = lifecycleOwner;
        this.upstream = upstream;
    }

    @Override
    public ObservableSource<Object> apply(Object event) {
        return upstream.toObservable();
    }
}
