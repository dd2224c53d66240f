package com.talrevex.basechart.base;

/**
 * The estimated day volume of a stock, as the Owl table returns it: the time of the estimate
 * (yyyyMMddHHmm...) and the volume as text.
 */
public class EstimateVolume {
    public String datetime;
    public String volume;
}
