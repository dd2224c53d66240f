/*
 * Gson type token carrying the List<HistoryItem> type used when parsing history.
 */
package com.sytenia.stock3a.view;

import com.sytenia.stock3a.model.HistoryItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HistoryItemTypeToken extends TypeToken<List<HistoryItem>> {
}
