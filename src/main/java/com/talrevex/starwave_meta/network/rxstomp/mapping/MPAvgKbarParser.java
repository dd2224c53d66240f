package com.talrevex.starwave_meta.network.rxstomp.mapping;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxstomp.RxProxyStarwave;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.functions.Function;

/**
 * Parses a /topic/mkAvgPrice.{no} MESSAGE: the inner JSON is an RFOwlData table of today's
 * average price per minute.
 */
public final class MPAvgKbarParser implements Function<StompMessage, RFOwlData> {
    @Override
    public RFOwlData apply(StompMessage message) {
        return MetaPlugin.gson.fromJson(RxProxyStarwave.parseMessage(message), RFOwlData.class);
    }
}
