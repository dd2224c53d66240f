/*
 * Industry screen that passes single-stock adds and multi-stock add dialogs to BaseUtil. Before
 * opening the dialog, it converts sector and concept rows into search results.
 */
package com.sytenia.stock3a.activity;

import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.activity.ModelStockIndustryActivity;
import com.talrevex.starwave_meta.params.RFConceptSymbol;
import com.talrevex.starwave_meta.params.RFMainSectorStock;

import java.util.ArrayList;
import java.util.List;

public class ActivityStockIndustry extends ModelStockIndustryActivity
{

  @Override
  public final void goStockAdd(String stockNo) {
    // Exceptions while wrapping the number or opening the add flow are printed and dropped.
    try {
      BaseStockData baseStockData = new BaseStockData(stockNo);
      BaseUtil.goStockAdd(this, baseStockData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void showAddStockListDialog(List<Object> list) {
    List<SearchResult> symbolResults = new ArrayList<>();
    // One result is added for each input entry. An entry of neither known type still becomes a
    // result with an empty symbol and name.
    for (Object obj : list) {
      String symbol = "";
      String name = "";
      if (obj instanceof RFMainSectorStock) {
        symbol = ((RFMainSectorStock) obj).symbol;
        name = ((RFMainSectorStock) obj).name;
      } else {
        if (obj instanceof RFConceptSymbol) {
          symbol = ((RFConceptSymbol) obj).symbol;
          name = ((RFConceptSymbol) obj).name;
        }
      }
      SearchResult searchResult = new SearchResult();
      searchResult.no = symbol;
      searchResult.name = name;
      symbolResults.add(searchResult);
    }
    BaseUtil.showAddStockListDialog(this.mContext, symbolResults);
  }
}
