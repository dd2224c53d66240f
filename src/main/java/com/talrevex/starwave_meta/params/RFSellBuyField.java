package com.talrevex.starwave_meta.params;

/**
 * Outer (buy) and inner (sell) volume of a symbol today and its total volume:
 * {"symbol":"2330","exchange":"1","buy":1200,"sell":800,"total":2100}; exchange is the product's
 * exchange number.
 */
public class RFSellBuyField {
    public String symbol;
    public String exchange;
    public long sell;
    public long buy;
    public long total;

    public RFSellBuyField(String symbol, String exchange, long sell, long buy, long total) {
        this.symbol = symbol;
        this.exchange = exchange;
        this.sell = sell;
        this.buy = buy;
        this.total = total;
    }
}
