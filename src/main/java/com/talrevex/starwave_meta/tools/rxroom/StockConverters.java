package com.talrevex.starwave_meta.tools.rxroom;

import com.talrevex.starwave_meta.MetaPlugin;

/**
 * Column conversions of the stock database. Array columns hold the JSON text that the adapters
 * write with MetaPlugin.gson.
 */
public final class StockConverters {
    private StockConverters() {
    }

    /** Reads a JSON array column back; SQL NULL (or JSON null) gives null. */
    public static String[] toStringArray(String json) {
        return json == null ? null : MetaPlugin.gson.fromJson(json, String[].class);
    }
}
