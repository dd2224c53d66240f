/*
 * Maps each best-five STOMP message to an RFBestFive by unwrapping the message's inner JSON and
 * binding it with the shared Gson instance.
 */
package com.talrevex.starwave_meta.network.rxstomp.mapping;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxstomp.RxProxyStarwave;
import com.talrevex.starwave_meta.params.RFBestFive;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.functions.Function;

/**
 * Parses a /topic/stock1.{no} MESSAGE: the inner JSON is an RFBestFive.
 */
public final class MPStock1Parser implements Function<StompMessage, RFBestFive> {
    @Override
    public RFBestFive apply(StompMessage message) {
        // Fields missing from the JSON stay null.
        return MetaPlugin.gson.fromJson(RxProxyStarwave.parseMessage(message), RFBestFive.class);
    }
}
