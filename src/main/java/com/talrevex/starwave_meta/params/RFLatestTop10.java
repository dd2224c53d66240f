package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * The 10 stocks a broker bought and sold most on its latest trading day:
 * {"buyTop10":[ItemData,...],"sellTop10":[ItemData,...]}.
 */
public class RFLatestTop10 {
    public List<ItemData> buyTop10;
    public List<ItemData> sellTop10;

    /**
     * {"date":"yyyyMMdd","symbol":"2330","symbol_name":"台積電","total":"<net volume in shares>"}
     */
    public static class ItemData {
        public String date;
        public String symbol;
        public String symbol_name;
        public String total;
    }
}
