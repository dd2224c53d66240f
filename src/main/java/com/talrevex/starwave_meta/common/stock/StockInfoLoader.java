package com.talrevex.starwave_meta.common.stock;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;
import com.talrevex.starwave_meta.tools.mmap.RxCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

import io.reactivex.schedulers.Schedulers;

/**
 * The symbol master list: every product by number. The list is taken from the local cache at once
 * and then loaded from the server (GET /owl2-api/api/stock/symbols, a JSON array of
 * ProductSymbol); each successful load replaces it and refreshes the cache.
 */
public class StockInfoLoader {
    public static final ProductSymbol SYMBOL_TWSE = new ProductSymbol(CEMarketIndex.TWSE);
    public static final ProductSymbol SYMBOL_OTC = new ProductSymbol(CEMarketIndex.OTC);
    /**
     * The TAIEX futures (台指期).
     */
    public static final ProductSymbol SYMBOL_TXF = new ProductSymbol();

    static {
        SYMBOL_TXF.no = "TXF";
        SYMBOL_TXF.name = "台指期";
        SYMBOL_TXF.exchangeNo = "4";
        SYMBOL_TXF.futuresNo = "TXF";
    }

    private static volatile StockInfoLoader instance;

    private volatile Map<String, ProductSymbol> symbols = Collections.emptyMap();

    private StockInfoLoader() {
    }

    /**
     * The first call creates the loader and starts loading the list.
     */
    public static StockInfoLoader getInstance() {
        if (instance == null) {
            synchronized (StockInfoLoader.class) {
                if (instance == null) {
                    StockInfoLoader loader = new StockInfoLoader();
                    instance = loader;
                    new DownloadTask.DSProductSymbol(loader).load();
                }
            }
        }
        return instance;
    }

    /**
     * The symbols loaded so far, keyed by number; empty before the first load. Not modified in
     * place: a new load replaces the map.
     */
    public Map<String, ProductSymbol> get() {
        return symbols;
    }

    /**
     * Never null: a number missing from the list gives the market index of that number, or a
     * product with only the number set (no name).
     */
    public ProductSymbol safeGet(String no) {
        ProductSymbol symbol = no == null ? null : symbols.get(no);
        if (symbol != null) {
            return symbol;
        }
        CEMarketIndex marketIndex = CEMarketIndex.getMarketIndexCate(no);
        if (marketIndex != null) {
            return new ProductSymbol(marketIndex);
        }
        if (SYMBOL_TXF.no.equals(no)) {
            return SYMBOL_TXF;
        }
        ProductSymbol unknown = new ProductSymbol();
        unknown.no = no;
        unknown.exchangeNo = "";
        return unknown;
    }

    public static boolean isValidList(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * The downloads of the loader's data.
     */
    public static class DownloadTask {
        /**
         * Endpoint of the symbol list, under /owl2-api/.
         */
        public static final String PATH = "api/stock/symbols";

        /**
         * Data source of the symbol list: the cache, then one server load. Results and errors
         * arrive through DSProductSymbolConsumer.
         */
        public static class DSProductSymbol {
            private final StockInfoLoader loader;
            private final StockInfoAdapter adapter = new StockInfoAdapter();
            private final RxCacheManager<List<ProductSymbol>> cache = new RxCacheManager<>(
                    "/owl2-api/stock/symbols", new TypeToken<List<ProductSymbol>>() {
            }.getType(), adapter);

            public DSProductSymbol(StockInfoLoader loader) {
                this.loader = loader;
            }

            public void load() {
                List<ProductSymbol> cached = cache.getCacheData();
                if (isValidList(cached)) {
                    loader.symbols = ProductSymbol.transform(cached);
                }
                // From the client itself on the I/O pool, not through the facade, which delivers on
                // the main thread: the list is kept for the whole process, whatever screen is up.
                RxOwlHttpClient.getInstance().api.getMethod(PATH)
                        .subscribeOn(Schedulers.io())
                        .retry(PredicateHolder.retryPredicate())
                        .toFlowable()
                        .filter(adapter)
                        .map(adapter::invoke)
                        .subscribe(new DSProductSymbolConsumer(this, 2), new DSProductSymbolConsumer(this, 1),
                                () -> {
                                }, new DSProductSymbolConsumer(this, 0));
            }

            /**
             * The cached list expires at the next 08:00, before the market opens.
             */
            public static Long expiresTimeInMillis(Calendar calendar) {
                Calendar expires = (Calendar) calendar.clone();
                expires.set(Calendar.HOUR_OF_DAY, 8);
                expires.set(Calendar.MINUTE, 0);
                expires.set(Calendar.SECOND, 0);
                expires.set(Calendar.MILLISECOND, 0);
                if (!expires.after(calendar)) {
                    expires.add(Calendar.DAY_OF_MONTH, 1);
                }
                return expires.getTimeInMillis();
            }

            public static void handleSubscription(DSProductSymbol source, Subscription subscription) {
                subscription.request(Long.MAX_VALUE);
            }

            /**
             * The loader keeps the list it had.
             */
            public static void handleError(DSProductSymbol source, Throwable error) {
                Log.e("StockInfoLoader", "symbol list not loaded", error);
            }

            public static void handleResult(DSProductSymbol source, Map symbols) {
                source.loader.symbols = (Map<String, ProductSymbol>) symbols;
                source.cache.setCacheData(new ArrayList<>(source.loader.symbols.values()));
            }
        }
    }
}
