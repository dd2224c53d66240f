package com.talrevex.basechart.item;

import com.talrevex.starwave_meta.params.RFDailyByBroker;

/**
 * A broker's trading in one stock over a day or a range: volumes in lots and average prices.
 */
public class ItemBroker {
    public long buyVolume;
    public long sellVolume;
    public float buyAvgPrice;
    public float sellAvgPrice;
    public long total;

    public ItemBroker() {
    }

    /**
     * One day of the broker; the share volumes become lots.
     */
    public ItemBroker(RFDailyByBroker day) {
        buyVolume = Long.parseLong(day.buy_volume) / 1000;
        sellVolume = Long.parseLong(day.sell_volume) / 1000;
        buyAvgPrice = Float.parseFloat(day.buy_avg_price);
        sellAvgPrice = Float.parseFloat(day.sell_avg_price);
        total = Long.parseLong(day.total) / 1000;
    }
}
