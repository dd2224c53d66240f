/*
 * A base RxJava single observer for HTTP calls: results go to the subclass's handleSuccess, and
 * errors are only logged through MetaPlugin with StarwaveNetworkHelper's message.
 */
package com.talrevex.starwave_meta.network.rxhttp;

import com.talrevex.starwave_meta.MetaPlugin;

import app.network.StarwaveNetworkHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

public abstract class HttpSingleObserver<T> extends DisposableSingleObserver<T> {

    public HttpSingleObserver() {
    }


    /**
     * This method is final, so subclasses receive results only through handleSuccess, while
     * onError can still be overridden.
     */
    @Override
    public final void onSuccess(@NonNull T t) {
        handleSuccess(t);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        MetaPlugin.log("processErrorMessage = " + StarwaveNetworkHelper.errorMessage(e));
    }

    public abstract void handleSuccess(T t);

}
