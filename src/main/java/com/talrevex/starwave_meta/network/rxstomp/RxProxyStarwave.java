package com.talrevex.starwave_meta.network.rxstomp;

import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.params.RFContentField;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Unwraps the body of a market-data message. Every MESSAGE body (and every HTTP result that
 * MetaApi / ApiResultMapper wrap the same way) is the JSON of RFContentField, {"content":"..."},
 * whose content is the JSON of the record itself.
 */
public final class RxProxyStarwave {
    private RxProxyStarwave() {
    }

    /** The inner JSON of the message body. */
    public static String parseMessage(StompMessage message) {
        return MetaPlugin.gson.fromJson(message.c, RFContentField.class).content;
    }
}
