package android.support.v4.media;

import app.ui.ViewStreams;

import io.reactivex.Flowable;

/**
 * Prepares a stream for the views: subscribed off the main thread, delivered on it.
 */
public final class RxSupport {

    public static Flowable prepare(Flowable flowable) {
        return ViewStreams.onMainThread(flowable);
    }
}
