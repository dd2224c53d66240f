package com.talrevex.starwave_meta.common.data_source;

import java.util.HashSet;
import java.util.Set;

/**
 * The dates (yyyyMMdd) the market is closed, as last loaded from the server.
 */
public class DSNotTradingDay {
    private Set<String> notTradingDays = new HashSet<>();

    public void update(Set<String> days) {
        notTradingDays = new HashSet<>(days);
    }
}
