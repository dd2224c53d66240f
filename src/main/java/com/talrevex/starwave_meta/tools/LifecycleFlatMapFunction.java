package com.talrevex.starwave_meta.tools;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Flowable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Maps each lifecycle event that passed the filter to the upstream Flowable, as an Observable, so
 * LifecycleFlowableConverter restarts the upstream on every such event. Each run ends at the owner's
 * next ON_PAUSE, so a stream kept over a pause runs once again after the resume, not twice.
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
        return upstream.toObservable().takeUntil(AndroidLifecycleScopeProvider.from(lifecycleOwner).lifecycle()
                .filter(e -> e == Lifecycle.Event.ON_PAUSE));
    }
}
