package com.talrevex.basechart.client;

import com.google.gson.reflect.TypeToken;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.SellBuyLoader;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFKbarField;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;
import com.talrevex.starwave_meta.tools.mmap.RxReuse;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Polled data of one stock, shared between the rows and views that show it.
 */
public final class RxPollings {
    private RxPollings() {
    }

    /** Order-book structure (sell/buy volumes), polled every 30 seconds by SellBuyLoader. */
    public static Flowable<RFSellBuyField> sellbuy(ProductSymbol symbol) {
        return SellBuyLoader.getInstance().get(symbol);
    }

    /**
     * Today's trend: the 1-minute bars of the day as a table (日期 = hhmm, 股票代號, 開盤價, 最高價,
     * 最低價, 收盤價, 成交量, 平均價), fetched again at every minute.
     */
    public static Flowable<? extends RFOwlData> trend(ProductSymbol symbol) {
        String key = "cid/trend/" + symbol.no;
        return RxReuse.join(key, RxOwlHttpClient.getInstance().metaApi
                .getMk1(symbol.no)
                .retry(PredicateHolder.retryPredicate())
                .as(PollingHelper.<List<RFKbarField>>OntheMinute(key, new TypeToken<List<RFKbarField>>() {
                }.getType()))
                .map(bars -> toTable(symbol, bars)));
    }

    public static RFOwlData toTable(ProductSymbol symbol, List<RFKbarField> bars) {
        RFOwlData table = new RFOwlData();
        table.setTitle(new ArrayList<>(Arrays.asList("日期", "股票代號", "開盤價", "最高價", "最低價", "收盤價", "成交量", "平均價")));
        for (RFKbarField bar : bars) {
            table.addItem(new ArrayList<>(Arrays.asList(bar.hhmm, symbol.no, bar.open, bar.high, bar.low, bar.close, bar.volume, bar.avgPrice)));
        }
        return table;
    }
}
