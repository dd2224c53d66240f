package com.talrevex.starwave_meta.common.data_source;

import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A stock's calendar events keyed by date, for the event labels of its K bars. The calendar table
 * rows are stock number, stock name, date (yyyyMMdd...), event, message and link; events of one
 * day are joined with ",".
 */
public class DSStockEvents {
    private final ProductSymbol productSymbol;

    public DSStockEvents(ProductSymbol productSymbol) {
        this.productSymbol = productSymbol;
    }

    public Single<HashMap<String, String>> single() {
        return RxOwlHttpClient.getInstance().metaApi
                .getTable(CEOwlTable.股市行事曆.tableId, productSymbol.no)
                .map(DSStockEvents::eventsByDate);
    }

    private static HashMap<String, String> eventsByDate(RFOwlData table) {
        HashMap<String, String> events = new HashMap<>();
        if (table.getData() != null) {
            for (ArrayList<String> row : table.getData()) {
                String date = row.get(2).substring(0, 8);
                String event = row.get(3);
                events.put(date, events.containsKey(date) ? events.get(date) + "," + event : event);
            }
        }
        return events;
    }
}
