/*
 * Stores asynchronous results in FragmentStrategy. Kinds 0, 1 and 2 parse a JsonArray with Gson
 * and LongShortListTypeToken into longItems, extraLongItems and shortItems. Any other kind passes
 * a ResponseBody to FragmentStrategy.updateTaiex.
 */
package com.sytenia.stock3a.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public final class StrategyDataConsumer implements Consumer {
  public final int kind;

  public final FragmentStrategy owner;

  public StrategyDataConsumer(FragmentStrategy owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void accept(Object t) {
    FragmentStrategy owner = this.owner;
    switch (this.kind) {
      case 0: {
        JsonArray array = (JsonArray) t;
        try {
          // A null result from Gson, such as for a JSON null, becomes an empty list, so a
          // successful parse never stores null.
          List list = (new Gson()).fromJson(array, (new LongShortListTypeToken()).getType());
          if (list == null) {
            list = new ArrayList();
          }
          owner.longItems = list;
        } catch (Exception e) {
          e.printStackTrace();
        }
        owner.longItems.size();
        return;
      }
      case 1: {
        JsonArray array = (JsonArray) t;
        try {
          List list = (new Gson()).fromJson(array, (new LongShortListTypeToken()).getType());
          if (list == null) {
            list = new ArrayList();
          }
          owner.extraLongItems = list;
        } catch (Exception e) {
          // If parsing fails, extraLongItems keeps its previous list.
          e.printStackTrace();
        }
        return;
      }
      case 2: {
        JsonArray array = (JsonArray) t;
        try {
          List list = (new Gson()).fromJson(array, (new LongShortListTypeToken()).getType());
          if (list == null) {
            list = new ArrayList();
          }
          owner.shortItems = list;
        } catch (Exception e) {
          e.printStackTrace();
        }
        owner.shortItems.size();
        return;
      }
      default:
        // Kinds other than 0 to 2 expect a ResponseBody, so a JsonArray here throws
        // ClassCastException.
        FragmentStrategy.updateTaiex(owner, (ResponseBody) t);
    }
  }
}
