package com.talrevex.starwave_meta.network.rxstomp.mapping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxstomp.RxProxyStarwave;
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
        JsonObject json = MetaPlugin.gson.fromJson(RxProxyStarwave.parseMessage(message), JsonObject.class);
        // "ticks", when given, holds the day's ticks so far (oldest first), each mixed in as a quote
        // of its own; ticks already mixed are passed over by ExtendsMatchData.
        JsonElement ticks = json.remove("ticks");
        if (ticks != null) {
            for (JsonElement tick : ticks.getAsJsonArray()) {
                JsonObject earlier = json.deepCopy();
                earlier.add("match", tick);
                matchData.mixStock0(MPStock0Parser.parse(earlier));
            }
        }
        RFStock0Data quote = MPStock0Parser.parse(json);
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
