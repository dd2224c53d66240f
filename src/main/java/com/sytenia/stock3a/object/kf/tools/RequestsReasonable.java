/*
 * Funnels queued Completable tasks through a BehaviorSubject and passes on at most the newest per
 * time window, mapping each through throttler into one shared subscription with an error consumer.
 * startThrottling must run before anything is pushed into pendingRequestSubject, since it creates
 * the subject; stopThrottling completes the subject and disposes the subscription, after which
 * startThrottling rebuilds both.
 */
package com.sytenia.stock3a.object.kf.tools;

import com.sytenia.stock3a.adapter.ApiResultMapper;
import com.talrevex.starwave_meta.common.StrongReference;

import app.rx.ErrorConsumer;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

public class RequestsReasonable {

    public int ratePerSecond = 10;
    public final StrongReference<BehaviorSubject<Completable>> pendingRequestSubject = new StrongReference<>();
    public final StrongReference<CompositeDisposable> compositeDisposable = new StrongReference<>();
    public Function<Completable, Completable> throttler = new ApiResultMapper(8);

    public final synchronized void startThrottling() {

        if (pendingRequestSubject.get() == null || pendingRequestSubject.get().hasComplete()){

            BehaviorSubject<Completable> completableSubject = BehaviorSubject.create();
            pendingRequestSubject.set(completableSubject);
        }

        if (compositeDisposable.get() == null || compositeDisposable.get().isDisposed()){

            // The window is 1000/ratePerSecond ms, read only when the subscription is built: 10
            // gives 100 ms, and 0 gives infinity, which the long cast turns into Long.MAX_VALUE.
            long l = (long) (1000f/ratePerSecond);
            CompositeDisposable disposable = new CompositeDisposable(
                    pendingRequestSubject.get()
                            .throttleLatest(l, TimeUnit.MILLISECONDS)
                            .map(throttler)
                            .subscribe(new ErrorConsumer(12))
            );
            compositeDisposable.set(disposable);
        }
    }

    public final void stopThrottling() {

        if (pendingRequestSubject.get() != null){
            pendingRequestSubject.get().onComplete();
        }
        if (compositeDisposable.get() != null){
            compositeDisposable.get().dispose();
        }
    }
}
