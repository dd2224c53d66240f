package com.sytenia.stock3a.activity;

import com.sytenia.stock3a.model.HistoryItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token that keeps List<HistoryItem> after erasure for parsing.
 */
class HistoryListTypeToken extends TypeToken<List<HistoryItem>>
{
  public HistoryListTypeToken() {
  }
}
