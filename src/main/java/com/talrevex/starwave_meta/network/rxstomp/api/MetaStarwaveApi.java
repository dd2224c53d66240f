package com.talrevex.starwave_meta.network.rxstomp.api;

import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.params.RFBestFive;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CETick;

import io.reactivex.Flowable;

/**
 * Live market data of one STOMP connection.
 */
public interface MetaStarwaveApi {
    /** Ends every stream and the connection. */
    void close();

    /** Best five bid/ask levels (/topic/stock1.{no}). */
    Flowable<RFBestFive> stock1(ProductSymbol product);

    /** Live quote (/topic/stock0.{no}, futures and index topics). */
    Flowable<RFStock0Data> stock0(ProductSymbol product);

    /** Today's ticks with the bars built from them. */
    Flowable<ExtendsMatchData> stock0_match(ProductSymbol product);

    /** K bars of the tick with technical indicators, kept up to date. */
    Flowable<TechIndexData.TechnicalIndexData> match_HistoryKB(CETick cetick, ProductSymbol product);

    /** Today's average-price line (/topic/mkAvgPrice.{no}). */
    Flowable<RFOwlData> todayKB(ProductSymbol product);
}
