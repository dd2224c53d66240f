package android.support.v4.media;

import app.ui.ViewStreams;

import io.reactivex.Flowable;

/**
 * Schedules a stream for the views: subscribed off the main thread, delivered on it.
 */
public final class RxHelper {

    public static <T> Flowable<T> wrap(Flowable<T> flowable) {
        return ViewStreams.onMainThread(flowable);
    }
}
