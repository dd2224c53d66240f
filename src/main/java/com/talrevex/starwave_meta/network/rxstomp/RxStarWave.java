package com.talrevex.starwave_meta.network.rxstomp;

import android.content.Context;

import app.network.StarwaveNetworkHelper;

import com.google.gson.reflect.TypeToken;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxstomp.mapping.MPStock0Parser;
import com.talrevex.starwave_meta.params.RFKbarField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CETick;
import com.talrevex.starwave_meta.params.enums.CETradingSession;
import com.talrevex.starwave_meta.tools.rxroom.StockDataBase;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.LifecycleEvent;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A SafeStompClient for market data: the quote topics and the K-bar helpers shared by
 * RxMetaStarwave. closed is set once the client is closed; connectionDisposable ends the
 * connection (and its reconnecting), lifecycleDisposable the lifecycle watchers; eventSubject
 * completes on close.
 */
public abstract class RxStarWave extends SafeStompClient {
    public volatile boolean closed = false;
    public final PublishSubject<LifecycleEvent> eventSubject = PublishSubject.create();
    public final Disposable connectionDisposable;
    public final Disposable lifecycleDisposable;

    public RxStarWave(Context context, String url) {
        super(context, url);
        connectionDisposable = Disposables.fromAction(() -> {
            clientDisposables.dispose();
            if (transferClient != null) {
                transferClient.disconnect();
            }
        });
        lifecycleDisposable = lifecycleDisposables;
    }

    /** Ends every stream and the connection. */
    public abstract void close();

    /** The screen went away while the connection was being watched: stop for good. */
    @Override
    public void onConnectionLost() {
        if (!closed) {
            close();
        }
    }

    /**
     * Live quotes of the product on its topic (StarwaveNetworkHelper.topicPath), led by its last
     * quote from HTTP, as initialData leads the ticks: the topic's first push comes only once the
     * connection is up, after the pages' first HTTP replies (a page that drops what comes before
     * its quote, such as 大戶買賣力, would otherwise wait for its next poll). A futures product takes
     * that quote only when it is of its trading period's session (盤中時段 for 0845_1345, 盤後時段
     * for 1500_0500). Each pushed quote is also kept as the product's last quote in the local store.
     */
    public Flowable<RFStock0Data> stock0(ProductSymbol product) {
        Flowable<RFStock0Data> live = subscribeTopic(StarwaveNetworkHelper.topicPath(product), RxStarWave::parseAndStore);
        Flowable<RFStock0Data> last = RxOwlHttpClient.getInstance().metaApi.getLastPrice(product.no)
                .toFlowable().flatMapIterable(quotes -> quotes);
        if ("期貨交易所".equals(product.getProxyRouter())) {
            CETradingSession session = "1500_0500".equals(product.getTradingPeriod()) ? CETradingSession.盤後時段 : CETradingSession.盤中時段;
            last = last.filter(quote -> quote.tradingSession == session);
        }
        return Flowable.mergeDelayError(last, live);
    }

