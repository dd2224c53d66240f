package com.talrevex.starwave_meta.params;

/**
 * One day of a broker's trading in one stock, volumes in shares, all as text:
 * {"date":"yyyyMMdd","buy_volume":"..","sell_volume":"..","buy_avg_price":"..",
 *  "sell_avg_price":"..","total":".."}; total is buy minus sell volume.
 */
public class RFDailyByBroker {
    public String date;
    public String buy_volume;
    public String sell_volume;
    public String buy_avg_price;
    public String sell_avg_price;
    public String total;
}
