package com.talrevex.starwave_meta.network.rxstomp.mapping;

import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CETick;

import io.reactivex.functions.Function;

import java.util.Comparator;

/**
 * Turns a K-bar table (day, week or month, after RxMetaStarwave.mergeKbData) into K bars with the
 * technical indicators.
 */
public final class MPOwlKBParser implements Function<RFOwlData, TechIndexData.TechnicalIndexData> {
    public final CETick tick;
    public final ProductSymbol product;

    public MPOwlKBParser(CETick tick, ProductSymbol product) {
        this.tick = tick;
        this.product = product;
    }

    @Override
    public TechIndexData.TechnicalIndexData apply(RFOwlData owlData) {
        // the indicators run from row 0 on, so the bars go oldest first (個股日K comes newest first)
        owlData.getData().sort(Comparator.comparing(owlData::getDate));
        return new TechIndexData().getTechIndexData(owlData);
    }
}
