package com.talrevex.basechart.item;

/**
 * Net buy/sell of the three institutional investors in thousands of shares, the day's volume
 * text ("1234張") and the securities-lending ratio text ("1.23%" or "-").
 */
public class ChipInvestor {
    public float foreignValue;
    public float trustValue;
    public float selfValue;
    public String amount;
    public String lendingRatio;
}
