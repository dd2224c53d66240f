package com.talrevex.starwave_meta.tools.mmap;

import java.util.Calendar;

/**
 * When PollingHelper asks again.
 */
public final class PollingStrategies {

    /** Delay (ms) from now until the next request. */
    public interface Strategy {
        long nextDelay(Calendar now);
    }

    private PollingStrategies() {
    }

    /** At the start of the next minute. */
    public static Strategy defaultStrategy() {
        return now -> CacheExpiry.expiresTimeInMillis(1, now) - now.getTimeInMillis();
    }

    /** Calendar data changes once a day: at the start of the next day. */
    public static Strategy calendar() {
        return now -> CacheExpiry.expiresTimeInMillis(0, now) - now.getTimeInMillis();
    }

    /** A fixed interval after the previous answer. */
    public static Strategy every(long millis) {
        return now -> millis;
    }
}
