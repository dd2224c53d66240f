package com.talrevex.basechart.item;

/**
 * One trade of the volume view: time (yyyyMMddHHmmss), price, volume, running total, and the
 * open, high and low so far.
 */
public class StockDetail {
    public String time;
    public float price;
    public int amount;
    public float totalAmount;
    public float openPrice;
    public float highPrice;
    public float lowPrice;
}
