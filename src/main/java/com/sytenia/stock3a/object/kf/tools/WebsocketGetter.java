/*
 * Ties one websocket gateway to the resume cycle of a lifecycle owner: on resume a new gateway is
 * pushed into a BehaviorSubject when none exists or the last was released, on pause the current
 * one is released, and on destroy the subject completes.
 */
package com.sytenia.stock3a.object.kf.tools;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.client.RxGatewayStarwave;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import org.reactivestreams.Publisher;

/**
 * 將 Websocket 相關資訊 綁定至 {@link LifecycleOwner}
 * 呼叫 {@link #flowWithConnection(Function)} 以在主執行緒回傳特定物件
 */
public class WebsocketGetter implements LifecycleObserver {

    @NonNull public final Context context;
    @NonNull public final LifecycleOwner lifecycleOwner;
    @NonNull public final BehaviorSubject<RxGatewayStarwave> connectionSubject = BehaviorSubject.create();

    public WebsocketGetter(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;

        lifecycleOwner.getLifecycle().removeObserver(this);
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onCreateConnection(){
        // A released gateway is replaced, not reused, so each resume after a pause gets a fresh
        // one.
        if(connectionSubject.getValue() == null || connectionSubject.getValue().isRelease()){
            connectionSubject.onNext(new RxGatewayStarwave(context, null, context.getString(R.string.owl_api_future_socket_domain)));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onReleaseConnection(){
        if(connectionSubject.getValue() != null){
            connectionSubject.getValue().release();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onReleaseSubjection(){
        // After completion the subject ignores onNext, so a resume that follows adds no gateway.
        connectionSubject.onComplete();
    }

    /**
     * A new subscriber gets the current gateway at once, even one a pause released; transform runs
     * on the main thread because observeOn comes first, and flatMap keeps streams from earlier
     * gateways running when a newer one arrives.
     */
    public final <T> Flowable<T> flowWithConnection(Function<RxGatewayStarwave, Publisher<T>> transform){
        return connectionSubject
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(transform);
    }

}
