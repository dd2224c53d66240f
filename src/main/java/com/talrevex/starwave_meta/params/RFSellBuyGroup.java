package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * Buy and sell volume per minute by order size: {"特大單":[..],"大戶":[..],"散戶":[..]}.
 */
public class RFSellBuyGroup {
    public List<ItemData> 特大單;
    public List<ItemData> 大戶;
    public List<ItemData> 散戶;

    /**
     * {"hhmm":"0901","buy":120,"sell":80}
     */
    public static class ItemData {
        public String hhmm;
        public long buy;
        public long sell;
    }
}
