/*
 * Sorts favorite stock lists by a named field. It fetches last prices only for fields that need
 * live quotes and passes them to the inherited getSortedMethod mapper. loadSortedStocks builds the
 * price Single. The safeGetValue override supplies each stock's sort key by mapping the field name
 * onto quote fields or onto app-wide caches held in AppApplication. The base class gets a
 * SymbolNoConverter, which turns each stock object into the symbol number used for price requests
 * and cache lookups.
 */
package com.sytenia.stock3a.object.favorite;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.object.down.Down50ListItem;
import com.sytenia.stock3a.util.ValueParser;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.functions.data_required.AbsDataSourceRequired;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyDataSourceRequired extends AbsDataSourceRequired {
    public MyDataSourceRequired() {
        super(new SymbolNoConverter());
    }

    public final <E> Single<List<E>> loadSortedStocks(List<E> stocks, Boolean isDescending, String paramField) {
        Single lastPricesSingle;
        switch (paramField) {
            case "量":
            case "漲跌":
            case "成交量":
            case "個股漲跌":
                // A null isDescending skips the network request, and the sort maps over an empty
                // price list instead.
                if (isDescending != null) {
                    String[] symbolNos = new String[stocks.size()];
                    for (int i = 0; i < stocks.size(); i++) {
                        // Any stock the converter does not recognise leaves a null entry in this
                        // array.
                        symbolNos[i] = (String) mSymbolNoConverter.invoke(stocks.get(i));
                    }
                    lastPricesSingle = RxOwlHttpClient.getInstance().metaApi.getLastPrice(symbolNos);
                } else {
                    lastPricesSingle = Single.just(new ArrayList<>());
                }
                break;
            default:
                // Every other field, including "殖利率" and "道排行", reads its key without live quotes,
                // so an empty price list is enough.
                lastPricesSingle = Single.just(new ArrayList<>());
        }

        // The ranking field sorts in the opposite direction
        if ("道排行".equals(paramField)) {
            // A null direction stays null when flipped, true becomes false and false becomes true.
            return lastPricesSingle.map(getSortedMethod(
                    stocks, paramField, isDescending != null ? !isDescending : null
            ));
        }

        return lastPricesSingle.map(getSortedMethod(stocks, paramField, isDescending));
    }

    @Override
    public final float safeGetValue(Object item, String symbolNo, Object paramField, Boolean isDescending) {
        float result;
        switch ((String) paramField) {
            case "量":
            case "成交量":
                result = super.safeGetValue(item, symbolNo, RFMatchField.MatchField.TOTAL, isDescending);
                break;

            case "漲跌":
            case "個股漲跌":
                result = super.safeGetValue(item, symbolNo, RFStock0Data.Stock0Field.DF_RATE, isDescending);
                break;

            case "殖利率":
                // Missing symbols score 0. The cast assumes every stored value is a Float.
                result = AppApplication.configMap.containsKey(symbolNo) ?
                        (Float) AppApplication.configMap.get(symbolNo) : 0;
                break;

            case "道排行":
                Down50ListItem downData = null;
                // The exchange of the stock decides which cache holds its rank: listeners when
                // isExchangeTwo is true, sharedCache otherwise. A null cache is treated the same
                // as an absent entry.
                if (AppApplication.isExchangeTwo(StockInfoLoader.getInstance().safeGet(symbolNo))) {
                    if (AppApplication.listeners != null && AppApplication.listeners.containsKey(symbolNo)) {
                        downData = AppApplication.listeners.get(symbolNo);
                    }
                } else if (AppApplication.sharedCache != null && AppApplication.sharedCache.containsKey(symbolNo)) {
                    downData = AppApplication.sharedCache.get(symbolNo);
                }

                // Stocks without a ranking get the largest rank
                if (Objects.isNull(downData)) {
                    downData = new Down50ListItem(symbolNo, String.valueOf(Integer.MAX_VALUE));
                }
                // Example: with no entry, rank is "2147483647", which parses to about 2.147e9 as a
                // float. That is far above any real rank, so the stock lands at the far end of the
                // order.
                result = ValueParser.parseFloatOrZero(downData.rank);
                break;
            default:
                // Unlisted fields go to the base lookup with the field object unchanged.
                result = super.safeGetValue(item, symbolNo, paramField, isDescending);
        }
        return result;
    }
}
