/*
 * Sets a STOMP session up, or tears its watchers down, depending on kind. With kind 0 it receives
 * the Subscription of the keep-alive stream that ReconnectAction starts. It then arms a watchdog,
 * subscribes every cached topic path again, resends remembered messages and starts a data load.
 * The watchdog is a second handler with kind 1, which clears clientDisposables.
 */
package com.talrevex.starwave_meta.network.rxstomp;

import com.sytenia.stock3a.adapter.ApiResultMapper;
import com.sytenia.stock3a.object.down.StockDataConsumer;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import app.rx.EventFilter;

import org.reactivestreams.Subscription;

public final class ConnectionHandler implements Consumer {
    // region [FIELDS.INIT]
    public final int kind;
    public final SafeStompClient client;

    public ConnectionHandler(SafeStompClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }
    // endregion

    @Override
    public final void accept(Object value) {
        if (this.kind != 0) {
            LifecycleEvent event = (LifecycleEvent) value;
            // The event itself is unused. Reaching here means the first not-connected lifecycle
            // event passed both filters and the 3 s delay has elapsed.
            client.clientDisposables.clear();   // 클라이언트 구독 해제
        } else {
            Subscription subscription = (Subscription) value;

            MetaPlugin.log("SafeStompClient living: " + client.url);

            // 연결이 유지되지 않은 라이프사이클 이벤트가 오면 3초 뒤 클라이언트 구독 해제
            final Disposable clientr = client.transferClient.lifecycleEvents
                .toFlowable(BackpressureStrategy.BUFFER)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new StompFrameAdapter(client, 1))
                .filter(new EventFilter(24))
                .firstElement()
                .delay(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectionHandler(client, 1));

            client.clientDisposables.add(clientr);

            // 기존 구독 경로 재구독
            for (String topic : client.topicFlowables.keySet()) {
                // Only the path is subscribed again, with null filters, on the current transfer
                // client. The cached Flowables themselves are not rebuilt.
                client.transferClient.subscribePath(topic, null).subscribe();
            }

            // 저장된 메시지 재전송
            for (StompMessage message : client.lastMessages.values()) {
                if (message != null) {
                    // Each message is stored again under the JSON of its b before it is resent.
                    // Putting into a ConcurrentHashMap while iterating its values does not throw.
                    client.lastMessages.put(MetaPlugin.gson.toJson(message.b), message);
                    client.transferClient.send(message).subscribe();
                }
            }

            // Precondition: the client must be an RxStarWave, or this cast throws
            // ClassCastException.
            SafeStompClient starWave = (RxStarWave) client;
            Disposable[] disposables = {Single.create(new EventFilter(20)).map(new ApiResultMapper(23))
                    .compose(TransformerHolder.singleTransformer())
                    .subscribe(new StockDataConsumer(starWave, 15))};
            starWave.clientDisposables.addAll(disposables);
        }
    }
}
