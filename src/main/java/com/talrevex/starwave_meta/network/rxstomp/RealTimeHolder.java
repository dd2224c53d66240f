package com.talrevex.starwave_meta.network.rxstomp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Function;

/**
 * Keeps the tick data of one product up to date for stock0_match: the day's ticks fetched over
 * HTTP (RxStarWave.initialData) are the base, and each live record is mixed into them.
 */
public final class RealTimeHolder {
    private RealTimeHolder() {
    }

    /**
     * Stocks: live records come from /topic/stock1.{no}; a record whose JSON has a "match" tick
     * (the RFMatchField text, "seq" appended when given separately) adds that tick.
     */
    public static final class StockMatchMapper implements Function<Object, ExtendsMatchData> {
        public final ProductSymbol product;
        private ExtendsMatchData data;

        public StockMatchMapper(ProductSymbol product) {
            this.product = product;
        }

        @Override
        public synchronized ExtendsMatchData apply(Object item) {
            if (item instanceof ExtendsMatchData) {
                data = (ExtendsMatchData) item;
                return data;
            }
            if (data == null) {
                data = new ExtendsMatchData(product);
            }
            if (item instanceof RFStock0Data) {
                data.mixStock0((RFStock0Data) item);
                return data;
            }
            JsonElement tree = MetaPlugin.gson.toJsonTree(item);
            if (tree.isJsonObject()) {
                JsonObject json = tree.getAsJsonObject();
                JsonElement match = json.get("match");
                if (match != null && match.isJsonPrimitive()) {
                    JsonElement seq = json.get("seq");
                    data.mixMatch(seq != null && seq.isJsonPrimitive() ? match.getAsString() + "," + seq.getAsString() : match.getAsString());
                }
            }
            return data;
        }
    }

    /**
     * Futures: live records are the quotes of the futures topic (RFStock0Data).
     */
    public static final class FutureMatchMapper implements Function<Object, ExtendsMatchData> {
        public final ProductSymbol product;
        private ExtendsMatchData data;

        public FutureMatchMapper(ProductSymbol product) {
            this.product = product;
        }

        @Override
        public synchronized ExtendsMatchData apply(Object item) {
            if (item instanceof ExtendsMatchData) {
                data = (ExtendsMatchData) item;
                return data;
            }
            if (data == null) {
                data = new ExtendsMatchData(product);
            }
            data.mixStock0((RFStock0Data) item);
            return data;
        }
    }
}
