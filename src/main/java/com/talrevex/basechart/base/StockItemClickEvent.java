/*
 * Routes stock item clicks through one process-wide listener held by a lazily created singleton.
 * Whichever getInstance call runs first fixes the listener; the no-argument form installs a
 * default that opens an activity by action name, and later calls cannot replace it.
 */
package com.talrevex.basechart.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.List;

public class StockItemClickEvent {
    private static StockItemClickEvent instance;
    private static StockItemClickListener listener;

    public static synchronized StockItemClickEvent getInstance() {
        if (instance == null) {
            instance = new StockItemClickEvent((context, symbol, categories) -> startStockActivity(context, symbol, categories));
        }
        return instance;
    }

    public static synchronized StockItemClickEvent getInstance(StockItemClickListener newListener) {
        if (instance == null) {
            instance = new StockItemClickEvent(newListener);
        }
        return instance;
    }

    private StockItemClickEvent(StockItemClickListener stockItemClickListener) {
        StockItemClickEvent.listener = stockItemClickListener;
    }

    private static void startStockActivity(Context context, String symbol, List<String> categories) {
        String packageName = ((Activity)context).getApplication().getPackageName();
        // Implicit action built from the app package, so package x.y gives "x.y.stock"; the
        // context must be an Activity, and the categories travel as a Gson JSON array string.
        final Intent intent = new Intent(String.format("%s.stock", packageName));
        intent.putExtra("model_category", new Gson().toJson(categories));
        intent.putExtra("model_symbol", symbol);
        context.startActivity(intent);
    }

    public void onStockItemClick(Context context, String symbol, List<String> categories) {
        listener.onStockItemClick(context, symbol, categories);
    }
}
