package com.talrevex.starwave_meta.network.rxstomp;

import com.talrevex.starwave_meta.MetaPlugin;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import app.ui.LifecycleFlowableConverter;

// 라이프사이클 동안 유지되는 연결 스트림을 시작하거나, 취소 시 다시 연결하는 Action
public final class ReconnectAction implements Action {
    // region [FIELDS.INIT]
    public final int kind;
    public final SafeStompClient client;

    public ReconnectAction(SafeStompClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }
    // endregion

    @Override
    public final void run() {
        // Flowable.never() emits nothing, so the subscription lasts until the lifecycle converter
        // or a clearing of clientDisposables cancels it. Cancelling runs kind 1, which reconnects.
        if (this.kind == 0) {
            // 구독 시 연결 처리, 취소 시 재연결
            Disposable disposable = ((ObservableSubscribeProxy) Flowable.never().doOnSubscribe(new ConnectionHandler(client, 0))
                .doOnCancel(new ReconnectAction(client, 1))
                .as(new LifecycleFlowableConverter(MetaPlugin.lifecycleSubject))).subscribe();

            // 클라이언트 Disposables에 추가
            client.clientDisposables.add(disposable);
        } else {
            MetaPlugin.log("SafeStompClient resting : " + client.url);

            // connect() clears clientDisposables first, which includes the stream whose
            // cancellation led here.
            client.connect();
        }
    }
}
