package com.talrevex.chart.item;

/**
 * Main-force chip data of one day, as text: 5- and 20-day chip concentration in percent, main
 * net buy/sell lots and net buy/sell count.
 */
public class MajorData {
    public String date;
    public String fiveDayChipPercent;
    public String twentyDayChipPercent;
    public String majorSellBuy;
    public String sellBuyCounts;
}
