package com.talrevex.basechart.item;

/**
 * One row of the institutional investors' ranking: stock, date, net lots (count), buy or sell
 * side, period in days and investor type, as text.
 */
public class Investor {
    public String stockNo;
    public String stockName;
    public String date;
    public String count;
    public String sellBuy;
    public String day;
    public String type;
}
