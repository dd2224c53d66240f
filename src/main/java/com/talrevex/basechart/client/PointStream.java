package com.talrevex.basechart.client;

import com.sytenia.stock3a.adapter.RxStockFunction;
import com.sytenia.stock3a.object.kf.tools.WebsocketGetter;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Collections;

/**
 * Data of one row of the broker-branch report: the stock's live quote over the screen's
 * connection, and on demand the daily K bars with the chosen broker's daily trades.
 */
public class PointStream {
    /** Days of K bars fetched for the broker panel. */
    public static final int DAYS = 60;

    public final WebsocketGetter websocketGetter;

    public PointStream(WebsocketGetter websocketGetter) {
        this.websocketGetter = websocketGetter;
    }

    public static Flowable<RFStock0Data> requestPoints(RxGatewayStarwave gateway, ProductSymbol symbol) {
        return gateway.stock0(symbol);
    }

    /** The live quote, following the screen's current connection. */
    public Flowable<RFStock0Data> autoStock0(ProductSymbol symbol) {
        return websocketGetter.flowWithConnection(new RxStockFunction(1, symbol));
    }

    /**
     * [0] the daily K table (RFOwlData, DAYS rows), turned oldest first as the broker panel reads it
     * (the table comes newest first), [1] the broker's daily trades (List).
     */
    public Flowable<Object[]> finalData(ProductSymbol symbol, String brokerId) {
        return Single.zip(
                RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股日K.tableId, symbol.no, DAYS),
                RxOwlHttpClient.getInstance().metaApi.getDailyByBroker(symbol.no, brokerId),
                (table, trades) -> {
                    Collections.reverse(table.getData());
                    return new Object[]{table, trades};
                })
                .toFlowable();
    }
}
