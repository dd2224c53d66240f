package com.talrevex.starwave_meta.network.rxstomp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.MainThread;

import com.talrevex.basechart.client.TopicFinallyAction;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.ConcurrentHashMap;

import app.stomp.TopicFilter;

/**
 * connect() and the reconnect stream it starts deliver their work on the Android main thread.
 */
@MainThread
public abstract class SafeStompClient {

    // region [FIELDS.INIT]
    public final Context context;
    public final String url;

    public volatile boolean connected = false;
    public RxTransferClient transferClient; // 웹소켓 클라이언트
    public final CompositeDisposable clientDisposables = new CompositeDisposable(); // 클라이언트 라이프사이클 구독 관리 컨테이너.

    // 구독 경로별 Flowable 스트림을 저장.
    public final ConcurrentHashMap<String, Flowable<?>> topicFlowables = new ConcurrentHashMap<>();

    public final PublishSubject<StompMessage> messageSubject = PublishSubject.create(); // 일반 메시지용 Subject
    public final ConcurrentHashMap<String, StompMessage> lastMessages = new ConcurrentHashMap<>(); // 재연결 시 다시 전송할 메시지

    public final CompositeDisposable lifecycleDisposables = new CompositeDisposable();
    // endregion

    public SafeStompClient(Context context, String url) {
        this.context = context;
        this.url = url;
        // connect() runs here, before any subclass constructor body, so subclass fields are still
        // unset while it executes.
        connect();
    }

    // region [CONNECTION MANAGEMENT]
    public final boolean ensureConnected() {
        // Only an Activity context can count as finishing; any other Context is treated as not
        // finishing.
        boolean isFinishing = context instanceof Activity && ((Activity) context).isFinishing();
        if (connected || isFinishing) {
            onConnectionLost();
        }
        // connected is read after onConnectionLost has run, so the result reflects anything that
        // callback changed.
        return connected;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void connect() {
        // Clearing first disposes the keep-alive stream and lifecycle watcher from the previous
        // connection.
        clientDisposables.clear();

        if (transferClient != null) {
            // Detached first: the topics' streams read messageSubject, which the next client goes
            // on feeding, so the old client's disconnect must not complete it.
            transferClient.messageStream = null;
            transferClient.disconnect();
        }
        if (connected) return;

        transferClient = new RxTransferClient(url, messageSubject, topicFlowables);

        transferClient.heartBeatTask.e = 0;      // 클라이언트 heartbeat 송신 비활성화
        transferClient.heartBeatTask.d = 60000;  // 서버 heartbeat 수신 간격 (ms)

        // 메인 스레드에서 연결 유지 스트림 시작
        final Disposable clientr = Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReconnectAction(this, 0));

        clientDisposables.add(clientr);
    }
    // endregion

    public abstract void onConnectionLost();

    /**
     * 특정 STOMP 구독 경로의 메시지를 구독합니다. 경로마다 한 번만 구독하고,
     * 매핑된 메시지를 내보내는 Flowable을 반환합니다.
     */
    public final <T> Flowable<T> subscribeTopic(final @NonNull String path, final Function<StompMessage, T> map$) {
        // The mapper takes effect only when this path has no cached Flowable yet; later calls for
        // the same path get the first mapper's stream.
        final MapTransformer<T> mapping = new MapTransformer<>(map$);
        final RxTransferClient transferClient = this.transferClient;
        // A null path yields an error Flowable instead of throwing.
        if (path == null) {
            return Flowable.error(new IllegalArgumentException("Topic path cannot be null"));
        }
        // 구독 경로에 대해 Flowable이 존재하지 않으면 새로 생성하고,
        // 기존의 Flowable이 있다면 캐시된 인스턴스를 반환합니다.
        final ConcurrentHashMap topicFlowables = transferClient.topicFlowables;
        if (!topicFlowables.containsKey(path)) {
            // Because of defer, subscribePath runs only when the shared stream first connects, not
            // at this call.
            final Completable subscribePath = Completable.defer(new TopicCallable(transferClient, path));
            final Observable messages;
            // 메시지 스트림이 없거나 이미 완료되었으면 새로 생성
            synchronized (transferClient) {
                final PublishSubject<StompMessage> messageStream = transferClient.messageStream;
                // A completed PublishSubject can no longer emit, so a fresh one replaces it; the
                // lock keeps concurrent callers on one subject.
                if (messageStream == null || messageStream.hasComplete()) {
                    transferClient.messageStream = PublishSubject.create();
                }
                messages = transferClient.messageStream;
            }
            // LATEST keeps only the newest message for a slow consumer. replay(1) with autoConnect
            // subscribes upstream on the first subscriber and hands each later one the last mapped
            // value.
            topicFlowables.put(path, subscribePath.andThen(messages
                    .filter(new TopicFilter(16, transferClient, path))
                    .toFlowable(BackpressureStrategy.LATEST)
                    .doFinally(new TopicFinallyAction(2, transferClient, path)))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(mapping)
                    .replay(0b1).autoConnect());
        }
        // This is an unchecked cast: the element type is whatever the first caller's mapper
        // produced.
        return (Flowable<T>) topicFlowables.get(path);
    }

}
