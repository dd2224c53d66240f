/*
 * Stock detail activity on top of ModelStockActivity. It supplies two custom tabs, reads the tab
 * and sub-tab to focus from the launching intent and rebuilds the stock list from JSON. Its static
 * factories write the page_category and stockData extras. parseStockWithBaseStockData reads
 * stockData back, and parseGroupWithBaseStockData decodes the inherited PAGE_CATEGORY string. On
 * destroy it detaches the app-wide chart view so another screen can host it.
 */
package com.sytenia.stock3a.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.KChartView;
import com.sytenia.stock3a.view.AnalysisView;
import com.sytenia.stock3a.view.HistoryView;
import com.google.gson.Gson;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.activity.ModelStockActivity;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;

import java.util.ArrayList;
import java.util.List;

public class ActivityStock extends ModelStockActivity
{
  /**
   * These cache the last focus names read from the extras. They stay null if the extras never
   * carried them.
   */
  public String focusTabName;
  public String focusSubTabName;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setShowTabBarList = new StockListCallback(this);
  }


  @Override
  public final void onDestroy() {
    // The chart view is one shared instance in AppApplication, so it is emptied and unhooked here
    // rather than left holding this activity's data and listener.
    super.onDestroy();
    KChartView KChartViewInstance = AppApplication.chartView;
    KChartViewInstance.SetShowInfoListener(null);
    KChartViewInstance.ClearChartData();
    // A View can have only one parent, so detaching it lets the next screen add the same chart
    // view without an error.
    if (KChartViewInstance.getParent() != null) {
      ((ViewGroup) KChartViewInstance.getParent()).removeView(KChartViewInstance);
    }
  }

  @Nullable
  @Override
  public final StockSubView createCustomStockSubView(String tablTitle) {
    // Only the two titles below get custom views, and any other tab title returns null.
    switch (tablTitle) {
      case "分析": {
        return new AnalysisView(this.mContext, this.getLifecycle());
      }

      case "觸及紀錄": {
        return new HistoryView(this.mContext, this.getLifecycle());
      }
      default:
        return null;
    }
  }

  @Override
  public final String getFocusTagName() {
    // If the extra is absent, the value from an earlier call is returned, or null if there was
    // none.
    if (this.getIntent().getExtras().containsKey("focusTabName")) {
      this.focusTabName = this.getIntent().getExtras().getString("focusTabName");
    }
    return this.focusTabName;
  }


  @Override
  public final String getFocusSubTagName() {
    // Same lookup as getFocusTagName, applied to the sub-tab extra.
    if (this.getIntent().getExtras().containsKey("focusSubTabName")) {
      this.focusSubTabName = this.getIntent().getExtras().getString("focusSubTabName");
    }
    return this.focusSubTabName;
  }

  @Override
  public final void goStockAdd(ProductSymbol stockInfo) {
    // Any failure while building the data or opening the add flow is printed and swallowed.
    try {
      BaseStockData baseStockData = new BaseStockData(stockInfo.no);
      BaseUtil.goStockAdd(this.mContext, baseStockData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  /**
   * When the stock's exchange number is "3", this removes the 分析 tab from names in place, so names
   * must support removal. Other exchanges leave the list unchanged.
   */
  public static void removeAnalysisTabIfNeeded(ActivityStock self, List<?> names) {
    String exchgNo = self.productSymbol.exchangeNo;
    if ("3".equals(exchgNo)) {
      names.remove("分析");
    }
  }

  public static Intent createIntent(@NonNull Context context, @NonNull ArrayList symbolList,
    @NonNull BaseStockData baseStockData) {
    // The symbols are copied into a Group and sent as JSON under page_category.
    Group pageCategory = new Group();
    pageCategory.stockList = new ArrayList<>();
    pageCategory.stockList.addAll(symbolList);

    Intent intent = new Intent(context, ActivityStock.class);
    intent.putExtra("page_category", new Gson().toJson(pageCategory));
    // stockData is sent as a Serializable extra and read back in parseStockWithBaseStockData.
    intent.putExtra("stockData", baseStockData);
    return intent;
  }

  public static Intent createIntentWithSubTab(@NonNull Context context,
    @NonNull ArrayList symbolList, @NonNull BaseStockData baseStockData, @NonNull String focusedSubTab) {
    Group pageCategory = new Group();
    pageCategory.stockList = new ArrayList<>();
    pageCategory.stockList.addAll(symbolList);

    Intent intent = new Intent(context, ActivityStock.class);
    intent.putExtra("page_category", new Gson().toJson(pageCategory));
    intent.putExtra("stockData", baseStockData);
    // Forces the K線 tab and focuses the given sub-tab inside it.
    intent.putExtra("focusTabName", "K線");
    intent.putExtra("focusSubTabName", focusedSubTab);
    return intent;
  }

  @Override
  public final List<String> parseGroupWithBaseStockData(Intent intent) {
    // Decodes the inherited PAGE_CATEGORY string, not the intent argument. A group whose entries
    // have stock_no "A" and "B" gives ["A", "B"], and a null or empty group gives an empty list.
    Group pagecate = new Gson().fromJson(PAGE_CATEGORY, Group.class);
    List<String> stockNoList = new ArrayList<>();
    if (pagecate != null && !AppUtil.isEmpty(pagecate.stockList)) {
      for (int k = 0; k < pagecate.stockList.size(); k++) {
        stockNoList.add(pagecate.stockList.get(k).stock_no);
      }
    }
    return stockNoList;
  }

  @Override
  public final String parseStockWithBaseStockData(Intent intent) {
    // Reads from this activity's own intent rather than from the parameter.
    return ((BaseStockData) this.getIntent().getSerializableExtra("stockData")).stock_no;
  }

  @Override
  public final void initTitleView() {
    // The title background drawable is looked up by the mipmap name app_title_bg.
    contentView.titleView
      .setBackgroundResource(ResourceProvider.getMipmap("app_title_bg", this.mContext));
  }

  @Override
  public final void initContentView() {
  }
}
