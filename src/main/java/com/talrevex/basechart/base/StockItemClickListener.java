/*
 * Callback for a stock item click, given context, symbol and categories.
 */
package com.talrevex.basechart.base;

import android.content.Context;

import java.util.List;

public interface StockItemClickListener {
    void onStockItemClick(Context context, String symbol, List<String> categories);
}
