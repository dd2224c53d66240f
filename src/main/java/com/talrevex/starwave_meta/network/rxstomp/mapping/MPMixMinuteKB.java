package com.talrevex.starwave_meta.network.rxstomp.mapping;

import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.network.rxstomp.RxStarWave;
import com.talrevex.starwave_meta.params.RFKbarField;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CETick;

import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * Builds the minute K bars of one tick from two sources merged into one stream: lists of
 * RFKbarField (history over HTTP, or live minute topics) and the live tick data (ExtendsMatchData,
 * whose bars of this tick are taken; for futures the quote RFStock0Data, which moves the newest
 * bar when its minute lies in that bar). Bars are kept by date and time, a later bar of the same
 * minute replacing the earlier one.
 * Each input gives the bars so far with their technical indicators; inputs before any bar
 * are passed through unchanged. Futures bars wait for the first quote: the screens take the
 * session's date and state from their own quote of the same topic before they read the bars.
 */
public final class MPMixMinuteKB implements Function<Object, Object> {
    public final CETick tick;
    public final ProductSymbol product;
    private final TreeMap<String, RFKbarField> bars = new TreeMap<>();
    private final TechIndexData techIndexData = new TechIndexData();
    private boolean quoted;

    public MPMixMinuteKB(CETick tick, ProductSymbol product) {
        this.tick = tick;
        this.product = product;
    }

    @Override
    public synchronized Object apply(Object item) {
        quoted |= item instanceof RFStock0Data;
        if (item instanceof List) {
            for (Object bar : (List<?>) item) {
                bars.put(RxStarWave.barKey((RFKbarField) bar), (RFKbarField) bar);
            }
        } else if (item instanceof ExtendsMatchData) {
            List<RFKbarField> today = ((ExtendsMatchData) item).getKBars2().get(tick.getMinute());
            if (today != null) {
                for (RFKbarField bar : today) {
                    bars.put(RxStarWave.barKey(bar), bar);
                }
            }
        } else if (item instanceof RFStock0Data && !bars.isEmpty()) {
            RFStock0Data quote = (RFStock0Data) item;
            RFKbarField last = bars.lastEntry().getValue();
            if (quote.price != null && quote.price > 0 && inNewestBar(quote)) {
                BigDecimal price = new BigDecimal(String.valueOf(quote.price));
                last.close = price.toPlainString();
                if (last.high == null || price.compareTo(new BigDecimal(last.high)) > 0) {
                    last.high = price.toPlainString();
                }
                if (last.low == null || price.compareTo(new BigDecimal(last.low)) < 0) {
                    last.low = price.toPlainString();
                }
            }
        }
        if (bars.isEmpty() || product.isFutureSymbol() && !quoted) {
            return item;
        }
        RFOwlData owlData = new RFOwlData();
        owlData.setTitle(new ArrayList<>(Arrays.asList("日期", "開盤價", "最高價", "最低價", "收盤價", "成交量")));
        for (RFKbarField bar : bars.values()) {
            owlData.addItem(new ArrayList<>(Arrays.asList(RxStarWave.barKey(bar), bar.open, bar.high, bar.low, bar.close, bar.volume)));
        }
        return techIndexData.getTechIndexData(owlData);
    }

    /**
     * Whether the quote's minute lies in the newest bar: its date, from the bar's hhmm on for the tick's
     * minutes. A quote of a later minute waits for that minute's bar.
     */
    private boolean inNewestBar(RFStock0Data quote) {
        String key = bars.lastKey();
        if (quote.kkmm == null || key.length() != 12 || !key.startsWith(String.valueOf(quote.yyyyMMdd))) {
            return false;
        }
        int after = minuteOfDay(quote.kkmm) - minuteOfDay(key.substring(8));
        return after >= 0 && after < Math.max(1, tick.getMinute());
    }

    private static int minuteOfDay(String hhmm) {
        int time = Integer.parseInt(hhmm);
        return time / 100 * 60 + time % 100;
    }
}
