/*
 * Pairs a stock number with its name; RFUpDownList groups these per change band.
 */
package com.talrevex.starwave_meta.params;

/**
 * {"symbol":"2330","name":"台積電"}
 */
public class RFSymbolName {
    public String symbol;
    public String name;
}
