package com.talrevex.starwave_meta.network.rxstomp.mapping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxstomp.RxProxyStarwave;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CETradingSession;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import java.util.Map;

/**
 * Parses a quote (a /topic/stock0.{no} or futures MESSAGE, or an RFStockPrice that MetaApi wraps
 * the same way) into RFStock0Data. The inner JSON carries the RFStock0Data fields by name; in
 * addition "match" holds the tick as the comma-separated RFMatchField text (with "seq" appended
 * to it when given separately), "symbol" stands for stockNo, and "tradingSession" may be given as
 * the session's code instead of the constant's name.
 */
public final class MPStock0Parser {
    private MPStock0Parser() {
    }

    public static RFStock0Data parse(StompMessage message) {
        JsonObject json = MetaPlugin.gson.fromJson(RxProxyStarwave.parseMessage(message), JsonObject.class);
        return parse(json);
    }

    public static RFStock0Data parse(JsonObject json) {
        JsonObject merged = new JsonObject();
        JsonElement match = json.get("match");
        if (match != null && match.isJsonPrimitive()) {
            String origin = match.getAsString();
            JsonElement seq = json.get("seq");
            if (seq != null && seq.isJsonPrimitive()) {
                origin = origin + "," + seq.getAsString();
            }
            // The tick's own fields (price, volume, total, open, date and time, best prices, seq)
            JsonObject tick = MetaPlugin.gson.toJsonTree(new RFMatchField(origin)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : tick.entrySet()) {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (!"match".equals(entry.getKey())) {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
        if (!merged.has("stockNo") && json.has("symbol")) {
            merged.add("stockNo", json.get("symbol"));
        }
        JsonElement session = json.get("tradingSession");
        if (session != null && session.isJsonPrimitive()) {
            for (CETradingSession value : CETradingSession.values()) {
                if (String.valueOf(value.tradingSession).equals(session.getAsString())) {
                    merged.addProperty("tradingSession", value.name());
                    break;
                }
            }
        }
        RFStock0Data data = MetaPlugin.gson.fromJson(merged, RFStock0Data.class);
        data.refresh清盤And試撮();
        return data;
    }
}
