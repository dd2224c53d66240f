package com.sytenia.stock3a.activity;

import com.sytenia.stock3a.model.HistoryItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Helper class to parse a JSON type, of a list of HistoryItem
 */
class HistoryItemListType extends TypeToken<List<HistoryItem>> {
}
