package com.talrevex.starwave_meta.network.rxstomp.mapping;

import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CETick;

import io.reactivex.functions.Function;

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
        return new TechIndexData().getTechIndexData(owlData);
    }
}
