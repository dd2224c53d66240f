package com.talrevex.basechart.client;

import android.content.Context;
import android.view.View;

import com.talrevex.basechart.R;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.network.rxstomp.FlowableMidStream;
import com.talrevex.starwave_meta.network.rxstomp.RxMetaStarwave;
import com.talrevex.starwave_meta.network.rxstomp.RxProxyStarwave;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.RFTaiexRanking;
import com.talrevex.starwave_meta.params.enums.CETick;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The screens' connection to the real-time gateway (STOMP over WebSocket at
 * R.string.owl_api_future_socket_domain). release() ends it; a released gateway stays released.
 */
public class RxGatewayStarwave extends RxMetaStarwave {
    public static final String TOPIC_TAIEX_RANKING = "/topic/taiexRanking.%s";

    /** Caller's tag; the app passes null. */
    public final Object tag;

    /** The screens' futures quotes by trading period and symbol, each on its topic from the first stock0 call (see stock0). */
    private final ConcurrentHashMap<String, Flowable<RFStock0Data>> futuresQuotes = new ConcurrentHashMap<>();

    public RxGatewayStarwave(Context context) {
        this(context, null, context.getString(R.string.owl_api_future_socket_domain));
    }

    public RxGatewayStarwave(Context context, Object tag, String url) {
        super(context, url);
        this.tag = tag;
    }

    public final void release() {
        if (!closed) {
            close();
        }
    }

    public final boolean isRelease() {
        return closed;
    }

    /**
     * A screen's quotes of a product. Those of a futures product join their topic at once, on the
     * caller's thread: a screen asks for its quote before its tick history, whose bars wait for the
     * topic's first quote (MPMixMinuteKB), so each quote reaches the screen before the bars it lets
     * through. close() ends them.
     */
    @Override
    public Flowable<RFStock0Data> stock0(ProductSymbol product) {
        if (!product.isFutureSymbol()) {
            return super.stock0(product);
        }
        return futuresQuotes.computeIfAbsent(product.getTradingPeriod() + "^" + product.no, no -> {
            FlowableMidStream<RFStock0Data> quotes = super.stock0(product).subscribeWith(new FlowableMidStream<>());
            subscriptions.add(quotes.disposable);
            return quotes.flowable;
        });
    }

    /**
     * Up/down rankings of the market: the TWSE list (isTwse) or the OTC one, pushed on
     * /topic/taiexRanking.TWSE or /topic/taiexRanking.OTC as RFTaiexRanking.
     */
    public final Flowable<RFTaiexRanking> taiexRanking(boolean isTwse) {
        return subscribeTopic(String.format(TOPIC_TAIEX_RANKING, isTwse ? "TWSE" : "OTC"),
                message -> MetaPlugin.gson.fromJson(RxProxyStarwave.parseMessage(message), RFTaiexRanking.class));
    }

    /**
     * match_HistoryKB for a chart view: an update is passed on only when the bars differ from the
     * last ones passed (row count or last row), so the view redraws only on change.
     */
    public final Flowable<TechIndexData.TechnicalIndexData> match_HistoryKB_SimpleDiffer(CETick tick, ProductSymbol product, View chartView) {
        return match_HistoryKB(tick, product)
                .distinctUntilChanged(RxGatewayStarwave::snapshotKey);
    }

    private static String snapshotKey(TechIndexData.TechnicalIndexData data) {
        int count = data.getCount();
        ArrayList<String> last = count > 0 ? data.getPosition(count - 1) : null;
        return count + ":" + last;
    }
}
