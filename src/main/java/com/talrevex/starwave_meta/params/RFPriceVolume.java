package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * Response of the matching Owl2 endpoint: the volume traded at each price over the previous 2, 4,
 * 9, 19, 59 and 119 trading days (preNSum), which with today's make the 3 to 120 day sums.
 */
public class RFPriceVolume {
    public PriceVolumeSum pre2Sum;
    public PriceVolumeSum pre4Sum;
    public PriceVolumeSum pre9Sum;
    public PriceVolumeSum pre19Sum;
    public PriceVolumeSum pre59Sum;
    public PriceVolumeSum pre119Sum;

    /**
     * Prices and the volumes traded at them, paired by index.
     */
    public static class PriceVolumeSum {
        public List<String> price;
        public List<String> volume;
    }
}
