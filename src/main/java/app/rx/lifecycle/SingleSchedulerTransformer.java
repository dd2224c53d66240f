/*
 * Applies a thread policy to a Single, chosen by mode. Mode 0 returns the upstream unchanged. Any
 * other value subscribes on the RxJava io scheduler and delivers results on the Android main
 * thread.
 */
package app.rx.lifecycle;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class SingleSchedulerTransformer implements SingleTransformer  {
    public final int mode;

    public SingleSchedulerTransformer(int mode) {
        this.mode = mode;
    }

    @Override
    public final SingleSource apply(Single upstream) {
        switch (this.mode) {
            case 0 -> {
                return upstream;
            }
            default -> {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }
    }
}
