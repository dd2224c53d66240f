/*
 * Implements LogicService by forwarding every call unchanged to the wrapped service, so callers
 * get the same Single streams the Retrofit proxy builds. It also owns a cache of member stock
 * symbols held as a list of strings. Alongside it is a CacheConsumer in mode 0 that writes fetched
 * lists into that cache, ready to hand to subscribe or doOnSuccess on a stream that yields such a
 * list. RxLogicHttpClient keeps one instance of this class for the whole app.
 */
package com.sytenia.stock3a.logic.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talrevex.starwave_meta.params.RFOwlAuth;
import com.talrevex.starwave_meta.tools.mmap.RxCacheManager;

import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class LogicApi implements LogicService {
    /**
     * Public so code such as LogicTokenHandler can call the underlying proxy directly; the
     * delegating methods below add nothing on top of it.
     */
    public final LogicService service;

    /**
     * Keyed by the member symbols path and typed with a TypeToken, so stored data can be read back
     * as List<String>.
     */
    public final RxCacheManager<List<String>> symbolCache = new RxCacheManager<>(
            "/dow-api/member/symbols", new TypeToken<List<String>>() {
    }.getType(), null);

    /**
     * Mode 0 means accept casts its argument to List and calls setCacheData on symbolCache.
     */
    public final CacheConsumer cacheConsumer = new CacheConsumer(symbolCache, 0);

    public LogicApi(final LogicService service) {
        this.service = service;
    }

    @Override
    public final Single<JsonArray> getDow50List() {
        return service.getDow50List();
    }

    @Override
    public final Single<Response<RFOwlAuth>> login(final RequestBody body) {
        return service.login(body);
    }

    @Override
    public final Single<JsonArray> getOhlcValues(final String symbol, final String number) {
        return service.getOhlcValues(symbol, number);
    }

    @Override
    public final Single<ResponseBody> getTaiexValue() {
        return service.getTaiexValue();
    }

    @Override
    public final Single<JsonObject> getDkData(final String day, final String symbol, final String numbers) {
        return service.getDkData(day, symbol, numbers);
    }

    @Override
    public final Single<Integer> updateMemberStocks(final RequestBody body) {
        return service.updateMemberStocks(body);
    }

    @Override
    public final Single<JsonArray> getTseList() {
        return service.getTseList();
    }

    @Override
    public final Single<JsonArray> getOtcList() {
        return service.getOtcList();
    }

    @Override
    public final Single<JsonArray> getLongList() {
        return service.getLongList();
    }

    @Override
    public final Single<JsonObject> getMemberStockList(final String memberId) {
        return service.getMemberStockList(memberId);
    }

    @Override
    public final Single<JsonObject> getMkData(final String day, final String symbol, final String numbers) {
        return service.getMkData(day, symbol, numbers);
    }

    @Override
    public final Single<JsonArray> getWeekValue() {
        return service.getWeekValue();
    }

    @Override
    public final Single<JsonArray> getHistory(final String symbol, final String number) {
        return service.getHistory(symbol, number);
    }

    @Override
    public final Single<JsonArray> getShortList() {
        return service.getShortList();
    }
}
