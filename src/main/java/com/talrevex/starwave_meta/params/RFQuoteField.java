package com.talrevex.starwave_meta.params;

/**
 * Close against previous close: {"symbol":"2330","close":"600.00","previousClose":"598.00"}.
 */
public class RFQuoteField {
    public String symbol;
    public String close;
    public String previousClose;
}
