package android.support.v4.media;

import io.reactivex.Flowable;

/**
 * Prepares a stream for the views: subscribed off the main thread, delivered on it.
 */
public final class RxSupport {

    public static Flowable prepare(Flowable flowable) {
        return a_2.e(flowable);
    }
}
