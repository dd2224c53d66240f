/*
 * A stateless object that serves three callback interfaces, each by delegating to a static method:
 * cache expiry from a Calendar, a transform through ProductSymbol, and a List filter through
 * StockInfoLoader.isValidList.
 */
package com.talrevex.starwave_meta.common.stock;

import com.talrevex.starwave_meta.tools.methods.Method1;
import com.talrevex.starwave_meta.tools.mmap.CacheControl;

import io.reactivex.functions.Predicate;

import java.util.Calendar;
import java.util.List;

public final class StockInfoAdapter
        implements CacheControl, Method1, Predicate {
    public StockInfoAdapter() {}

    @Override
    public final Long getExpiresTimeInMillis(Calendar calendar) {
        return StockInfoLoader.DownloadTask.DSProductSymbol.expiresTimeInMillis(calendar);
    }

    @Override
    public final Object invoke(Object obj) {
        return ProductSymbol.transform(obj);
    }

    @Override
    public final boolean test(Object obj) {
        // An argument that is not a List throws ClassCastException instead of returning false.
        return StockInfoLoader.isValidList((List) obj);
    }
}
