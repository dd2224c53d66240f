package com.talrevex.starwave_meta.params;

/**
 * A quote as the server sends it, both as the body content of /topic/stock0.{no} (and of
 * /topic/securitiesIndex.{no}) and in the list answered by POST /api/stock/match. match is an
 * RFMatchField line without its seq, tradingSession the CETradingSession number as text, symbol
 * the stock number; the other fields have the meaning and name of the RFStock0Data fields, which
 * the quote parser fills from them:
 * {"symbol":"2330","stockName":"台積電","exchange":"1","tradingSession":"1",
 *  "match":"600.00,3,12345,598.00,20240105093012,599.00,600.00","seq":421,"ref":598.0,
 *  "max":657.0,"min":539.0,"high":601.0,"low":596.0,"dfPrice":2.0,"dfRate":0.33}
 */
public class RFStockPrice {
    public String symbol;
    public String stockName;
    public String exchange;
    public String tradingSession;
    public String match;
    public int seq;
    public Float ref;
    public Float max;
    public Float min;
    public Float high;
    public Float low;
    public Float dfPrice;
    public Float dfRate;
}
