package com.talrevex.starwave_meta.network.rxstomp.mapping;

import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.functions.Function;

/**
 * Parses a /topic/securitiesIndex.{no} MESSAGE of a weighted index. Its body is a quote like
 * stock0 (see MPStock0Parser); each quote is also mixed into the index's tick data, so one
 * message yields both the quote (securitiesData) and the ticks so far (indexData).
 */
public final class MPSecuritiesIndexParser implements Function<StompMessage, MPSecuritiesIndexParser.SecuritiesIndexData> {
    public final ProductSymbol product;
    public final ExtendsMatchData matchData;

    public MPSecuritiesIndexParser(ProductSymbol product) {
        this.product = product;
        this.matchData = new ExtendsMatchData(product);
    }

    @Override
    public SecuritiesIndexData apply(StompMessage message) {
        RFStock0Data quote = MPStock0Parser.parse(message);
        matchData.mixStock0(quote);
        return new SecuritiesIndexData(matchData, quote);
    }

    public static final class SecuritiesIndexData {
        public final ExtendsMatchData indexData;
        public final RFStock0Data securitiesData;

        public SecuritiesIndexData(ExtendsMatchData indexData, RFStock0Data securitiesData) {
            this.indexData = indexData;
            this.securitiesData = securitiesData;
        }
    }
}
