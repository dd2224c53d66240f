package com.talrevex.starwave_meta.network.rxhttp.method;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrevex.starwave_meta.MetaPlugin;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Transformers shared by the HTTP calls. singleTransformer() is applied inside the API facades
 * and by their callers: it fails the request with NotInternetException when the device is offline,
 * subscribes on the I/O scheduler and delivers on the Android main thread, where callers touch
 * their views. applySchedulers() and applySingleSchedulers() move the work to the I/O scheduler and
 * deliver on the Android main thread; commonTransformer() does both.
 */
public final class TransformerHolder {

    private TransformerHolder() {
    }

    public static <T> SingleTransformer<T, T> singleTransformer() {
        return upstream -> Single.defer(() -> isNetworkConnected()
                ? upstream : Single.<T>error(new NotInternetException()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SchedulerTransformer<T> applySchedulers() {
        return new SchedulerTransformer<>(false);
    }

    public static <T> SingleTransformer<T, T> applySingleSchedulers() {
        return new SchedulerTransformer<>(false);
    }

    public static <T> SchedulerTransformer<T> commonTransformer() {
        return new SchedulerTransformer<>(true);
    }

    /** True while the device has a connected network. */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MetaPlugin.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * subscribeOn(io) and observeOn(main) for every reactive type; with checkNetwork an offline
     * device fails the stream with NotInternetException before the source is subscribed.
     */
    public static final class SchedulerTransformer<T> implements ObservableTransformer<T, T>,
            FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {
        public final boolean checkNetwork;

        public SchedulerTransformer(boolean checkNetwork) {
            this.checkNetwork = checkNetwork;
        }

        private boolean offline() {
            return checkNetwork && !isNetworkConnected();
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return Observable.defer(() -> offline() ? Observable.<T>error(new NotInternetException()) : upstream)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return Flowable.defer(() -> offline() ? Flowable.<T>error(new NotInternetException()) : upstream)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return Single.defer(() -> offline() ? Single.<T>error(new NotInternetException()) : upstream)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return Maybe.defer(() -> offline() ? Maybe.<T>error(new NotInternetException()) : upstream)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            return Completable.defer(() -> offline() ? Completable.error(new NotInternetException()) : upstream)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
