package com.sytenia.stock3a.activity;

import com.sytenia.stock3a.object.down.Down50ListItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token for parsing a JSON list into List<Down50ListItem> with Gson.
 */
class ActivityHomePage$2 extends TypeToken<List<Down50ListItem>>
{
  public ActivityHomePage$2() {
  }
}
