package com.talrevex.starwave_meta.tools.rxroom.dao;

import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * The last quote of each stock (table RFStock0Data, one row per stockNo).
 */
public interface RFStock0DataDao {
    /** Inserts the quote, replacing the stored one of the same stockNo. */
    Completable insertData(RFStock0Data data);

    /** The stored quote of the stock; empty when there is none. */
    Maybe<RFStock0Data> findByStockNo(String stockNo);
}
