package com.talrevex.basechart.item;

/**
 * Volume traded at one price today and its share of the day's volume in percent. status marks the
 * current ("現") or opening ("開") price, status2 the highest ("高") or lowest ("低") one;
 * diffPrice is the price minus the previous close.
 */
public class VolumeRatio {
    public float dealPrice;
    public long dealAmounts;
    public float percent;
    public float diffPrice;
    public String status;
    public String status2;
}
