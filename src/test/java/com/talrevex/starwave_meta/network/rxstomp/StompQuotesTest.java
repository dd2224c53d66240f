package com.talrevex.starwave_meta.network.rxstomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.ui.ViewStreams;
import com.google.gson.JsonObject;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.adapter.ApiResultMapper;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.HeartBeatTask;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live quotes over STOMP, through the gateway the screens open (RxGatewayStarwave on
 * R.string.owl_api_future_socket_domain): the subscription to a stock's topic, the parsing and routing
 * of incoming frames, and the reconnect after the server's heart-beat goes missing.
 */
@RunWith(RobolectricTestRunner.class)
public class StompQuotesTest {
    private static final String TOPIC = "/topic/stock0.2330";

    private RxGatewayStarwave gateway;
    private final List<RFStock0Data> quotes = new CopyOnWriteArrayList<>();
    /** MESSAGE frames for the topic as they came off the socket. */
    private final List<StompMessage> frames = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Before
    public void subscribe() {
        Context context = RuntimeEnvironment.getApplication();
        gateway = new RxGatewayStarwave(context, null, context.getString(R.string.owl_api_future_socket_domain));
        gateway.messageSubject.filter(m -> TOPIC.equals(m.findHeader("destination"))).subscribe(frames::add);
        // As the screens take it: subscribed on the I/O pool, delivered on the main thread.
        subscription = ViewStreams.onMainThread(gateway.stock0(StockInfoLoader.getInstance().safeGet("2330")))
                .subscribe(quote -> quotes.add((RFStock0Data) quote), Functions.ERROR_CONSUMER);
        waitFor(() -> !frames.isEmpty() && !quotes.isEmpty());
    }

    @After
    public void release() {
        subscription.dispose();
        gateway.release();
    }

    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A frame as the socket would hand it over. */
    private void receive(String frame) {
        gateway.transferClient.provider.emitMessage(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subscribingToAStockTopicDeliversItsParsedQuotes() {
        JsonObject sent = MetaPlugin.gson.fromJson(RxProxyStarwave.parseMessage(frames.get(0)), JsonObject.class);
        assertTrue(gateway.transferClient.topicIds.containsKey(TOPIC));
        waitFor(() -> quotes.stream().anyMatch(quote -> "2330".equals(quote.stockNo) && "台積電".equals(quote.stockName)
                && quote.isValid() && quote.ref == sent.get("ref").getAsFloat()
                && quote.high == sent.get("high").getAsFloat()));
    }

    @Test
    public void framesAreParsedAndOnlyThoseForTheTopicReachIt() throws Exception {
        ApiResultMapper parser = new ApiResultMapper(24);
        StompMessage message = (StompMessage) parser.apply(
                "MESSAGE\ndestination:" + TOPIC + "\nmessage-id:7:a\ncontent-type:text/plain\n\nfirst line\nsecond: line\0\n");
        assertEquals("MESSAGE", message.a);
        assertEquals(TOPIC, message.findHeader("destination"));
        assertEquals("7:a", message.findHeader("message-id"));
        assertEquals("first line\nsecond: line", message.c);
        StompMessage headless = (StompMessage) parser.apply("CONNECTED\nversion:1.2\n");
        assertEquals("UNKNOWN", headless.a);
        assertNull(headless.findHeader("version"));

        // The quote the server sent, handed over again: marked, under other topics; as sent, under its own.
        JsonObject inner = MetaPlugin.gson.fromJson(RxProxyStarwave.parseMessage(frames.get(0)), JsonObject.class);
        JsonObject marked = inner.deepCopy();
        marked.addProperty("stockName", "marker");
        receive(frame("/topic/stock0.2317", marked));
        receive(frame(TOPIC + "x", marked));
        int before = quotes.size();
        receive(frame(TOPIC, inner));
        assertTrue(quotes.size() > before);
        assertTrue(quotes.stream().noneMatch(q -> "marker".equals(q.stockName)));
    }

    private static String frame(String destination, JsonObject inner) {
        JsonObject body = new JsonObject();
        body.addProperty("content", inner.toString());
        return "MESSAGE\ndestination:" + destination + "\nsubscription:s\nmessage-id:m\n\n" + body + "\0";
    }

    @Test
    public void aMissingServerHeartBeatReconnectsAndResubscribes() {
        RxTransferClient first = gateway.transferClient;
        AtomicInteger framesAtClose = new AtomicInteger(-1);
        first.lifecycleEvents.filter(event -> event.getType() == LifecycleEvent.Type.CLOSED).firstElement()
                .subscribe(event -> framesAtClose.set(frames.size()));
        HeartBeatTask heartBeat = first.heartBeatTask;
        assertTrue(heartBeat.b > 0);
        // The agreed interval is at least 60 s; shortened here, the client's own check finds the silence.
        heartBeat.h.dispose();
        heartBeat.b = 100;
        heartBeat.f = System.currentTimeMillis() - 1000;
        heartBeat.c();

        // The server sends the topic again only to a new SUBSCRIBE on the new connection.
        waitFor(() -> framesAtClose.get() >= 0 && frames.size() > framesAtClose.get());
        RxTransferClient second = gateway.transferClient;
        assertNotSame(first, second);
        assertFalse(first.getConnectionStream().getValue());
        assertTrue(second.getConnectionStream().getValue());
        assertTrue(second.topicIds.containsKey(TOPIC));
        // The screen's subscription goes on receiving what the new connection delivers.
        shadowOf(Looper.getMainLooper()).idle();
        int before = quotes.size();
        receive(frames.get(frames.size() - 1).compile());
        assertTrue(quotes.size() > before);
    }
}
