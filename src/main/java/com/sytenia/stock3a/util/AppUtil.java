/*
 * Projects a table onto chosen columns. The result's titles are exactly the given names, in the
 * given order. Each raw row is rebuilt by looking up every title through raw.getValue, and rows
 * keep their original order.
 */
package com.sytenia.stock3a.util;

import com.talrevex.starwave_meta.params.RFOwlData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppUtil {

  public static RFOwlData selectColumns(RFOwlData raw, String... columns) {
    RFOwlData data = new RFOwlData();
    data.setTitle(new ArrayList<>(Arrays.asList(columns)));
    data.setData(new ArrayList<>());
    List<ArrayList<String>> rawData = raw.getData();
    // Without raw rows the result still carries the titles, but its row list is empty.
    if (rawData != null) {
      for (ArrayList<String> row : rawData) {
        ArrayList<String> item = new ArrayList<>();
        // The row is added before it is filled, but it is the same list object, so the values
        // appended below still end up in the result.
        data.addItem(item);
        for (String title : data.getTitle()) {
          item.add(raw.getValue(row, title));
        }
      }
    }
    return data;
  }
}
