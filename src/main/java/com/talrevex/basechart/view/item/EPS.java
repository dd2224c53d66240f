package com.talrevex.basechart.view.item;

/**
 * A stock of the EPS / P/E / yield list: the table's previous close, P/E ratio, yield and EPS of
 * the last four quarters as text, and the latest quote's price, limit prices, volume and change.
 */
public class EPS {
    public String stockNo;
    public String stockName;
    public String preClose;
    public String PERatio;
    public String yield;
    public String EPS;
    public String price;
    public Float max;
    public Float min;
    public Long amount;
    public Float diffRate;
    public String diffString;

    public EPS(String stockNo, String stockName) {
        this.stockNo = stockNo;
        this.stockName = stockName;
    }
}
