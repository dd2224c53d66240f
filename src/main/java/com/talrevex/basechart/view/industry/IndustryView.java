/*
 * Builds an Android screen that lists sector rankings and shows each sector as a bar row with its
 * change figures. The 多/空 tab picks whether the long or the short ranking endpoint is fetched over
 * RxJava. connect() creates the disposable set and issues the first request; each response or
 * error posts another reload a minute later through the shared Handler, and disconnect() cancels
 * both. Responses become IndustryCash rows in buildLongRanking or buildShortRanking on an IO
 * thread, then refreshIndustryList sorts them, hands them to the adapter and keeps a copy in
 * defaultIndustryCashList. Title buttons switch the display between 淨流 and 淨比, and the sort bar
 * picks a column and direction through currentSort.
 */
package com.talrevex.basechart.view.industry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.base.SortListView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.item.Industry;
import com.talrevex.basechart.item.IndustryCash;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFMainSectorLongRanking;
import com.talrevex.starwave_meta.params.RFMainSectorShortRanking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IndustryView
  extends BaseLinearLayout
{
  /**
   * Copy of the last refreshed list in its default order, restored when the sort bar goes back to
   * no sort; its contents are replaced, never the list object.
   */
  private List<IndustryCash> defaultIndustryCashList = new ArrayList();
  /**
   * Holds the in-flight ranking request; created in connect() and set to null in disconnect(), so
   * it exists only while the view is connected.
   */
  private CompositeDisposable disposes;
  /**
   * Carries the delayed reload; callers remove every pending message before posting, so at most
   * one reload is queued.
   */
  private Handler handler = new Handler();
  /**
   * True selects the long ranking and the up colour for the selected mode button; false selects
   * the short ranking and the down colour.
   */
  private boolean isMulti = true;
  private IndustryCashAdapter industryCashAdapter;
  private RecyclerView industryRecycleView;
  private LinearLayout cashFlowButton;
  private LinearLayout cashRatioButton;
  /**
   * The sort column the user picked with a non-None status; null means rows fall back to ordering
   * by sort1's text.
   */
  private SortItemView currentSort;
  /**
   * First item of the sort bar; its text is switched between 淨流 and 淨比 by the mode buttons and
   * acts as the default sort key.
   */
  private SortItemView sort1;
  /**
   * Routes sortListByConditions straight to sortList, so both paths sort in place and push the
   * list to the adapter.
   */
  private StockIndustryCashListener sortListener = this::sortList;
  private ModelTabBar tabBar;
  // Reloads the ranking; rescheduled one minute after every refresh.
  private Runnable renewListRunnable = this::requestSectorRanking;
  
  /**
   * Only the layout is built here; no data is requested until connect() is called.
   */
  public IndustryView(Context context) {
    super(context, ResourceTag.產業多空內頁);
    setView();
  }
  
  /**
   * Clearing first cancels any request still in flight, so a slow reply for the previous tab
   * cannot overwrite the list for the new one. connect() must have run first, since disposes is
   * null before it and after disconnect(). A failed request schedules the next reload in a minute.
   */
  private void getSectorRanking() {
    disposes.clear();
    if (isMulti) {
      // subscribeOn puts both the network call and buildLongRanking on an IO thread; observeOn
      // brings the result back to the main thread before it touches views.
      disposes.add(RxOwlHttpClient.getInstance().metaApi.getMainSectorLongRanking().map(IndustryView::buildLongRanking).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshIndustryList, this::onRankingError));
    } else {
    	// Same pipeline as the long branch, but it uses the short ranking endpoint and
    	// buildShortRanking.
    	disposes.add(RxOwlHttpClient.getInstance().metaApi.getMainSectorShortRanking().map(IndustryView::buildShortRanking).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshIndustryList, this::onRankingError));
    }
  }

  /**
   * Must run after setTitle and setIndustryListView, which create the buttons and the adapter
   * dereferenced here.
   */
  private void initListener() {
    cashFlowButton.setOnClickListener(this::onCashFlowClick);
    cashRatioButton.setOnClickListener(this::onRatioClick);
    industryCashAdapter.setIndustryClick(this::openIndustryDetail);
  }
  
  /**
   * Converts each raw element to an IndustryCash row, then stamps every row with the list-wide
   * maxima the bars are scaled against. An element that fails the cast is dropped. An empty input
   * gives an empty list.
   */
  public static List buildLongRanking(List universal) throws Exception {
    ArrayList result = new ArrayList();
    // Keeps the sign of the largest-magnitude flow: for flows 3 and -5, the value ends as -5.
    float selfMaxCashFlow = 0.0f;
    float maxCashRatio = 0.0f;
    for (int i = 0; i < universal.size(); i++) {
      try {
        RFMainSectorLongRanking mainSectorLongRanking = (RFMainSectorLongRanking) universal.get(i);
        IndustryCash cash = new IndustryCash();
        cash.industryName = mainSectorLongRanking.名稱;
        cash.cashRatio = mainSectorLongRanking.淨比;
        cash.cashFlow = mainSectorLongRanking.淨流;
        cash.diff = mainSectorLongRanking.漲跌;
        cash.diffPercent = mainSectorLongRanking.漲跌幅;
        // The row is added before the flow is parsed, so a bad or null 淨流 still leaves the row in
        // the list without a parsed selfCashFlow.
        result.add(cash);
        try {
          if (mainSectorLongRanking.淨流.contains("億")) {
            // Amounts ending in 億 are taken as they are, e.g. "1.5億" gives 1.5.
            cash.selfCashFlow = Float.parseFloat(mainSectorLongRanking.淨流.replace("億", ""));
          } else if (mainSectorLongRanking.淨流.contains("萬")) {
            // Amounts ending in 萬 are divided by 10000 to land on the 億 scale, e.g. "3000萬" gives
            // 0.3; a value with neither suffix leaves selfCashFlow untouched.
            cash.selfCashFlow = Float.parseFloat(mainSectorLongRanking.淨流.replace("萬", "")) / 10000f;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // maxCashRatio is the largest magnitude of the ratios.
        maxCashRatio = Math.max(Math.abs(cash.getRatio()), maxCashRatio);
        // Compares magnitudes but stores the signed value, so the maximum can be negative.
        if (Math.abs(cash.selfCashFlow) > Math.abs(selfMaxCashFlow)) {
          selfMaxCashFlow = cash.selfCashFlow;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // A second pass is needed because the maxima are only final once every row has been read;
    // every row gets the same pair.
    Iterator<IndustryCash> iterator = result.iterator();
    while (iterator.hasNext()) {
    	IndustryCash cash = iterator.next();
      cash.setMaxCashFlow(selfMaxCashFlow);
      cash.setMaxCashRatio(maxCashRatio);
    }
    return result;
  }

  /**
   * Mirrors buildLongRanking step for step for the short ranking type, with the same suffix
   * scaling, maxima and failure handling.
   */
  public static List buildShortRanking(List universal) throws Exception {
    ArrayList result = new ArrayList();
    float selfMaxCashFlow = 0.0f;
    float maxCashRatio = 0.0f;
    for (int i = 0; i < universal.size(); i++) {
      try {
    	  RFMainSectorShortRanking mainSectorShortRanking = (RFMainSectorShortRanking) universal.get(i);
        IndustryCash cash = new IndustryCash();
        cash.industryName = mainSectorShortRanking.名稱;
        cash.cashRatio = mainSectorShortRanking.淨比;
        cash.cashFlow = mainSectorShortRanking.淨流;
        cash.diff = mainSectorShortRanking.漲跌;
        cash.diffPercent = mainSectorShortRanking.漲跌幅;
        result.add(cash);
        try {
          if (mainSectorShortRanking.淨流.contains("億")) {
            cash.selfCashFlow = Float.parseFloat(mainSectorShortRanking.淨流.replace("億", ""));
          } else if (mainSectorShortRanking.淨流.contains("萬")) {
            cash.selfCashFlow = Float.parseFloat(mainSectorShortRanking.淨流.replace("萬", "")) / 10000f;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        maxCashRatio = Math.max(Math.abs(cash.getRatio()), maxCashRatio);
        if (Math.abs(cash.selfCashFlow) > Math.abs(selfMaxCashFlow)) {
          selfMaxCashFlow = cash.selfCashFlow;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    Iterator<IndustryCash> iterator = result.iterator();
    while (iterator.hasNext()) {
    	IndustryCash cash = iterator.next();
      cash.setMaxCashFlow(selfMaxCashFlow);
      cash.setMaxCashRatio(maxCashRatio);
    }
    return result;
  }

  /**
   * switchMode re-sorts the adapter's list by 淨流. The refresh call then applies any active sort
   * column, restarts the reload timer and snapshots the result as the default order.
   */
  private void onCashFlowClick(View cashFlowView) {
    resetButtonStyle(true);
    sort1.setText("淨流");
    industryCashAdapter.switchMode(IndustryCashType.淨流);
    refreshIndustryList(industryCashAdapter.industryCashList);
  }

  /**
   * Same as onCashFlowClick but for 淨比; the highlighted button is swapped by passing false to
   * resetButtonStyle.
   */
  private void onRatioClick(View cashRatioView) {
    resetButtonStyle(false);
    sort1.setText("淨比");
    industryCashAdapter.switchMode(IndustryCashType.淨比);
    refreshIndustryList(industryCashAdapter.industryCashList);
  }

  private void openIndustryDetail(Industry industry) {
    // Builds an implicit intent whose action is the application package name followed by
    // ".stock_industry"; the cast requires mContext to be an Activity.
    Intent intent = new Intent(String.format("%s.stock_industry", ((Activity)mContext).getApplication().getPackageName()));
    intent.putExtra("industryName", industry.industryTypeName);
    intent.putExtra("isMain", true);
    // CLEAR_TOP together with REORDER_TO_FRONT brings an existing detail screen forward instead of
    // stacking another one.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    mContext.startActivity(intent);
  }

  /**
   * Target of renewListRunnable, so a scheduled reload follows the same path as a manual request,
   * including the tab's current long/short choice.
   */
  private void requestSectorRanking() {
    getSectorRanking();
  }

  /**
   * An error still keeps the minute-by-minute polling alive, because the failed attempt schedules
   * the next one.
   */
  private void onRankingError(Throwable e) {
    e.printStackTrace();
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(renewListRunnable, 60000);
  }

  /**
   * Strips "%" and parses the rest, e.g. "3.2%" gives 3.2. Non-numeric text yields NaN, which
   * Float.compare ranks above every number. NaN rows therefore go last in ascending order and
   * first in descending order.
   */
  private static float parsePercent(String text) {
    try {
      return Float.parseFloat(text.replace("%", ""));
    } catch (NumberFormatException e) {
      return Float.NaN;
    }
  }

  /**
   * Only the tab index decides: 0 selects the long ranking, 1 the short one, and any other index
   * does nothing.
   */
  private void onTabTouch(TextView tabItem, int index, MotionEvent event, int tabIndex) {
    switch (index) {
      case 0:
        switchMultiEmpty(true);
        break;
      case 1:
        switchMultiEmpty(false);
        break;
    }
  }

  private int compareByDiffPercent(IndustryCash cash1, IndustryCash cash2) {
    // Both values are parsed before the status check; a non-numeric diffPercent counts as NaN.
    float parseD = parsePercent(cash1.diffPercent);
    float parseD1 = parsePercent(cash2.diffPercent);
    // Returning 0 for every pair leaves the list in its incoming order, because Collections.sort
    // is stable.
    if ((currentSort == null) || (currentSort.getStatus() == SortItemView.Status.None)) {
      return 0;
    } else if (currentSort.getStatus() == SortItemView.Status.Ascending) {
      return Float.compare(parseD, parseD1);
    } else {
      return Float.compare(parseD1, parseD);
    }
  }

  /**
   * Normalises both flows to 萬 magnitudes before comparing, e.g. "-1.2億" gives 12000 and "800萬"
   * gives 800. A value with neither suffix counts as 0, and with no active sort it orders largest
   * first.
   */
  private int compareByCashFlow(IndustryCash cash1, IndustryCash cash2) {
    float c1cashflow = 0.0f;
    float c2cashflow = 0.0f;
    if (cash1.cashFlow.contains("億")) {
      c1cashflow = Math.abs(Float.parseFloat(cash1.cashFlow.replace("億", "")) * 10000f);
    } else if (cash1.cashFlow.contains("萬")) {
      c1cashflow = Math.abs(Float.parseFloat(cash1.cashFlow.replace("萬", "")));
    }
    if (cash2.cashFlow.contains("億")) {
      c2cashflow = Math.abs(Float.parseFloat(cash2.cashFlow.replace("億", "")) * 10000f);
    } else if (cash2.cashFlow.contains("萬")) {
      c2cashflow = Math.abs(Float.parseFloat(cash2.cashFlow.replace("萬", "")));
    }
    // No sort and Descending give the same order, so the default list shows the biggest flows at
    // the top whatever their sign.
    if ((currentSort == null) || (currentSort.getStatus() == SortItemView.Status.None)) {
      return Float.compare(c2cashflow, c1cashflow);
    } else if (currentSort.getStatus() == SortItemView.Status.Ascending) {
      return Float.compare(c1cashflow, c2cashflow);
    } else {
      return Float.compare(c2cashflow, c1cashflow);
    }
  }

  /**
   * Compares absolute ratio values after removing "%", e.g. "-4.5%" ranks above "3%" when
   * descending; no active sort also means descending.
   */
  private int compareByCashRatio(IndustryCash cash1, IndustryCash cash2) {
    float parseD = Math.abs(Float.parseFloat(cash1.cashRatio.replace("%", "")));
    float parseD1 = Math.abs(Float.parseFloat(cash2.cashRatio.replace("%", "")));
    if ((currentSort == null) || (currentSort.getStatus() == SortItemView.Status.None)) {
      return Float.compare(parseD1, parseD);
    } else if (currentSort.getStatus() == SortItemView.Status.Ascending) {
      return Float.compare(parseD, parseD1);
    } else {
      return Float.compare(parseD1, parseD);
    }
  }

  /**
   * Only one reload is ever pending: earlier callbacks are removed before the next one is posted
   * 60 s out. The mode buttons also call this, which restarts the minute.
   */
  // Entry points used by the extracted listeners (IndustryCashComparator, IndustryViewCallbacks,
  // IndustryListConsumer, IndustryClickHandler).
  public static int compareByDiffPercent(IndustryView view, IndustryCash cash1, IndustryCash cash2) {
    return view.compareByDiffPercent(cash1, cash2);
  }

  public static int compareByCashFlow(IndustryView view, IndustryCash cash1, IndustryCash cash2) {
    return view.compareByCashFlow(cash1, cash2);
  }

  public static int compareByCashRatio(IndustryView view, IndustryCash cash1, IndustryCash cash2) {
    return view.compareByCashRatio(cash1, cash2);
  }

  /**
   * Forwards to sortList, which sorts the given list in place and makes it the adapter's list.
   */
  public static void sortListBy(IndustryView view, String sortType, List<IndustryCash> industrys) {
    view.sortList(sortType, industrys);
  }

  public static void openIndustryDetail(IndustryView view, Industry industry) {
    view.openIndustryDetail(industry);
  }

  public static void onTabTouch(IndustryView view, TextView tabItem, int index, MotionEvent event, int tabIndex) {
    view.onTabTouch(tabItem, index, event, tabIndex);
  }

  public static void refreshList(IndustryView view, List<IndustryCash> industrys) {
    view.refreshIndustryList(industrys);
  }

  public static void onCashFlowClick(IndustryView view, View cashFlowView) {
    view.onCashFlowClick(cashFlowView);
  }

  public static void onRatioClick(IndustryView view, View cashRatioView) {
    view.onRatioClick(cashRatioView);
  }

  /**
   * Shared by network results and the mode buttons.
   */
  private void refreshIndustryList(List<IndustryCash> industrys) {
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(renewListRunnable, 60000);
    // An active sort column wins; otherwise rows fall back to sort1's text, which is 淨流 or 淨比
    // depending on the mode.
    if (currentSort != null) {
      sortListener.sortListByConditions(currentSort.getText(), industrys);
    } else {
      sortList(sort1.getText(), industrys);
    }
    // The snapshot is taken after sorting, so a later return to no sort restores this order rather
    // than the raw response order.
    setDefaultIndustryCashList(industrys);
  }

  /**
   * The selected button gets a fill and border in the up or down colour picked by isMulti; the
   * other gets a transparent fill with a white border.
   */
  private void resetButtonStyle(boolean isCashFlowSelected) {
    GradientDrawable cashRatioDrawable = new GradientDrawable();
    cashRatioDrawable.setColor(Color.TRANSPARENT);
    cashRatioDrawable.setCornerRadius(Utils.convertDpToPixel(4.0f, mContext));
    cashRatioDrawable.setStroke(Utils.convertDpToPixel(1.5f, mContext), Color.WHITE);

    GradientDrawable cashFlowDrawable = new GradientDrawable();
    cashFlowDrawable.setColor(isMulti ? this.resource.color漲() : this.resource.color跌());
    cashFlowDrawable.setCornerRadius(Utils.convertDpToPixel(4, mContext));
    cashFlowDrawable.setStroke(Utils.convertDpToPixel(1.5f, mContext), isMulti ? this.resource.color漲() : this.resource.color跌());

    if (isCashFlowSelected) {
      cashRatioButton.setBackground(cashRatioDrawable);
      cashFlowButton.setBackground(cashFlowDrawable);
    } else {
      cashRatioButton.setBackground(cashFlowDrawable);
      cashFlowButton.setBackground(cashRatioDrawable);
    }
  }

  private void setIndustryListView() {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    industryRecycleView = new RecyclerView(mContext);
    industryCashAdapter = new IndustryCashAdapter(mContext);
    industryRecycleView.setAdapter(industryCashAdapter);
    industryRecycleView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
    baseView.addView(industryRecycleView, layoutParams);
    // The cast requires line_divider to be a shape drawable; its colour is recoloured from the
    // screen's settings.
    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.line_divider);
    drawable.setColor(ModelSetting.Factory.getImageOrColor("產業多空_分隔線_c"));
    DividerItemDecoration divider = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
    divider.setDrawable(drawable);
    industryRecycleView.addItemDecoration(divider);
  }

  private void setSortView() {
    ArrayList<String> items = new ArrayList<>(Arrays.asList("淨流", "漲跌"));
    // Clicks go through a DelayClickListener built with 500.
    SortListView sortListView = new SortListView(mContext, items, new DelayClickListener(500) {
      @Override
      public void onNClick(View view) {
    	SortItemView sortItemView = (SortItemView) view;
        // Going back to None clears currentSort and sorts a fresh copy of the snapshot. The copy
        // matters because the adapter keeps and later sorts this list in place, which would
        // otherwise reorder the snapshot itself.
        if (sortItemView.getStatus() == SortItemView.Status.None) {
          currentSort = null;
          ArrayList<IndustryCash> copiedList = new ArrayList<>();
          copiedList.addAll(IndustryView.this.defaultIndustryCashList);
          sortList(sort1.getText(), copiedList);
        } else {
          currentSort = sortItemView;
          // A chosen column sorts the adapter's live list in place, so the current rows are
          // reordered rather than reloaded.
          sortListener.sortListByConditions(sortItemView.getText(), industryCashAdapter.getList());
        }
      }
    });
    // Taking the first item ties sort1 to the 淨流 column, whose text the mode buttons later rename.
    sort1 = sortListView.sortItemViews.get(0);
    baseView.addView(sortListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(32, mContext)));
  }

  private void setTabListView() {
    ArrayList<String> tabTexts = new ArrayList<>(Arrays.asList("多", "空"));
    TabBarSetting setting = (TabBarSetting) ModelSetting.Factory.getObject("產業多空_多空TabBar設定_o");
    (tabBar = new ModelTabBar(mContext, setting) {
      @Override
      public void nonFocusStyleWithOutTabBarSetting(TextView tab) {
        tab.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_nonfocus));
        tab.setTextColor(ContextCompat.getColor(mContext, R.color.type3_tab_text_unclick));
      }

      @Override
      public void takeFocusStyleWithOutTabBarSetting(TextView tab) {
        tab.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_focus));
        tab.setTextColor(ContextCompat.getColor(mContext, R.color.type3_tab_text_click));
      }
    }).setDataSource(tabTexts, this::onTabTouch, 0);
    tabBar.showDivider(ContextCompat.getColor(mContext, R.color.type3_tab_line), Utils.convertDpToPixel(10, mContext));
    tabBar.setShowType(2);
    tabBar.setAutoResize(false);
    tabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.type3_tab_bg));
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40, mContext));
    baseView.addView(tabBar, layoutParams);
  }

  private void setTitle() {
    TitleView titleView = new TitleView(mContext, "產業多空");
    titleView.showBackButton(null);
    baseView.addView(titleView);
    ViewGroup rightContainer = titleView.getRightCustomLayout();
    RelativeLayout.LayoutParams cashRatioLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mResizeUtil.scaleY(30));
    cashRatioLayout.addRule(RelativeLayout.CENTER_VERTICAL);
    cashRatioLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    cashRatioLayout.setMargins(Utils.convertDpToPixel(6, mContext), 0, Utils.convertDpToPixel(6, mContext), 0);
    cashRatioButton = new LinearLayout(mContext);
    // The id must be set before cashFlowLayout refers to it with LEFT_OF, which places the flow
    // button just left of the ratio button.
    cashRatioButton.setId(2);
    cashRatioButton.setOrientation(LinearLayout.HORIZONTAL);
    rightContainer.addView(cashRatioButton, cashRatioLayout);
    LinearLayout.LayoutParams cashRatioTextLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    cashRatioTextLayout.setMargins(mResizeUtil.scaleX(5), 0, mResizeUtil.scaleX(5), 0);
    cashRatioTextLayout.gravity = Gravity.CENTER;
    TextView cashRatioText = new TextView(mContext);
    cashRatioText.setTextColor(Color.WHITE);
    cashRatioText.setText("淨比");
    cashRatioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    cashRatioButton.addView(cashRatioText, cashRatioTextLayout);
    cashRatioButton.setTag(false);
    ModelSetting.Style.setMiddleBoldText(cashRatioText);
    RelativeLayout.LayoutParams cashFlowLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mResizeUtil.scaleY(30));
    cashFlowLayout.addRule(RelativeLayout.CENTER_VERTICAL);
    cashFlowLayout.addRule(RelativeLayout.LEFT_OF, cashRatioButton.getId());
    cashFlowLayout.setMargins(Utils.convertDpToPixel(6, mContext), 0, 0, 0);
    cashFlowButton = new LinearLayout(mContext);
    cashFlowButton.setOrientation(LinearLayout.HORIZONTAL);
    rightContainer.addView(cashFlowButton, cashFlowLayout);
    LinearLayout.LayoutParams cashFlowTextLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    cashFlowTextLayout.setMargins(mResizeUtil.scaleX(5), 0, mResizeUtil.scaleX(5), 0);
    cashFlowTextLayout.gravity = Gravity.CENTER;
    TextView cashFlowText = new TextView(mContext);
    cashFlowText.setTextColor(Color.WHITE);
    cashFlowText.setText("淨流");
    cashFlowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    cashFlowButton.addView(cashFlowText, cashFlowTextLayout);
    cashFlowButton.setTag(true);
    ModelSetting.Style.setMiddleBoldText(cashFlowText);
    // Starts with 淨流 highlighted, matching sort1's text and the adapter's default type.
    resetButtonStyle(true);
  }

  /**
   * Order matters: children stack top to bottom in the order added, and initListener needs the
   * buttons and adapter created by the calls before it.
   */
  private void setView() {
    baseView.setOrientation(LinearLayout.VERTICAL);
    baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
    setTitle();
    setTabListView();
    setSortView();
    setIndustryListView();
    initListener();
  }

  /**
   * Sorts the given list in place and hands that same object to the adapter. An unrecognised key
   * leaves the order unchanged but still refreshes the adapter.
   */
  private void sortList(String sortType, List<IndustryCash> industrys) {
    if ("漲跌".equals(sortType)) {
      Collections.sort(industrys, this::compareByDiffPercent);
    } else if ("淨流".equals(sortType)) {
      Collections.sort(industrys, this::compareByCashFlow);
    } else if ("淨比".equals(sortType)) {
      Collections.sort(industrys, this::compareByCashRatio);
    }
    industryCashAdapter.setList(industrys);
  }

  private void switchMultiEmpty(boolean isMulti) {
    this.isMulti = isMulti;
    // Keeps whichever mode is showing highlighted, now in the colour for the new side.
    resetButtonStyle("淨流".equals(sort1.getText()));
    // Clearing inside getSectorRanking drops any reply still pending for the other side before the
    // new request starts.
    getSectorRanking();
  }

  
  /**
   * Resources are initialised before the first request. The disposable set must exist before
   * getSectorRanking, which clears and adds to it.
   */
  public void connect() {
    ModelSetting.Factory.initResource(ResourceTag.產業多空內頁);
    disposes = new CompositeDisposable();
    getSectorRanking();
  }

  /**
   * A disposed CompositeDisposable cannot take new requests, so it is dropped here and connect()
   * makes a new one. The null check makes a second call harmless.
   */
  public void disconnect() {
    handler.removeCallbacksAndMessages(null);
    if (disposes != null) {
      disposes.dispose();
      disposes = null;
    }
  }
  
  /**
   * Copies the contents, so later in-place sorts of the passed list leave the snapshot as it is.
   */
  public void setDefaultIndustryCashList(List<IndustryCash> defaultIndustryCashList) {
    this.defaultIndustryCashList.clear();
    this.defaultIndustryCashList.addAll(defaultIndustryCashList);
  }
  
  public interface IndustryClickListener {
    void onClick(Industry industry);
  }
  
  /**
   * Displays rows from a list it holds by reference. The outer view sorts that list in place, so
   * the adapter depends on notifyDataSetChanged being called afterwards.
   */
  public class IndustryCashAdapter extends RecyclerView.Adapter<IndustryCashAdapter.IndustryViewHolder> {
    private Context context;
    /**
     * Starts empty, so the adapter shows nothing until the first setList call.
     */
    private List<IndustryCash> industryCashList = new ArrayList();
    /**
     * Decides whether rows show the 淨流 or the 淨比 figure and bar; starts on 淨流 to match the
     * highlighted button.
     */
    private IndustryCashType industryCashType = IndustryCashType.淨流;
    private IndustryClickListener industryListener;

    public IndustryCashAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getItemCount() {
      return industryCashList.size();
    }

    public List<IndustryCash> getList() {
      return industryCashList;
    }

    public void setIndustryClick(IndustryClickListener listener) {
      industryListener = listener;
    }

    /**
     * Keeps the caller's list object itself and redraws every row.
     */
    public void setList(List<IndustryCash> universal) {
      industryCashList = universal;
      notifyDataSetChanged();
    }

    /**
     * Re-sorts the current rows by the new mode's key; sortList then passes the same list back
     * through setList, which redraws.
     */
    public void switchMode(IndustryCashType type) {
      industryCashType = type;
      if (type == IndustryCashType.淨比) {
        sortList("淨比", industryCashList);
      } else {
        sortList("淨流", industryCashList);
      }
    }

    @Override
    public void onBindViewHolder(@NonNull IndustryViewHolder holder, int position) {
    	IndustryCash cash = industryCashList.get(position);
      try {
        holder.percentView.setIndustryName(cash.industryName);
        holder.diffView.setText(String.format("%s\n(%s)", cash.diff, cash.diffPercent));
        // The bar colour follows the row's selfCashFlow, whichever mode is showing.
        holder.percentView.setColor(AppUtil.getPriceColor(resource, cash.selfCashFlow));
        if (industryCashType == IndustryCashType.淨比) {
          holder.percentView.setShowText(cash.cashRatio);
          // Bar length is the ratio's magnitude as a percentage of the largest, e.g. -2 against a
          // maximum of 8 gives 25.
          holder.percentView.setValue(Math.abs(cash.getRatio()) / cash.getMaxCashRatio() * 100f);
        } else {
          holder.percentView.setShowText(cash.cashFlow);
          // Flow mode takes its bar length from IndustryCash itself, unlike ratio mode, which
          // computes it here.
          holder.percentView.setValue(cash.getPercent());
        }
        // If diff fails to parse, the catch below skips only the colour; the text and bar set
        // above stay.
        int diffColor = AppUtil.getPriceColor(resource, Float.parseFloat(cash.diff));
        holder.diffView.setTextColor(diffColor);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Set outside the try so a row stays clickable even when binding failed. Each bind replaces
      // the recycled view's listener with one that captures this row's cash.
      holder.itemView.setOnClickListener(new DelayClickListener(1500) {
        @Override
        public void onNClick(View v) {
        	// Only the sector name is carried to the click handler.
        	Industry industry = new Industry();
          industry.industryTypeName = cash.industryName;
          if (industryListener != null) {
            industryListener.onClick(industry);
          }
        }
      });
    }

    @Override
    @NonNull
    public IndustryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // A bare LinearLayout; the holder's constructor builds the row's children and depends on
      // this type for its casts.
      View view = new LinearLayout(context);
      return new IndustryViewHolder(view);
    }

    public class IndustryViewHolder extends RecyclerView.ViewHolder {
      public TextView diffView;
      public IndustryPercentView percentView;

      public IndustryViewHolder(@NonNull View itemView) {
        super(itemView);
        ((LinearLayout) itemView).setOrientation(LinearLayout.HORIZONTAL);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, context)));
        LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        percentParams.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 lets the bar area take the width left over after diffView.
        percentParams.weight = 1;
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        ((LinearLayout) itemView).addView(relativeLayout, percentParams);
        RelativeLayout.LayoutParams percentItemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        percentItemParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        percentItemParams.addRule(RelativeLayout.CENTER_VERTICAL);
        percentItemParams.setMargins(Utils.convertDpToPixel(10, context), Utils.convertDpToPixel(10, context), Utils.convertDpToPixel(5, context), Utils.convertDpToPixel(10, context));
        percentView = new IndustryPercentView(context);
        percentView.setColor(ModelSetting.Factory.getImageOrColor("產業多空_比例文字_c"), ModelSetting.Factory.getImageOrColor("產業多空_產業名稱文字_c"));
        // Gives new rows the up colour; onBindViewHolder replaces it from each row's flow.
        percentView.setColor(resource.color漲());
        relativeLayout.addView(percentView, percentItemParams);
        LinearLayout.LayoutParams diffParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        diffParams.setMargins(0, 0, Utils.convertDpToPixel(15, context), 0);
        diffParams.gravity = Gravity.CENTER_VERTICAL;
        // Shows diff with diffPercent in brackets on a second line, right of the bar.
        diffView = new TextView(context);
        diffView.setGravity(Gravity.CENTER);
        diffView.setTextColor(Color.WHITE);
        diffView.setTypeface(Typeface.DEFAULT_BOLD);
        ((LinearLayout) itemView).addView(diffView, diffParams);
      }
    }
  }
  
  /**
   * Its single method is met by sortList through the sortListener field.
   */
  public interface StockIndustryCashListener {
    void sortListByConditions(String sortType, List<IndustryCash> list);
  }

  /**
   * Picks the figure shown in each row and the sort key the mode buttons apply.
   */
  public enum IndustryCashType {
    淨流,
    淨比
  }
}
