/*
 * A stock-analysis panel. initView inflates the layout into a MyScrollView and wires click
 * handlers that offer the purchase dialog to non-subscribers. start clears every shown value and
 * calls setValue, which fills rank, radar scores and rate from app-wide caches. start then
 * launches three lifecycle-bound requests whose results arrive through AnalysisConsumer instances
 * tagged 0, 1 and 2. binding is null until initView has run, so setValue, start and every setter
 * depend on that order. disposables ties the requests together, and it is cleared on each start
 * and on release.
 */
package com.sytenia.stock3a.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import app.ui.LifecycleFlowableConverter;
import app.ui.StoreDownloadListener;
import app.ui.ViewStreams;
import app.rx.ErrorConsumer;
import app.rx.lifecycle.LifecycleOwnerHolder;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.databinding.ItemStockAnalysisBinding;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.object.analysis.MyScrollView;
import com.sytenia.stock3a.object.analysis.PEPBView;
import com.sytenia.stock3a.object.down.Down50ListItem;
import com.sytenia.stock3a.object.favorite.view.RSIValue;
import com.sytenia.stock3a.util.ValueParser;
import com.google.gson.Gson;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.client.OwlReportApi;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.methods.Method0;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class AnalysisView extends BaseLinearLayout implements StockSubView {

  /**
   * Created in getContentView during initView.
   */
  public ItemStockAnalysisBinding binding;
  /**
   * Scopes every subscription made in start. setLifecycle must be called before start to affect
   * new requests.
   */
  public Lifecycle lifecycle;
  /**
   * The click handlers for btn3a and btnTimeMachine read this field when clicked, so they always
   * use the latest symbol.
   */
  public String stockNo;

  public static final int defaultIndex = 0;
  /**
   * Records which tab pepbview currently shows. selectPeTab and selectPbTab keep it in step.
   */
  public boolean peTabSelected = true;
  /**
   * start resets both percents to 0. The tab selectors push the matching percent into pepbview.
   */
  public double pePercent;
  public double pbPercent;
  /**
   * The ranking entry for stockNo, or null when the chosen cache lacks it.
   */
  public Down50ListItem listItem;
  /**
   * Holds the request subscriptions. clear, rather than dispose, keeps the container reusable for
   * the next start.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Only stores lifecycle; the layout and binding are built in initView.
   */
  public AnalysisView(Context context, Lifecycle lifecycle) {
    super(context);
    this.lifecycle = lifecycle;
  }

  public void setLifecycle(Lifecycle lifecycle) {
    this.lifecycle = lifecycle;
  }

  @Override
  public final void initView() {
    baseView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.rfbackground));
    baseView.setOrientation(LinearLayout.VERTICAL);

    LinearLayoutCompat.LayoutParams params1 = new LinearLayoutCompat.LayoutParams(
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    // Adding the content view creates binding, so every binding access below must stay after this
    // line.
    baseView.addView(getContentView(), params1);
    binding.radarView.setWrapTitle(false);
    binding.radarView.setTextSize(14);
    // The lock state is read once here, while the click handlers below recheck the subscription on
    // every click.
    binding.radarView.setLock(!BaseUtil.isSubscribe(mContext));
    binding.medium.setLock(!BaseUtil.isSubscribe(mContext));

    binding.radarView.setOnClickListener(v -> {
      if (!BaseUtil.isSubscribe(mContext)) BaseUtil.popUpPurchasingDialog(mContext);
    });
    binding.medium.setOnClickListener(v -> {
      if (!BaseUtil.isSubscribe(mContext)) BaseUtil.popUpPurchasingDialog(mContext);
    });
    // For subscribers, the radar, medium and top-50 row handlers do nothing.
    binding.downListRl.setOnClickListener(v -> {
      if (!BaseUtil.isSubscribe(mContext)) {
        BaseUtil.popUpPurchasingDialog(mContext);
      }
    });
    binding.peTab.setOnClickListener(v -> selectPeTab());
    binding.pbTab.setOnClickListener(v -> selectPbTab());
    // setValue replaces this handler with one that also opens the time-machine link for
    // subscribers.
    binding.btnTimeMachine.setOnClickListener(v -> {
      if (!BaseUtil.isSubscribe(mContext)) {
        BaseUtil.popUpPurchasingDialog(mContext);
      }
    });
  }

  /**
   * Highlights the PE tab, clears the PB background and shows pePercent. selectPbTab mirrors this
   * with the right-hand background and pbPercent.
   */
  void selectPeTab() {
    binding.peTab.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_analysis_tab_left));
    binding.pbTab.setBackground(null);
    binding.pepbview.setPercent(pePercent);
    peTabSelected = true;
  }

  void selectPbTab() {
    binding.peTab.setBackground(null);
    binding.pbTab.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_analysis_tab_right));
    binding.pepbview.setPercent(pbPercent);
    peTabSelected = false;
  }

  /**
   * Height hints, status callbacks and sub-tab names are all ignored by this panel.
   */
  @Override
  public final void setDefaultHeight(int height1, int height2) {

  }

  @Override
  public final boolean isScrollable() {
    return false;
  }

  @Override
  public void setStatusChangedListener(Method0<Void> callback) {
  }

  @Override
  public void setSubTabName(String subTab) {

  }

  /**
   * start resets the medium chart with an empty list.
   */
  public void setRsi(List<RSIValue> datas) {
    binding.medium.setData(datas);
  }

  /**
   * Formats with two decimals in the device locale: 3.14159f shows as 3.14, or 3,14 where the
   * comma is the decimal sign. If formatting fails, the field is cleared. setPB, setEPS, setROE
   * and setROA follow the same pattern.
   */
  public void setPE(float rt) {
    try {
      binding.pe.setText(String.format(Locale.getDefault(), "%.2f", rt));
    } catch (Exception e) {
      e.printStackTrace();
      binding.pe.setText("");
    }
  }

  public void setPB(float rt) {
    try {
      binding.pb.setText(String.format(Locale.getDefault(), "%.2f", rt));
    } catch (Exception e) {
      e.printStackTrace();
      binding.pb.setText("");
    }
  }

  public void setEPS(float eps) {
    try {
      binding.eps.setText(String.format(Locale.getDefault(), "%.2f", eps));
    } catch (Exception e) {
      e.printStackTrace();
      binding.eps.setText("");
    }
  }

  public void setROE(float rt) {
    try {
      binding.roe.setText(String.format(Locale.getDefault(), "%.2f", rt));
    } catch (Exception e) {
      e.printStackTrace();
      binding.roe.setText("");
    }
  }

  public void setROA(float rt) {
    try {
      binding.roa.setText(String.format(Locale.getDefault(), "%.2f", rt));
    } catch (Exception e) {
      e.printStackTrace();
      binding.roa.setText("");
    }
  }

  @Override
  public Object getContainer() {
    return null;
  }

  @SuppressLint("ClickableViewAccessibility")
  private View getContentView() {
    LinearLayoutCompat.LayoutParams params1 = new LinearLayoutCompat.LayoutParams(
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    MyScrollView scrollView = new MyScrollView(mContext);
    // Inflated without a parent so that the scroll view can host the root with match-width,
    // wrap-height params.
    binding = ItemStockAnalysisBinding.inflate(LayoutInflater.from(mContext), null, false);
    scrollView.addView(binding.getRoot(), params1);
    binding.radarView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // The lock icon's visibility is decided once, when the content is built.
    binding.lockIcon.setVisibility(BaseUtil.isSubscribe(mContext) ? View.GONE : View.VISIBLE);
    // For subscribers, a click saves stockNo in AppApplication.lastMessage and opens the home page
    // with push_type 3. Non-subscribers only get the purchase dialog.
    binding.btn3a.setOnClickListener(v -> {
      if (!BaseUtil.isSubscribe(mContext)) {
        BaseUtil.popUpPurchasingDialog(mContext);
        return;
      }
      AppApplication.lastMessage = stockNo;
      Bundle bundle = new Bundle();
      bundle.putInt("push_type", 3);
      BaseUtil.jumpToHomePage(getContext(), bundle);
    });
    // Touches on the medium chart are routed to a ScrollTouchListener that holds this scroll view.
    binding.medium.setOnTouchListener(new ScrollTouchListener(scrollView));
    return scrollView;
  }

  /**
   * Fills the rank text, six radar scores, top-50 row visibility and rate for stockNo, then
   * installs the time-machine click handler.
   */
  public void setValue(String stockNo) {
    this.stockNo = stockNo;
    ConcurrentHashMap<String, Down50ListItem> saved = null;
    // When isExchangeTwo is true for the symbol, the lookup uses AppApplication.listeners;
    // otherwise it uses sharedCache. A missing map or key leaves listItem null.
    if (AppApplication.isExchangeTwo(StockInfoLoader.getInstance().safeGet(stockNo))) {
      saved = AppApplication.listeners;
      if (saved == null || !saved.containsKey(stockNo)) {
        listItem = null;
      } else {
        listItem = saved.get(stockNo);
      }
    } else {
      saved = AppApplication.sharedCache;
      if (saved == null || !saved.containsKey(stockNo)) {
        listItem = null;
      } else {
        listItem = saved.get(stockNo);
      }
    }
    Gson gson = new Gson();
    gson.toJson(listItem);
    float yy, ss, pb, favor, roa, jsjz;
    {
      // Each score stays at 999 when there is no entry or no text for it. Text that is present but
      // unparsable becomes 0 through parseFloatOrZero instead.
      yy = 999;
      ss = 999;
      pb = 999;
      favor = 999;
      roa = 999;
      jsjz = 999;
      // Without an entry, downNo keeps its existing text, which start has already cleared.
      if (listItem != null) {
        binding.downNo.setText(listItem.rank);
        if (!TextUtils.isEmpty(listItem.rank殖利率)) {
          yy = ValueParser.parseFloatOrZero(listItem.rank殖利率);
        }
        if (!TextUtils.isEmpty(listItem.rank股價營收比)) {
          ss = ValueParser.parseFloatOrZero(listItem.rank股價營收比);
        }
        if (!TextUtils.isEmpty(listItem.rank企業價值倍數)) {
          pb = ValueParser.parseFloatOrZero(listItem.rank企業價值倍數);
        }
        if (!TextUtils.isEmpty(listItem.rank股東權益)) {
          favor = ValueParser.parseFloatOrZero(listItem.rank股東權益);
        }
        if (!TextUtils.isEmpty(listItem.rank毛利率)) {
          roa = ValueParser.parseFloatOrZero(listItem.rank毛利率);
        }
        if (!TextUtils.isEmpty(listItem.rank資本回報)) {
          jsjz = ValueParser.parseFloatOrZero(listItem.rank資本回報);
        }
        binding.radarView.setScores(yy, ss, pb, favor, roa, jsjz);
      }
    }
    // the top-50 list entry is shown only to subscribers whose stock ranks 50 or better
    int downListVisibility = View.INVISIBLE;
    if (BaseUtil.isSubscribe(mContext) && listItem != null) {
      int rank = 0;
      // Example: a rank of "37" makes the row visible, while "120" leaves it invisible.
      if (!TextUtils.isEmpty(listItem.rank) && !"null".equals(listItem.rank)) {
        try {
          rank = Integer.parseInt(listItem.rank);
        } catch (Exception e) {
          rank = 0;
        }
      }
      if (rank <= 50) {
        downListVisibility = View.VISIBLE;
      }
    }
    // INVISIBLE, not GONE, so the row keeps its space in the layout when hidden.
    binding.downListRl.setVisibility(downListVisibility);
    // This runs for every symbol, so a missing entry resets the radar to all 999.
    binding.radarView.setScores(yy, ss, pb, favor, roa, jsjz);
    // The rate changes only when configMap has an entry for stockNo. If the %.2f format rejects
    // the stored value, the field is cleared.
    if (AppApplication.configMap != null && AppApplication.configMap.containsKey(stockNo)) {
      try {
        binding.rate.setText(String.format(Locale.getDefault(), "%.2f", AppApplication.configMap.get(stockNo)));
      } catch (Exception e) {
        e.printStackTrace();
        binding.rate.setText("");
      }
    }
    // Replaces the handler set in initView. The link is built from stockNo at click time. If no
    // installed app handles the intent, startActivity throws, and the user is offered a store
    // download instead.
    binding.btnTimeMachine.setOnClickListener(v -> {
      if (!BaseUtil.isSubscribe(mContext)) {
        BaseUtil.popUpPurchasingDialog(mContext);
        return;
      }
      Context context = mContext;
      String code = stockNo;
      String scheme = "galaxy://timemachine/" + code;
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        context.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
        AlertDialogUtil.showMessageAlert(context, "是否前往商店下載「台股時光機」", context.getString(R.string.alert_button_ok), false, new StoreDownloadListener(context, 0));
      }
    });
  }

  @Override
  public final void start(RxGatewayStarwave gateway, ProductSymbol product) {
    // Resets every value and chart first, so nothing from the previous symbol stays visible while
    // the requests run.
    stockNo = "";
    listItem = null;
    pePercent = 0;
    pbPercent = 0;

    binding.downNo.setText("");
    binding.eps.setText("");
    binding.pe.setText("");
    binding.pb.setText("");
    binding.roa.setText("");
    binding.roe.setText("");
    binding.rate.setText("");
    PEPBView pepbview = binding.pepbview;
    pepbview.percent = 0.0;
    pepbview.invalidate();
    // 999 matches the no-data score used in setValue.
    binding.radarView.setScores(999, 999, 999, 999, 999, 999);
    binding.medium.setData(new ArrayList<>());

    // setValue reads only app caches, so this part shows before any network result arrives.
    setValue(product.no);
    CompositeDisposable disposables = AnalysisView.this.disposables;
    // Disposing the subscriptions from an earlier start stops late results for the old symbol from
    // reaching this view.
    disposables.clear();

    OwlReportApi reportApi = AppApplication.reportApi;
    CEOwlTable quarterTable = CEOwlTable.個股季財報資訊;
    // Stream 0 zips three getCmoneyData calls through LayoutCallback. quarterTable and dailyKTable
    // are passed 1 as the last argument, and the third table gets no count. The combined result
    // goes to AnalysisConsumer tag 0, and errors go to ErrorConsumer(13).
    Single quarterData = reportApi.getCmoneyData(quarterTable.tableId, product.no, 1);
    CEOwlTable dailyKTable = CEOwlTable.個股日K;
    Flowable flowable = ViewStreams.onMainThread(Single.zip(quarterData,
            AppApplication.reportApi.getCmoneyData(dailyKTable.tableId, product.no, 1),
            AppApplication.reportApi.getCmoneyData(CEOwlTable.多股ROE與ROA.tableId, product.no),
            new LayoutCallback(this)).toFlowable());
    // Each subscription is bound to lifecycle through LifecycleFlowableConverter and also kept in
    // disposables. It therefore ends with the lifecycle, on the next start or on release,
    // whichever comes first.
    disposables.add(((ObservableSubscribeProxy) flowable.as(new LifecycleFlowableConverter(new LifecycleOwnerHolder(lifecycle))))
            .subscribe(new AnalysisConsumer(this, 0), new ErrorConsumer(13)));

    // Stream 1 requests the same two tables with 8 and 240 in place of 1. The result goes to tag
    // 1, and errors go to code 14.
    Flowable flowable1 = ViewStreams.onMainThread(Single.zip(
            AppApplication.reportApi.getCmoneyData(quarterTable.tableId, product.no, 8),
            AppApplication.reportApi.getCmoneyData(dailyKTable.tableId, product.no, 240),
            new LayoutCallback(this)).toFlowable());
    disposables.add(((ObservableSubscribeProxy) flowable1.as(new LifecycleFlowableConverter(new LifecycleOwnerHolder(lifecycle))))
            .subscribe(new AnalysisConsumer(this, 1), new ErrorConsumer(14)));

    // Stream 2 fetches OHLC values for the symbol with "90" and routes them to tag 2, with errors
    // going to code 15.
    Flowable flowable2 = ViewStreams.onMainThread(RxLogicHttpClient.getApi().getOhlcValues(product.no, "90").toFlowable());
    disposables.add(((ObservableSubscribeProxy) flowable2.as(new LifecycleFlowableConverter(new LifecycleOwnerHolder(lifecycle))))
            .subscribe(new AnalysisConsumer(this, 2), new ErrorConsumer(15)));
  }

  // Places val relative to pe1 in buckets 1..20 (4% steps from 61.8% to 133.8%), -1 if none matches
  public static double rangeBucket(double pe1, float val) {
    // Example with pe1 = 10: val 6 is at most 6.18 and gives 1, val 10 falls in (9.78, 10.18] and
    // gives 11, and val 14 exceeds 13.38 and gives 20. A NaN val fails every comparison, so it
    // reaches the final return.
    if (val <= pe1 * 0.618) return 1;
    if (val > pe1 * 0.618 && val <= pe1 * 0.658) return 2;
    if (val > pe1 * 0.658 && val <= pe1 * 0.698) return 3;
    if (val > pe1 * 0.698 && val <= pe1 * 0.738) return 4;
    if (val > pe1 * 0.738 && val <= pe1 * 0.778) return 5;
    if (val > pe1 * 0.778 && val <= pe1 * 0.818) return 6;
    if (val > pe1 * 0.818 && val <= pe1 * 0.858) return 7;
    if (val > pe1 * 0.858 && val <= pe1 * 0.898) return 8;
    if (val > pe1 * 0.898 && val <= pe1 * 0.938) return 9;
    if (val > pe1 * 0.938 && val <= pe1 * 0.978) return 10;
    if (val > pe1 * 0.978 && val <= pe1 * 1.018) return 11;
    if (val > pe1 * 1.018 && val <= pe1 * 1.058) return 12;
    if (val > pe1 * 1.058 && val <= pe1 * 1.098) return 13;
    if (val > pe1 * 1.098 && val <= pe1 * 1.138) return 14;
    if (val > pe1 * 1.138 && val <= pe1 * 1.178) return 15;
    if (val > pe1 * 1.178 && val <= pe1 * 1.218) return 16;
    if (val > pe1 * 1.218 && val <= pe1 * 1.258) return 17;
    if (val > pe1 * 1.258 && val <= pe1 * 1.298) return 18;
    if (val > pe1 * 1.298 && val <= pe1 * 1.338) return 19;
    if (val > pe1 * 1.338) return 20;
    return -1;
  }

  /**
   * Rounds half up only past two decimals of the float's own decimal text, so 2.71828 comes out
   * as 2.72, while 1.5 stays 1.5. A null argument throws.
   */
  public static float roundToTwoDecimals(Float f) {
    // Float.toString yields the shortest text that reads back as the same float, so the scale
    // counts only the visible digits.
    BigDecimal bd = new BigDecimal(Float.toString(f));

    if (bd.scale() > 2) {
      // floatValue converts back to binary, so the result is the nearest float to 2.72, not an
      // exact decimal.
      return bd.setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    return bd.floatValue();
  }

  @Override
  public final void release() {
    // Only the request subscriptions are dropped. Because the cleared container stays usable, a
    // later start can reuse this view.
    if (disposables != null) disposables.clear();
  }

}
