package com.sytenia.stock3a.activity;

import com.sytenia.stock3a.object.down.Down50ListItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<Down50ListItem> so Gson keeps the element type.
 */
class ActivityHomePage$3 extends TypeToken<List<Down50ListItem>>
{
  public ActivityHomePage$3() {
  }
}
