package com.talrevex.starwave_meta.params;

/**
 * One K bar: {"date":"yyyyMMdd","hhmm":"HHmm","open":"..","high":"..","low":"..","close":"..",
 * "volume":"..","avgPrice":".."}, prices and volume as text, avgPrice the day's volume-weighted
 * average price up to the bar. lastTotal is the day's running volume at the bar's last trade and
 * refTotal the running volume the bar started from, both kept while bars are built from trades.
 */
public class RFKbarField {
    public String date;
    public String hhmm;
    public String open;
    public String high;
    public String low;
    public String close;
    public String volume;
    public String avgPrice;
    public long lastTotal;
    public long refTotal;
}
