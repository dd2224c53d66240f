package com.talrevex.starwave_meta.tools.functions.data_required;

import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.methods.Method1;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts a list of stock items by a value of their last quote. mSymbolNoConverter gives an item's
 * symbol number; safeGetValue gives the value to sort by (subclasses map their own field names).
 */
public abstract class AbsDataSourceRequired {
    public final Method1 mSymbolNoConverter;

    public AbsDataSourceRequired(Method1 symbolNoConverter) {
        this.mSymbolNoConverter = symbolNoConverter;
    }

    /**
     * The value of the field in the item's quote (item: the RFStock0Data of the symbol, or null);
     * the field is an RFMatchField.MatchField or RFStock0Data.Stock0Field. A missing or unreadable
     * value sorts last: the highest value when ascending, the lowest otherwise.
     */
    public float safeGetValue(Object item, String symbolNo, Object paramField, Boolean isAscending) {
        float missing = Boolean.FALSE.equals(isAscending) ? -Float.MAX_VALUE : Float.MAX_VALUE;
        String value = null;
        if (item instanceof RFStock0Data) {
            RFStock0Data data = (RFStock0Data) item;
            if (paramField instanceof RFStock0Data.Stock0Field) {
                value = data.get((RFStock0Data.Stock0Field) paramField);
            } else if (paramField instanceof RFMatchField.MatchField) {
                value = data.get((RFMatchField.MatchField) paramField);
            }
        }
        if (value == null) {
            return missing;
        }
        try {
            return Float.parseFloat(value.replace(",", "").replace("%", "").trim());
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    /**
     * Maps the last quotes (a list of RFStock0Data) to the stocks sorted by the field, smallest
     * first when isAscending is true and largest first when false, as the callers pass their
     * arrow's direction; a null direction keeps the given order. Equal values keep their order.
     */
    public final <E> Function<List, List<E>> getSortedMethod(List<E> stocks, Object paramField, Boolean isAscending) {
        return lastPrices -> {
            List<E> sorted = new ArrayList<>(stocks);
            if (isAscending == null) {
                return sorted;
            }
            Map<String, RFStock0Data> quotes = new HashMap<>();
            for (Object price : lastPrices) {
                RFStock0Data data = (RFStock0Data) price;
                quotes.put(data.stockNo, data);
            }
            IdentityHashMap<E, Float> values = new IdentityHashMap<>();
            for (E stock : sorted) {
                String symbolNo = (String) mSymbolNoConverter.invoke(stock);
                values.put(stock, safeGetValue(quotes.get(symbolNo), symbolNo, paramField, isAscending));
            }
            Collections.sort(sorted, (a, b) -> isAscending
                    ? Float.compare(values.get(a), values.get(b))
                    : Float.compare(values.get(b), values.get(a)));
            return sorted;
        };
    }
}
