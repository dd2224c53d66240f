package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * The 15 stocks a broker bought and sold most over the days startDate to endDate (yyyyMMdd):
 * {"startDate":"..","endDate":"..","buyTop15":[ItemData,...],"sellTop15":[ItemData,...]}.
 */
public class RFDaysTop15 {
    public String startDate;
    public String endDate;
    public List<ItemData> buyTop15;
    public List<ItemData> sellTop15;

    /**
     * {"symbol":"2330","symbolName":"台積電","total":"<net volume in shares>"}
     */
    public static class ItemData {
        public String symbol;
        public String symbolName;
        public String total;
    }
}
