package com.talrevex.starwave_meta.params;

import java.util.ArrayList;
import java.util.List;

/**
 * The 15 brokers buying and the 15 selling a stock most over a period:
 * {"buyTop15":[ItemData,...],"sellTop15":[ItemData,...]}.
 */
public class RFBuySellTop15 {
    public List<ItemData> buyTop15;
    public List<ItemData> sellTop15;

    /**
     * One broker, all as text, volumes in shares:
     * {"broker_id":"..","broker_name":"..","buy_volume":"..","sell_volume":"..",
     *  "buy_avg_price":"..","sell_avg_price":"..","total":".."}; total is buy minus sell volume.
     */
    public static class ItemData {
        public String broker_id;
        public String broker_name;
        public String buy_volume;
        public String sell_volume;
        public String buy_avg_price;
        public String sell_avg_price;
        public String total;
    }

    /**
     * The buy or the sell list; an empty list when it is missing.
     */
    public List<ItemData> safeGetList(boolean isBuy) {
        List<ItemData> list = isBuy ? buyTop15 : sellTop15;
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Buy and sell lists side by side for a two-column grid: buy 0, sell 0, buy 1, sell 1, ...
     * The shorter side is padded with nulls.
     */
    public List<ItemData> getGridItems() {
        List<ItemData> buy = safeGetList(true);
        List<ItemData> sell = safeGetList(false);
        List<ItemData> items = new ArrayList<>();
        for (int i = 0; i < Math.max(buy.size(), sell.size()); i++) {
            items.add(i < buy.size() ? buy.get(i) : null);
            items.add(i < sell.size() ? sell.get(i) : null);
        }
        return items;
    }

    /**
     * The first non-null item, or null.
     */
    public ItemData safeGetFirst(List<ItemData> items) {
        if (items != null) {
            for (ItemData item : items) {
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }
}
