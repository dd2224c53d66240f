package com.talrevex.starwave_meta.params.enums;

/**
 * Trading session of a quote. tradingSession is the number the server sends (as text in
 * RFStockPrice.tradingSession). The local store keeps the ordinal, so the order stays fixed.
 */
public enum CETradingSession {
    集合競價(0),
    盤中時段(1),
    盤後時段(2);

    public final int tradingSession;

    CETradingSession(int tradingSession) {
        this.tradingSession = tradingSession;
    }
}
