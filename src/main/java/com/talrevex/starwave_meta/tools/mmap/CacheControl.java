package com.talrevex.starwave_meta.tools.mmap;

import java.util.Calendar;

/**
 * Expiry rule of a cached value.
 */
public interface CacheControl {
    /**
     * The time (ms since the epoch) at which a value stored at {@code now} expires; null when it
     * does not expire.
     */
    Long getExpiresTimeInMillis(Calendar now);
}
