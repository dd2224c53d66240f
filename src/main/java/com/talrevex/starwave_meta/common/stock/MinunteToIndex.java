package com.talrevex.starwave_meta.common.stock;

/**
 * Converts a trade time "HHmm" into the minute index from the start of the trading period, and
 * back. The period is "HHmm_HHmm"; a night period runs past midnight, so times before its start
 * belong to the next day. For "0900_1330", 0930 is index 30 and 13:30 index 270.
 */
public class MinunteToIndex {
    public String mTradingPeriod;
    private final int startMinute;
    private boolean marketIndex;
    private boolean future;
    private boolean emerging;

    public MinunteToIndex() {
        this("0900_1330");
    }

    /**
     * A period that does not start at 09:00 is a futures period.
     */
    public MinunteToIndex(String tradingPeriod) {
        mTradingPeriod = tradingPeriod;
        int start = Integer.parseInt(tradingPeriod.substring(0, 4));
        startMinute = start / 100 * 60 + start % 100;
        future = startMinute != 9 * 60;
    }

    public MinunteToIndex(ProductSymbol productSymbol) {
        this(productSymbol.getTradingPeriod());
        marketIndex = productSymbol.isWeightedIndex;
        future = productSymbol.isFutureSymbol();
        emerging = "3".equals(productSymbol.exchangeNo);
    }

    public int toIndex(int hhmm) {
        int index = hhmm / 100 * 60 + hhmm % 100 - startMinute;
        return index < 0 ? index + 24 * 60 : index;
    }

    public int toHHmm(int index) {
        int minute = (startMinute + index) % (24 * 60);
        return minute / 60 * 100 + minute % 60;
    }

    public boolean isMarketIndex() {
        return marketIndex;
    }

    public boolean isFuture() {
        return future;
    }

    public boolean isEmerging() {
        return emerging;
    }
}
