package com.talrevex.chart.item;

/**
 * The day's highest and lowest price on a trend chart and where they are drawn.
 */
public class MaxMinReg {
    public float maxPrice;
    public float maxPriceX;
    public float maxPriceY;
    public float minPrice;
    public float minPriceX;
    public float minPriceY;
}
