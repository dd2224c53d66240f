/*
 * Makes a Flowable subscribe, and so run its upstream work, on RxJava's io scheduler, and deliver
 * its items to subscribers on the Android main thread.
 */
package app.startup;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public final class MainThreadFlowableTransformer implements FlowableTransformer {
    @Override
    public final Publisher apply(Flowable flowable) {
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
