package com.talrevex.starwave_meta.network.rxstomp;

import app.stomp.ProviderAction;
import app.stomp.SendFrameCallable;

import com.talrevex.basechart.view.kline.ViewErrorConsumer;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.HeartBeatTask;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompHeader;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.provider.AbstractConnectionProvider;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.provider.OkHttpConnectionProvider;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * STOMP 1.2 client over one WebSocket (OkHttpConnectionProvider). The connection itself is made
 * by StockDataConsumer kind 15: it watches provider.lifecycleStream through onLifecycleEvent and
 * feeds parsed frames into messageStream; the CONNECTED frame turns getConnectionStream() true,
 * and frames queued with send() wait for that. SUBSCRIBE / UNSUBSCRIBE frames are tracked per
 * destination in topicIds.
 */
public class RxTransferClient {
    public static final String SUPPORTED_VERSIONS = "1.1,1.2";
    public static final String DEFAULT_ACK = "auto";

    /**
     * One OkHttp client for every STOMP socket; pings are STOMP heart-beats, not WebSocket ones. An
     * open socket holds one of its dispatcher's running calls until it closes, so the dispatcher
     * sets no cap on them (OkHttp's default of 64 would leave the next socket waiting for good).
     */
    public static final OkHttpClient SOCKET_CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .dispatcher(unboundedDispatcher())
            .build();

