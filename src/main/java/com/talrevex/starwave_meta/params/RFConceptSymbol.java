package com.talrevex.starwave_meta.params;

/**
 * A stock of an industry, concept or group: {"symbol":"2330","name":"台積電"}.
 */
public class RFConceptSymbol {
    public String symbol;
    public String name;
}
