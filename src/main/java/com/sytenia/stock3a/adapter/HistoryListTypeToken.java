/*
 * Gson type token that carries List<HistoryItem>, so fromJson can build typed history records.
 */
package com.sytenia.stock3a.adapter;

import com.sytenia.stock3a.model.HistoryItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HistoryListTypeToken extends TypeToken<List<HistoryItem>> {

    public HistoryListTypeToken() {
    }

}
