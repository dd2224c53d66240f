package com.talrevex.starwave_meta.tools.mmap;

import java.util.Calendar;

/**
 * The common expiry rules, by kind: 0 = at the start of the next day, 1 = at the next whole
 * minute; any other kind never expires (null).
 */
public final class CacheExpiry {
    private CacheExpiry() {
    }

    public static Long expiresTimeInMillis(int kind, Calendar now) {
        Calendar expires = (Calendar) now.clone();
        switch (kind) {
            case 0:
                expires.add(Calendar.DAY_OF_MONTH, 1);
                expires.set(Calendar.HOUR_OF_DAY, 0);
                expires.set(Calendar.MINUTE, 0);
                expires.set(Calendar.SECOND, 0);
                expires.set(Calendar.MILLISECOND, 0);
                return expires.getTimeInMillis();
            case 1:
                expires.add(Calendar.MINUTE, 1);
                expires.set(Calendar.SECOND, 0);
                expires.set(Calendar.MILLISECOND, 0);
                return expires.getTimeInMillis();
            default:
                return null;
        }
    }
}
