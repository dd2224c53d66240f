/*
 * Gson type token that carries the List<Down50ListItem> type for deserializing JSON.
 */
package com.sytenia.stock3a.activity;

import com.sytenia.stock3a.object.down.Down50ListItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class Down50ListTypeToken extends TypeToken<List<Down50ListItem>>
{
  public Down50ListTypeToken() {
  }
}
