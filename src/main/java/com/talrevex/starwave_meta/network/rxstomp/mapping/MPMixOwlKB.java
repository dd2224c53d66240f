/*
 * Keeps the latest K-bar table it receives, then turns each later quote or day-bar update into a
 * row in that table's column layout and writes it onto the stored table, which it returns instead
 * of the input. apply is synchronized because every call reads and changes that one table.
 */
package com.talrevex.starwave_meta.network.rxstomp.mapping;

import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.params.RFKbarField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CETick;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps day / week / month K bars (from MPOwlKBParser) up to date with the live quote: today's
 * open, high, low, price and total volume replace today's day bar (or add it), and are merged
 * into the last week or month bar. Quotes before the bars arrive are passed through unchanged.
 */
public final class MPMixOwlKB implements Function<Object, Object> {
    public final CETick tick;
    public final ProductSymbol product;
    /**
     * Null until a K-bar table arrives; later items update this one object.
     */
    private TechIndexData.TechnicalIndexData data;

    public MPMixOwlKB(CETick tick, ProductSymbol product) {
        this.tick = tick;
        this.product = product;
    }

    @Override
    public synchronized Object apply(Object item) {
        if (item instanceof TechIndexData.TechnicalIndexData) {
            data = (TechIndexData.TechnicalIndexData) item;
            return data;
        }
        if (data == null) {
            return item;
        }
        // A row as wide as the table's titles; cells this method does not set stay null.
        ArrayList<String> row = new ArrayList<>(Arrays.asList(new String[data.getTitle().size()]));
        if (item instanceof RFStock0Data) {
            RFStock0Data quote = (RFStock0Data) item;
            // An untraded or undated quote leaves the table as it is.
            if (quote.price == null || quote.price <= 0 || quote.yyyyMMdd == null) {
                return data;
            }
            row.set(0, quote.yyyyMMdd);
            row.set(1, String.valueOf(quote.open));
            row.set(2, String.valueOf(quote.high));
            row.set(3, String.valueOf(quote.low));
            row.set(4, String.valueOf(quote.price));
            row.set(6, String.valueOf(quote.total));
        } else if (item instanceof ExtendsMatchData) {
            // 1440 minutes: the day bar built from today's ticks
            List<RFKbarField> dayBars = ((ExtendsMatchData) item).getKBars2().get(1440);
            if (dayBars == null || dayBars.isEmpty()) {
                return data;
            }
            // The newest day bar holds today's values.
            RFKbarField bar = dayBars.get(dayBars.size() - 1);
            row.set(0, bar.date);
            row.set(1, bar.open);
            row.set(2, bar.high);
            row.set(3, bar.low);
            row.set(4, bar.close);
            row.set(6, bar.volume);
        } else {
            return data;
        }
        int count = data.getCount();
        String lastDate = count > 0 ? data.getDate(count - 1) : null;
        // Day bars get one row per date; week and month bars take today into their last row.
        if (tick.getMinute() == CETick.TickDay.getMinute()) {
            // Same date as the last row: today's bar is replaced; a new date appends a row.
            if (row.get(0).equals(lastDate)) {
                data.replaceData(count - 1, row);
            } else {
                data.addItem(row);
            }
        } else if (lastDate != null) {
            data.mergeLastkData(row, false);
        } else {
            // An empty table has no bar to merge into, so the row becomes the first bar.
            data.addItem(row);
        }
        return data;
    }
}
