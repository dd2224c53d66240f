package com.talrevex.chart.item;

/**
 * The day's highest and lowest price on a trend chart and where they are drawn. The low starts above
 * every price (Float.MAX_VALUE, which the chart reads as "no low yet"), so the first bar sets it.
 */
public class MaxMinReg {
    public float maxPrice;
    public float maxPriceX;
    public float maxPriceY;
    public float minPrice = Float.MAX_VALUE;
    public float minPriceX;
    public float minPriceY;
}
