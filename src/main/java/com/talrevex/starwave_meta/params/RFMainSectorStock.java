package com.talrevex.starwave_meta.params;

/**
 * A stock of a main sector: {"symbol":"2330","name":"台積電"}.
 */
public class RFMainSectorStock {
    public String symbol;
    public String name;
}
