/*
 * Parses a JSON array of Down50ListItem records and stores each item in one of three maps on
 * AppApplication, keyed by the item's symbol. The type chosen at construction picks the map: 0
 * fills listeners, 1 fills pendingRequests, and every other value fills sharedCache. This consumer
 * only puts items and never removes them, so entries from earlier arrays stay.
 */
package com.sytenia.stock3a.activity;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.object.down.Down50ListItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

public final class StockListConsumer implements Consumer {
    public final int type;
    public final ActivityHomePage page;

    public StockListConsumer(ActivityHomePage activityHomePage, int i) {
        this.type = i;
        this.page = activityHomePage;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i = this.type;
        ActivityHomePage activityHomePage = this.page;
        switch (i) {
            case 0:
                JsonArray jsonArray = (JsonArray) obj;
                int i2 = ActivityHomePage.DEFAULT_VALUE;
                // The getClass call throws if the page is null. No branch uses the page for
                // anything else.
                activityHomePage.getClass();
                // The token's generic type lets Gson build Down50ListItem elements, and the cast
                // in the loop relies on that. An empty array stores nothing.
                Iterator it = ((List) new Gson().fromJson(jsonArray, new Down50ListTypeToken().getType())).iterator();
                while (it.hasNext()) {
                    Down50ListItem down50ListItem = (Down50ListItem) it.next();
                    AppApplication.listeners.put(down50ListItem.symbol, down50ListItem);
                }
                return;
            case 1:
                JsonArray jsonArray2 = (JsonArray) obj;
                int i3 = ActivityHomePage.DEFAULT_VALUE;
                activityHomePage.getClass();
                // Same as type 0, but with pendingRequests as the target.
                Iterator it2 = ((List) new Gson().fromJson(jsonArray2, new Down50ListTypeToken().getType())).iterator();
                while (it2.hasNext()) {
                    Down50ListItem down50ListItem2 = (Down50ListItem) it2.next();
                    AppApplication.pendingRequests.put(down50ListItem2.symbol, down50ListItem2);
                }
                return;
            // Any type other than 0 or 1 lands here, including negative values.
            default:
                JsonArray jsonArray3 = (JsonArray) obj;
                int i4 = ActivityHomePage.DEFAULT_VALUE;
                activityHomePage.getClass();
                Iterator it3 = ((List) new Gson().fromJson(jsonArray3, new Down50ListTypeToken().getType())).iterator();
                while (it3.hasNext()) {
                    Down50ListItem down50ListItem3 = (Down50ListItem) it3.next();
                    AppApplication.sharedCache.put(down50ListItem3.symbol, down50ListItem3);
                }
                return;
        }
    }
}
