package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * Stocks that moved the index most: {"upList":[ItemData,...],"downList":[ItemData,...]}.
 */
public class RFTaiexRanking {
    public List<ItemData> upList;
    public List<ItemData> downList;

    /**
     * {"symbolNo":"2330","name":"台積電","price":"600.00","upDown":"+5.00",
     *  "upDownPercentage":"+0.84%","point":"35.21"}: point is the stock's contribution to the
     * index in points.
     */
    public static class ItemData {
        public String symbolNo;
        public String name;
        public String price;
        public String upDown;
        public String upDownPercentage;
        public String point;
    }
}