    private static Dispatcher unboundedDispatcher() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(Integer.MAX_VALUE);
        return dispatcher;
    }

    public final String url;
    public final OkHttpConnectionProvider provider;
    /** The same provider, seen as its base type. */
    public final AbstractConnectionProvider connectionProvider;
    public final HeartBeatTask heartBeatTask;
    public final PublishSubject<LifecycleEvent> lifecycleEvents = PublishSubject.create();
    /** Parsed frames from the server; replaced by a new subject once completed. */
    public PublishSubject<StompMessage> messageStream;
    /** Mapped stream per destination, shared with the owning SafeStompClient. */
    public final ConcurrentHashMap<String, Flowable<?>> topicFlowables;
    /** Subscription id per subscribed destination. */
    public final ConcurrentHashMap<String, String> topicIds = new ConcurrentHashMap<>();
    /** Decides whether a MESSAGE belongs to a destination: its destination header equals it. */
    public final PathMatcher pathMatcher = (path, message) -> path.equals(message.findHeader(StompHeader.DESTINATION));
    public Disposable lifecycleDisposable;
    public Disposable messagesDisposable;
    private final BehaviorSubject<Boolean> connectionStream = BehaviorSubject.createDefault(Boolean.FALSE);

    public interface PathMatcher {
        boolean matches(String path, StompMessage message);
    }

    public RxTransferClient(String url, PublishSubject<StompMessage> messageStream, ConcurrentHashMap<String, Flowable<?>> topicFlowables) {
        this.url = url;
        this.messageStream = messageStream;
        this.topicFlowables = topicFlowables;
        this.provider = new OkHttpConnectionProvider(url, null, SOCKET_CLIENT);
        this.connectionProvider = provider;
        HeartBeatCallback callback = new HeartBeatCallback(this);
        this.heartBeatTask = new HeartBeatTask(callback, callback);
    }

    /** True once the server has answered CONNECT. */
    public final BehaviorSubject<Boolean> getConnectionStream() {
        return connectionStream;
    }

    public final synchronized PublishSubject<StompMessage> getMessageStream() {
        if (messageStream == null || messageStream.hasComplete()) {
            messageStream = PublishSubject.create();
        }
        return messageStream;
    }

    /** The connection state (true once CONNECTED), which a client heart-beat waits for. */
    public final Flowable<Boolean> lifecycle() {
        return connectionStream.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Handles the socket's lifecycle: once it is open, CONNECT goes out with accept-version,
     * heart-beat and the given headers (the Bearer token), and OPENED is passed on when it has
     * been written; a closed socket disconnects the client; an error is passed on.
     */
    public static void onLifecycleEvent(RxTransferClient client, List<StompHeader> connectHeaders, LifecycleEvent event) {
        switch (event.getType()) {
            case OPENED:
                List<StompHeader> headers = new ArrayList<>();
                headers.add(new StompHeader(StompHeader.VERSION, SUPPORTED_VERSIONS));
                headers.add(new StompHeader(StompHeader.HEART_BEAT, client.heartBeatTask.header()));
                if (connectHeaders != null) {
                    headers.addAll(connectHeaders);
                }
                String frame = new StompMessage("CONNECT", null, headers).compile();
                Completable.fromCallable(new SendFrameCallable(0, client.connectionProvider, frame))
                        .subscribe(() -> client.lifecycleEvents.onNext(event), new ViewErrorConsumer(15));
                break;
            case CLOSED:
                MetaPlugin.log("Socket closed");
                client.disconnect();
                break;
            case ERROR:
                MetaPlugin.log("Socket closed with error");
                client.lifecycleEvents.onNext(event);
                break;
            default:
                client.lifecycleEvents.onNext(event);
                break;
        }
    }

    /** Writes the frame once the client is connected. */
    public final Completable send(StompMessage message) {
        Completable write = Completable.fromCallable(new SendFrameCallable(0, connectionProvider, message.compile()))
                .doOnComplete(() -> new StompFrameAdapter(heartBeatTask, 0).test(message));
        return write.startWith(connectionStream.filter(connected -> connected).firstElement().ignoreElement());
    }

    /** SUBSCRIBE to the destination, unless this client already has. */
    public final Completable subscribePath(String destination, List<StompHeader> headerList) {
        if (destination == null) {
            return Completable.complete();
        }
        String topicId = UUID.randomUUID().toString();
        if (topicIds.putIfAbsent(destination, topicId) != null) {
            return Completable.complete();
        }
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader(StompHeader.ID, topicId));
        headers.add(new StompHeader(StompHeader.DESTINATION, destination));
        headers.add(new StompHeader(StompHeader.ACK, DEFAULT_ACK));
        if (headerList != null) {
            headers.addAll(headerList);
        }
        return send(new StompMessage("SUBSCRIBE", null, headers));
    }

    /** UNSUBSCRIBE from the destination; its cached stream and id are dropped when this runs. */
    public final Completable unsubscribePath(String destination) {
        String topicId = topicIds.get(destination);
        if (topicId == null) {
            topicFlowables.remove(destination);
            return Completable.complete();
        }
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader(StompHeader.ID, topicId));
        return send(new StompMessage("UNSUBSCRIBE", null, headers))
                .doOnSubscribe(new SubscriptionRemover(this, destination, topicId));
    }

    /** UNSUBSCRIBE and SUBSCRIBE again, keeping the cached stream of the destination. */
    public final Completable resubscribe(String destination) {
        String topicId = topicIds.remove(destination);
        Completable unsubscribe = Completable.complete();
        if (topicId != null) {
            List<StompHeader> headers = new ArrayList<>();
            headers.add(new StompHeader(StompHeader.ID, topicId));
            unsubscribe = send(new StompMessage("UNSUBSCRIBE", null, headers));
        }
        return unsubscribe.andThen(Completable.defer(() -> subscribePath(destination, null)));
    }

    /**
     * Stops the heart-beat and the frame streams and closes the socket; then completes the
     * message stream and reports CLOSED.
     */
    public final void disconnect() {
        heartBeatTask.shutdown();
        if (lifecycleDisposable != null) {
            lifecycleDisposable.dispose();
        }
        if (messagesDisposable != null) {
            messagesDisposable.dispose();
        }
        connectionStream.onNext(Boolean.FALSE);
        Completable.fromAction(new ProviderAction(connectionProvider, 0))
                .doFinally(new ClientAction(this, 0))
                .subscribe(() -> { }, new ViewErrorConsumer(15));
    }
}
