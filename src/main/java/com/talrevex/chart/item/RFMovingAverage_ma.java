package com.talrevex.chart.item;

/**
 * A moving-average point of the trend chart: time "HHmm", the 3-period average (ma) and the
 * 5-period average (ma5), as text.
 */
public class RFMovingAverage_ma {
    public String hhmm;
    public String ma;
    public String ma5;
}