    private static RFStock0Data parseAndStore(StompMessage message) {
        RFStock0Data data = MPStock0Parser.parse(message);
        StockDataBase.getInstance().getRFStock0DataDao().insertData(data)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, error -> MetaPlugin.log("stock0 not stored: " + error));
        return data;
    }

    /**
     * The ticks of today so far, from HTTP: the futures session of the product's trading period,
     * or the stock's match details.
     */
    public static Single<ExtendsMatchData> initialData(ProductSymbol product) {
        if ("期貨交易所".equals(product.getProxyRouter())) {
            return "1500_0500".equals(product.getTradingPeriod())
                    ? RxOwlHttpClient.getInstance().metaApi.getFutureMatch_PM()
                    : RxOwlHttpClient.getInstance().metaApi.getFutureMatch_AM();
        }
        return RxOwlHttpClient.getInstance().metaApi.getStockMatch(product);
    }

    /** Key that orders K bars in time: date then hhmm. */
    public static String barKey(RFKbarField bar) {
        return (bar.date == null ? "" : bar.date) + (bar.hhmm == null ? "" : bar.hhmm);
    }

    /**
     * Minute K bars of a stock: a MESSAGE of /topic/mk{N}.{no} or an HTTP result wrapped as one
     * (ApiResultMapper 21/22). The inner JSON is a list of RFKbarField, or a single one.
     */
    public static class MinuteKbMapper implements Function<StompMessage, List<RFKbarField>> {
        public final ProductSymbol product;

        public MinuteKbMapper(ProductSymbol product) {
            this.product = product;
        }

        @Override
        public List<RFKbarField> apply(StompMessage message) {
            String content = RxProxyStarwave.parseMessage(message).trim();
            if (content.startsWith("[")) {
                List<RFKbarField> bars = MetaPlugin.gson.fromJson(content, new TypeToken<List<RFKbarField>>() {
                }.getType());
                return bars == null ? new ArrayList<>() : bars;
            }
            return new ArrayList<>(Collections.singletonList(MetaPlugin.gson.fromJson(content, RFKbarField.class)));
        }
    }

    /**
     * Minute K bars of the futures (/topic/mk1General.{no}, /topic/mk1AfterHours.TXF and the
     * futures history); same body as MinuteKbMapper.
     */
    public static class FutureMinuteKbMapper extends MinuteKbMapper {
        public FutureMinuteKbMapper(ProductSymbol product) {
            super(product);
        }
    }

    /**
     * Regroups the 1-minute bars received so far into bars of the tick's length (e.g. 5 minutes:
     * 09:00-09:04 make the 0900 bar): first open, highest high, lowest low, last close, summed
     * volume.
     */
    public static class TickKbMapper implements Function<List<RFKbarField>, List<RFKbarField>> {
        public final ProductSymbol product;
        public final CETick tick;
        private final TreeMap<String, RFKbarField> oneMinuteBars = new TreeMap<>();

        public TickKbMapper(ProductSymbol product, CETick tick) {
            this.product = product;
            this.tick = tick;
        }

        @Override
        public synchronized List<RFKbarField> apply(List<RFKbarField> bars) {
            for (RFKbarField bar : bars) {
                oneMinuteBars.put(barKey(bar), bar);
            }
            int range = Math.max(1, tick.getMinute());
            TreeMap<String, RFKbarField> grouped = new TreeMap<>();
            for (Map.Entry<String, RFKbarField> entry : oneMinuteBars.entrySet()) {
                RFKbarField bar = entry.getValue();
                int hhmm = Integer.parseInt(bar.hhmm);
                int bucket = (hhmm / 100 * 60 + hhmm % 100) / range * range;
                String hhmmOfBucket = String.format("%02d%02d", bucket / 60, bucket % 60);
                String key = (bar.date == null ? "" : bar.date) + hhmmOfBucket;
                RFKbarField group = grouped.get(key);
                if (group == null) {
                    group = new RFKbarField();
                    group.date = bar.date;
                    group.hhmm = hhmmOfBucket;
                    group.open = bar.open;
                    group.high = bar.high;
                    group.low = bar.low;
                    group.close = bar.close;
                    group.volume = bar.volume;
                    group.avgPrice = bar.avgPrice;
                    grouped.put(key, group);
                } else {
                    if (decimal(bar.high).compareTo(decimal(group.high)) > 0) {
                        group.high = bar.high;
                    }
                    if (decimal(bar.low).compareTo(decimal(group.low)) < 0) {
                        group.low = bar.low;
                    }
                    group.close = bar.close;
                    group.avgPrice = bar.avgPrice;
                    group.volume = decimal(group.volume).add(decimal(bar.volume)).toPlainString();
                }
            }
            return new ArrayList<>(grouped.values());
        }

        private static BigDecimal decimal(String value) {
            return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
        }
    }
}
