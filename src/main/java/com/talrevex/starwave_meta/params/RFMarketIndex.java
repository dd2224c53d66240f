package com.talrevex.starwave_meta.params;

/**
 * Market index snapshots. IndexData holds the index value and the day's running volume (sum) and
 * turnover (money); IndexDetail adds the snapshot time (yyyyMMddHHmmss) and its seq. All as text:
 * {"index":"17800.12","sum":"123456","money":"98765432100","date":"20240105093000","seq":"12"}.
 */
public class RFMarketIndex {

    public static class IndexData {
        public String index;
        public String sum;
        public String money;
    }

    public static class IndexDetail extends IndexData {
        public String date;
        public String seq;
    }
}
