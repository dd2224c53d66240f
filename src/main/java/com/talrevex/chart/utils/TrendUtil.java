/*
 * Works on prices as whole cents against a tiered tick ladder, with steps of 1, 5, 10, 50, 100 and
 * 500 cents for bands starting at 0, 10.00, 50.00, 100.00, 500.00 and 1000.00. isTickAligned tests
 * a price against this ladder, and getNextTick and getPrevTick step along it. getUpperLimit and
 * getLowerLimit take the largest deviation from a reference price, as computed by getMaxAbsDiff,
 * and turn it into a whole-percent band of at least 3%. The wider case is capped by a limit price,
 * and the result is then snapped outward with the step functions.
 */
package com.talrevex.chart.utils;

public class TrendUtil {

    /**
     * Example: 56.65 gives 5665 cents, in the 10-cent band, and 5665 % 10 is 5, so the result is
     * false.
     */
    public static boolean isTickAligned(float price) {
        int cents = toCents(price);
        if (cents < 1000) {               // [0, 1000)
            return true;
        } else if (cents < 5000) {        // [1000, 5000)
            return cents % 5 == 0;
        } else if (cents < 10000) {       // [5000, 10000)
            return cents % 10 == 0;
        } else if (cents < 50000) {       // [10000, 50000)
            return cents % 50 == 0;
        } else if (cents < 100000) {      // [50000, 100000)
            return cents % 100 == 0;
        } else {                          // [100000, 無限)
            return cents % 500 == 0;
        }
    }

    public static int toCents(float price) {
        // Rounds to the nearest cent, so 12.34f gives 1234 even though the float is slightly below
        // 12.34.
        return Math.round(price * 100);
    }

    /**
     * The two conditions are complementary, so the result is the larger of |a1 - ref| and |a2 -
     * ref|: a1 95, a2 108, ref 100 gives 8.
     */
    public static float getMaxAbsDiff(float a1, float a2, float ref) {
        float maxDiff = 0;
        if (Math.abs(a2-ref) > Math.abs(a1-ref))
            maxDiff = Math.abs(a2-ref);
        if (Math.abs(a2-ref) <= Math.abs(a1-ref))
            maxDiff = Math.abs(a1-ref);
        return maxDiff;
    }

    public static float getUpperLimit(float ref, float maxAbs, float limitPrice) {
        float finalPrice = limitPrice;
        // ref must be nonzero. In the wider branch, a ref under 0.005 rounds to zero cents and the
        // modulo throws ArithmeticException.
        float percent = maxAbs / ref;
        if (percent > 3.0 / 100) {
            // The percent is truncated to a whole number, then bumped by one unless maxAbs in
            // cents is an exact multiple of ref in cents. Example: ref 50, maxAbs 2.3 gives 4.6,
            // truncated to 4; 230 % 5000 is 230, so the percent becomes 5 and the price about
            // 52.50.
            int mPrice = (int) (percent*100);
            int mRef = toCents(ref);
            int mMaxDiff = toCents(maxAbs);
            // 無法整除時進位
            if (mMaxDiff % mRef != 0) {
                mPrice++;
            }
            finalPrice = ref * ((1f + (float) mPrice / 100f));
            // Only the wider branch is capped by limitPrice; the 3% branch ignores it.
            if (finalPrice > limitPrice) {
                finalPrice = limitPrice;
            }
        } else {
            // Example: ref 100 gives 103.00, which is 10300 cents and already on the 50-cent
            // ladder.
            finalPrice = ref * 1.03f;
        }
        // 是不是最小價位 不是則取上一個
        if (!isTickAligned(finalPrice)) {
            finalPrice = getNextTick(finalPrice);
        }
        return finalPrice;
    }

    public static float getLowerLimit(float ref, float maxAbs, float limitPrice) {
        float finalPrice = limitPrice;
        float percent = maxAbs / ref;
        if (percent > 3.0 / 100) {
            // Follows the same whole-percent rule as getUpperLimit: ref 50, maxAbs 2.3 gives 5%
            // and about 47.50, which is 4750 cents and already on the 5-cent ladder.
            int mPrice = (int) (percent*100);
            int mRef = toCents(ref);
            int mMaxDiff = toCents(maxAbs);
            // 無法整除時進位
            if (mMaxDiff % mRef != 0) {
                mPrice++;
            }
            finalPrice = ref * ((1f - (float) mPrice / 100f));
            // Here limitPrice acts as a floor, applied only in the wider branch.
            if (finalPrice < limitPrice) {
                finalPrice = limitPrice;
            }
        } else {
            finalPrice = ref * 0.97f;
        }
        // 是不是最小價位 不是則取下一個
        if (!isTickAligned(finalPrice)) {
            finalPrice = getPrevTick(finalPrice);
        }
        return finalPrice;
    }

    public static float getPrevTick(float price) {
        // The step comes from the band of the input, so 10.00 (1000 cents, 5-cent band) goes to
        // 9.95 even though ticks below 10.00 are 1 cent. An aligned price drops a full step and an
        // unaligned one drops to the tick below, e.g. 100.00 gives 99.50. Zero gives -0.01.
        int cents = toCents(price);
        if (cents < 1_000) {
            cents = cents - 1;
        } else if (cents < 5_000) {
            int r = cents % 5;
            cents = (r == 0) ? cents - 5 : cents - r;
        } else if (cents < 10_000) {
            int r = cents % 10;
            cents = (r == 0) ? cents - 10 : cents - r;
        } else if (cents < 50_000) {
            int r = cents % 50;
            cents = (r == 0) ? cents - 50 : cents - r;
        } else if (cents < 100_000) {
            int r = cents % 100;
            cents = (r == 0) ? cents - 100 : cents - r;
        } else {
            int r = cents % 500;
            cents = (r == 0) ? cents - 500 : cents - r;
        }
        return ((float) cents) / 100;
    }

    public static float getNextTick(float price) {
        // Adds one step and then removes the remainder, so an aligned price moves a full step and
        // an unaligned one lands on the next tick: 12.40 gives 12.45, and 12.42 gives 1247 - 2, so
        // 12.45. The step also comes from the input band: 49.99 gives 5004, trimmed to 5000, so
        // 50.00.
        int cents = toCents(price);
        if (cents < 1_000) {
            cents = cents + 1;
        } else if (cents < 5_000) {
            cents = cents + 5;
            int r = cents % 5;
            cents = (r != 0) ? cents - r : cents;
        } else if (cents < 10_000) {
            cents = cents + 10;
            int r = cents % 10;
            cents = (r != 0) ? cents - r : cents;
        } else if (cents < 50_000) {
            cents = cents + 50;
            int r = cents % 50;
            cents = (r != 0) ? cents - r : cents;
        } else if (cents < 100_000) {
            cents = cents + 100;
            int r = cents % 100;
            cents = (r != 0) ? cents - r : cents;
        } else {
            cents = cents + 500;
            int r = cents % 500;
            cents = (r != 0) ? cents - r : cents;
        }
        return ((float) cents) / 100;
    }

    /**
     * The next tick above price, e.g. to give a chart's top some room: 56.65 gives 56.70.
     */
    public static float plusStock(float price) {
        return getNextTick(price);
    }

    /**
     * The next tick below price, e.g. to give a chart's bottom some room: 12.37 gives 12.35.
     */
    public static float minusStock(float price) {
        return getPrevTick(price);
    }
}
