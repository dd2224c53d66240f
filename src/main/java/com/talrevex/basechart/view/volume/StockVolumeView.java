/*
 * Builds and drives a stock price-volume panel with three pages: a price-volume chart with a
 * day-range selector and an info line, a price-ratio list, and a trade-detail list. start()
 * subscribes to a quote snapshot and a minute-trend poll, then switchVolume() maps the chosen day
 * range to a key and requests today's ticks and match list plus the history sums. Results are
 * cached in fields (stockData, owlData, detailList and the price-to-volume maps in
 * allPriceAmountData), so switching pages can redraw from cache. Network work is mapped on io
 * threads and all view updates run on the main thread.
 */
package com.talrevex.basechart.view.volume;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.talrevex.basechart.R;
import com.talrevex.basechart.StockContainer;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.client.RxPollings;
import com.talrevex.basechart.item.StockDetail;
import com.talrevex.basechart.item.VolumeRatio;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.view.base.ModelGraphBase;
import com.talrevex.chart.view.base.ModelTrendView;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFMatchsData;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFPriceVolume;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

/**
 * 個股價量
 */
@SuppressWarnings("ALL")
public class StockVolumeView extends BaseLinearLayout implements StockSubView {

    /**
     * Built once in setDayTabBar but placed in volumeLayout only while the price-volume page is
     * shown.
     */
    private ModelTabBar dayTabBar;
    public TextView immediateText;
    private LinearLayout volumeLayout;
    public VolumeRatioView volumeRatioView;
    public TransactionView transactionView;
    public ModelTrendView trendView;
    private RxGatewayStarwave rxStarwave;
    private ProductSymbol symbol;
    private RFStock0Data stockData;
    private RFOwlData owlData;
    private List<String> detailList;
    /**
     * Key 1 holds today's price-to-volume map from storeMatchData; keys 3, 5, 10, 20, 60 and 120
     * hold the sums from parseHistoryPriceAmount. It is synchronized because both writers run in
     * map() on io threads while refreshPriceAmount reads it on the main thread.
     */
    private Map<Integer, Map<Float, Long>> allPriceAmountData = Collections.synchronizedMap(new HashMap<>());
    /**
     * Label of the selected day tab; switchVolume and setDefaultView both match on these exact
     * strings, and release keeps it so the next start restores the same tab.
     */
    private String currentPriceAmountTag = "今日";
    /**
     * Text of the selected function tab; refreshStock0 and updateDetailItems compare it with the
     * literal labels to decide what to push.
     */
    private String currentPage = "分價量";
    /**
     * Key into allPriceAmountData for the second chart series, set only by switchVolume.
     */
    private int currentPriceAmount = 1;
    /**
     * The first group holds the snapshot and trend streams from start; the second holds the
     * per-switch match and history requests and is replaced on every callStock0Match.
     */
    private CompositeDisposable disposeVolumeStock0 = new CompositeDisposable(), disposeVolume = new CompositeDisposable();

    public StockVolumeView(Context context) {
        super(context, ResourceTag.個股價量);
    }

    @Override
    public void initView(){
        // The two list pages must exist before setView, and setTouchListener and
        // switchToVolumeAmountView need trendView, dayTabBar and immediateText, which setView
        // creates.
        volumeRatioView = new VolumeRatioView(mContext);
        transactionView = new TransactionView(mContext);
        setView(priceAmountDayListener);
        setTouchListener(touchFocusListener);
        switchToVolumeAmountView();
    }

    @Override
    public Object getContainer() {
        // No container object is exposed; callers get null.
        return null;
    }

    /**
     * Adds the function tab bar and volumeLayout to baseView, then creates the day tab bar, info
     * text and chart without attaching them; switchToVolumeAmountView attaches them.
     */
    private void setView(StockContainer.TabListener dayTabListener) {
        baseView.setPadding(0, Utils.convertDpToPixel(8, mContext), 0, 0);
        baseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        baseView.setOrientation(LinearLayout.VERTICAL);
        //Set TabBar
        setFuncTabBar();
        setDayTabBar(dayTabListener);

        //Immediate
        LinearLayout.LayoutParams iv1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(20, mContext));
        iv1Params.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
        immediateText = new TextView(mContext);
        immediateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        immediateText.setLayoutParams(iv1Params);
        immediateText.setSingleLine();
        ModelSetting.Style.setBoldText(immediateText);
        //Chart
        LinearLayout.LayoutParams iv2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the chart take the height left under the day tabs and the 20 dp info row.
        iv2Params.weight = 1;
        iv2Params.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(5, mContext));
        iv2Params.gravity = Gravity.CENTER;

        // Runs before the chart is constructed so the info-box background key is already
        // registered.
        initChartView();
        trendView = new ModelTrendView(mContext);
        trendView.setTrendViewType(ModelTrendView.Type.個股價量);
        trendView.setPaintTodayBar(ModelSetting.Factory.getImageOrColor("個股價量_分價量今日Bar未選取背景色_c"), ModelSetting.Factory.getImageOrColor("個股價量_分價量今日Bar選取背景色_c"));
        trendView.setPaintNdayBar(ModelSetting.Factory.getImageOrColor("個股價量_分價量N日Bar未選取背景色_c"), ModelSetting.Factory.getImageOrColor("個股價量_分價量N日Bar選取背景色_c"));
        trendView.setPaintVolume(ModelSetting.Factory.getImageOrColor("個股價量_分價量查價框標題文字_c"), ModelSetting.Factory.getImageOrColor("個股價量_分價量查價框數值文字_c"));
        trendView.setTextSize(12);
        trendView.setLayoutParams(iv2Params);
        // A double tap on the chart shows the tick-amount info box.
        trendView.setCrossDoubleClickListener(this::showCrossInfoBox);
    }

    @Override
    public void setSubTabName(String name) {

    }

    @Override
    public void setDefaultHeight(int parentHeight, int statusHeight) {

    }

    @Override
    public void start(RxGatewayStarwave rxGatewayStarwave, ProductSymbol productSymbol) {
        // The gateway and symbol stored here are used later by callStock0Match and refreshStock0,
        // so start must run before any day-tab change.
        ModelSetting.Factory.initResource(ResourceTag.個股價量);
        this.rxStarwave = rxGatewayStarwave;
        this.symbol = productSymbol;

        // A disposed CompositeDisposable disposes anything added afterwards at once, so a fresh
        // one is needed; disposing first also cancels the previous symbol's streams.
        disposeVolumeStock0.dispose();
        disposeVolumeStock0 = new CompositeDisposable();
        // Errors in these two streams go to RxJava's global error handler rather than to this
        // view.
        disposeVolumeStock0.add(rxStarwave.stock0(symbol).subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshStock0, Functions.ERROR_CONSUMER));
        disposeVolumeStock0.add(RxPollings.trend(symbol).subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshTrendView, Functions.ERROR_CONSUMER));
        // Restores focus to the remembered day tab, so a new symbol keeps the last chosen range.
        setDefaultView(currentPriceAmountTag);
        // Sets chart mode and key for that range and starts the match and history requests.
        switchVolume();
    }

    @Override
    public void release() {
        // Clears owlData so refreshMatchInfo skips the chart until the next trend poll arrives.
        owlData = null;
        disposeVolume.dispose();
        disposeVolume.clear();
        disposeVolumeStock0.dispose();
        disposeVolumeStock0.clear();
        // Drops both today's and history maps; they are refilled by the next callStock0Match.
        allPriceAmountData.clear();
        detailList = null;
        trendView.setReset();
        trendView.clearSelected();
        trendView.clearDraw();
        volumeRatioView.release();
        transactionView.release();
    }

    @Override
    public boolean isScrollable(){
        return false;
    }

    @Override
    public void setStatusChangedListener(Method0<Void> statusChangedListener) {

    }

    /**
     * Tab order 分價量, 分價比, 交易明細 gives indices 0, 1 and 2, which onFuncTabClick switches on.
     * volumeLayout is also created here, so this must run before any switchTo* method.
     */
    private void setFuncTabBar() {
        TabBarSetting funcModel = (TabBarSetting) ModelSetting.Factory.getObject("個股價量_功能列TabBar設定_o");
        ArrayList<String> funcTabNames = new ArrayList<>(Arrays.asList("分價量", "分價比", "交易明細"));
        ModelTabBar funcTab = new ModelTabBar(mContext, funcModel) {

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.type3_tab_text_click));
                textView.setBackgroundResource(R.drawable.bg_volume_tabbar_focus);
            }

            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.type3_tab_text_unclick));
                textView.setBackgroundResource(R.drawable.bg_volume_tabbar_nonfocus);
            }

            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int index, Object item) {
                super.onBindViewHolder(holder, index, item);
                ModelSetting.Style.setMiddleBoldText(holder.txt);
            }
        };
        funcTab.setDataSource(funcTabNames, this::onFuncTabClick, 0);
        LinearLayout.LayoutParams funcParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36, mContext));
        funcTab.setShowType(2);
        funcTab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.type3_tab_bg));
        funcTab.showDivider(ContextCompat.getColor(mContext, R.color.type3_tab_line), Utils.convertDpToPixel(10, mContext));
        funcTab.setAutoResize(false);
        baseView.addView(funcTab, funcParams);

        LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        volumeLayout = new LinearLayout(mContext);
        volumeLayout.setOrientation(LinearLayout.VERTICAL);
        volumeLayout.setBackgroundColor(getResources().getColor(R.color.volume_bg));
        baseView.addView(volumeLayout, dayParams);
    }

    /**
     * The seven labels must stay in the same order as the indices in setDefaultView and the
     * strings in switchVolume. A click resolves the label by index and hands it to dayTabListener.
     */
    private void setDayTabBar(final StockContainer.TabListener dayTabListener) {
        TabBarSetting dayModel = (TabBarSetting) ModelSetting.Factory.getObject("個股價量_累N日列TabBar設定_o");
        final ArrayList<String> showDays = new ArrayList<>(Arrays.asList("今日", "累3日", "累5日", "累10日", "累20日", "累60日", "累120日"));
        dayTabBar = new ModelTabBar(mContext, dayModel) {

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(mContext.getResources().getColor(R.color.type2_tab_text_click));
            }

            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(mContext.getResources().getColor(R.color.type2_tab_text_unclick));
            }

            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int index, Object item) {
                super.onBindViewHolder(holder, index, item);
                holder.txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        };
        dayTabBar.setDataSource(showDays, (textView, index, motionEvent, i1) -> onDayTabClick(dayTabListener, showDays, textView, index, motionEvent, i1), 0);
        LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(20, mContext));
        dayTabBar.setMargin(dayParams, 0, Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
        dayTabBar.setBackgroundColor(mContext.getResources().getColor(R.color.type2_tab_bg));
        dayTabBar.setShowType(0);
        dayTabBar.setAutoResize(false);
        dayTabBar.setLayoutParams(dayParams);
    }

    /**
     * Pushes the current snapshot to the two list pages, then cancels any unfinished match and
     * history requests from the previous switch before issuing new ones.
     */
    private void callStock0Match() {
        setDetailItem();

        disposeVolume.clear();
        disposeVolume = new CompositeDisposable();

        // storeMatchData caches ticks and details on the io thread; the progress indicator is
        // dismissed after each emission and again when the stream ends or is cancelled;
        // onMatchDataReceived then redraws on the main thread.
        disposeVolume.add(rxStarwave.stock0_match(symbol).
            map(this::storeMatchData).subscribeOn(Schedulers.io()).
            doOnSubscribe(this::showMatchProgress).
            observeOn(AndroidSchedulers.mainThread()).
            doAfterNext(StockVolumeView::dismissMatchProgress).
            doFinally(StockVolumeView::hideProgress).
            subscribe(this::onMatchDataReceived, Throwable::printStackTrace));

        // The history reply fills keys 3 to 120 on the io thread, then callRefreshPriceAmount
        // redraws once on the main thread.
        disposeVolume.add(RxOwlHttpClient.getInstance().metaApi.
            getPriceVolume(symbol.no).
            map(this::parseHistoryVolume).subscribeOn(Schedulers.io()).
            doOnSubscribe(this::showProgress).
            observeOn(AndroidSchedulers.mainThread()).
            doFinally(StockVolumeView::dismissProgress).
            subscribe(this::callRefreshPriceAmount, Throwable::printStackTrace));
    }

    /**
     * Treats the focused bar's time as an HHmm number and shows the minute after it, capped at
     * 13:30. Examples: 0959 gives 960, minute 60 rolls to 10:00; 1045 gives 10:46; 1330 gives
     * 1331, capped to 13:30. A non-numeric value throws NumberFormatException.
     */
    private String getInformationText(RFOwlData bean, ArrayList<String> list) {
        String date = bean.getDate(list);
        int time = Integer.parseInt(date) + 1;
        if (time > 1330) {
            time = 1330;
        }
        int min = time % 100;
        int hour = time / 100;
        if (min == 60) {
            hour++;
            min = 0;
        }
        String currentTime = String.format("%02d:%02d", hour, min);
        if (Integer.parseInt(date) > 1330) {
            currentTime = "13:30";
        }

        // Average is shown with two decimals, e.g. 50.456 becomes 50.46.
        String avg = String.format("%.2f", bean.getAvg(list));
        // Reads stockData.ref, so a quote snapshot must have been received before the chart
        // reports a focus.
        return AppUtil.get查價資訊(mContext, resource, currentTime, bean.getClose(list), avg, stockData.ref, bean.getAmount(list));
    }

    /**
     * ============================================關於趨勢圖=============================================
     */

    //Touch get value
    private boolean touchLock = false;
    /**
     * Time of the last match push that was actually processed; 0 means none yet.
     */
    private long timeStamp = 0;

    /**
     * Chart focus changes rewrite the info line above the chart.
     */
    private final ModelGraphBase.OnFocusDataListener touchFocusListener = this::updateInfoText;

    /**
     * trendView must already exist, which initView guarantees by calling setView first.
     */
    public void setTouchListener(ModelGraphBase.OnFocusDataListener listener) {
        trendView.setOnFocusDataListener(listener);
    }

    //IndexListener
    private final StockContainer.TabListener priceAmountDayListener = this::onPriceAmountTagChanged;

    /**
     * Shown when the history request is subscribed; closed by dismissProgress.
     */
    private void showProgress(Disposable disposable) throws Exception {
        ProgressUtil.getInstance().show(mContext);
    }

    /**
     * Serializes the response with Gson so parseHistoryPriceAmount can read it by field name; the
     * same object is passed on unchanged.
     */
    private Object parseHistoryVolume(RFPriceVolume data) throws Exception {
        parseHistoryPriceAmount(new Gson().toJson(data));
        return data;
    }

    // Reads the accumulated price/volume sums of the previous days, keyed by the day count including today
    private void parseHistoryPriceAmount(String result) {
        // One try covers all six blocks, so a missing or malformed block stops parsing there;
        // earlier keys keep the new maps and later keys keep whatever they held before.
        try {
            JSONObject json = new JSONObject(result);

            // price and volume are parallel arrays read by index. For example, price ["50.5","51"]
            // and volume ["1200","800"] give {50.5=1200, 51.0=800}. A repeated price keeps the
            // last volume.
            HashMap<Float, Long> sum3Days = new HashMap<>();
            JSONObject pre2Sum = json.getJSONObject("pre2Sum");
            JSONArray prices3Days = pre2Sum.getJSONArray("price");
            JSONArray volumes3Days = pre2Sum.getJSONArray("volume");
            for (int i = 0; i < prices3Days.length(); i++) {
                sum3Days.put(Float.parseFloat(prices3Days.getString(i)), Long.parseLong(volumes3Days.getString(i)));
            }
            allPriceAmountData.put(3, sum3Days);

            HashMap<Float, Long> sum5Days = new HashMap<>();
            JSONObject pre4Sum = json.getJSONObject("pre4Sum");
            JSONArray prices5Days = pre4Sum.getJSONArray("price");
            JSONArray volumes5Days = pre4Sum.getJSONArray("volume");
            for (int i = 0; i < prices5Days.length(); i++) {
                sum5Days.put(Float.parseFloat(prices5Days.getString(i)), Long.parseLong(volumes5Days.getString(i)));
            }
            allPriceAmountData.put(5, sum5Days);

            HashMap<Float, Long> sum10Days = new HashMap<>();
            JSONObject pre9Sum = json.getJSONObject("pre9Sum");
            JSONArray prices10Days = pre9Sum.getJSONArray("price");
            JSONArray volumes10Days = pre9Sum.getJSONArray("volume");
            for (int i = 0; i < prices10Days.length(); i++) {
                sum10Days.put(Float.parseFloat(prices10Days.getString(i)), Long.parseLong(volumes10Days.getString(i)));
            }
            allPriceAmountData.put(10, sum10Days);

            HashMap<Float, Long> sum20Days = new HashMap<>();
            JSONObject pre19Sum = json.getJSONObject("pre19Sum");
            JSONArray prices20Days = pre19Sum.getJSONArray("price");
            JSONArray volumes20Days = pre19Sum.getJSONArray("volume");
            for (int i = 0; i < prices20Days.length(); i++) {
                sum20Days.put(Float.parseFloat(prices20Days.getString(i)), Long.parseLong(volumes20Days.getString(i)));
            }
            allPriceAmountData.put(20, sum20Days);

            HashMap<Float, Long> sum60Days = new HashMap<>();
            JSONObject pre59Sum = json.getJSONObject("pre59Sum");
            JSONArray prices60Days = pre59Sum.getJSONArray("price");
            JSONArray volumes60Days = pre59Sum.getJSONArray("volume");
            for (int i = 0; i < prices60Days.length(); i++) {
                sum60Days.put(Float.parseFloat(prices60Days.getString(i)), Long.parseLong(volumes60Days.getString(i)));
            }
            allPriceAmountData.put(60, sum60Days);

            HashMap<Float, Long> sum120Days = new HashMap<>();
            JSONObject pre119Sum = json.getJSONObject("pre119Sum");
            JSONArray prices120Days = pre119Sum.getJSONArray("price");
            JSONArray volumes120Days = pre119Sum.getJSONArray("volume");
            for (int i = 0; i < prices120Days.length(); i++) {
                sum120Days.put(Float.parseFloat(prices120Days.getString(i)), Long.parseLong(volumes120Days.getString(i)));
            }
            allPriceAmountData.put(120, sum120Days);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores its argument; it only lets the history result trigger a redraw on the main thread.
     */
    private void callRefreshPriceAmount(Object object) throws Exception {
        refreshPriceAmount();
    }

    /**
     * Shown when the match stream is subscribed.
     */
    private void showMatchProgress(Subscription subscription) throws Exception {
        ProgressUtil.getInstance().show(mContext);
    }

    /**
     * Runs on an io thread. It replaces detailList with a reversed copy of the server list instead
     * of changing it in place, and replaces the today map under key 1 on every emission.
     */
    private ExtendsMatchData storeMatchData(ExtendsMatchData data) throws Exception {
        List<String> originalDetailList = data.getMatchData().match;
        detailList = new ArrayList<>(originalDetailList);
        Collections.reverse(detailList);
        allPriceAmountData.put(1, data.getTickData().result);

        return data;
    }

    /**
     * When the chart reports no focused bar, the latest minute bar is used, so the info line shows
     * the current state.
     */
    private void updateInfoText(Canvas canvas, ArrayList<Float> focusPoint, ArrayList<String> nDayBar, RFOwlData oneMinData) {
        if (nDayBar == null && oneMinData != null && oneMinData.getData() != null && oneMinData.getData().size() > 0) {
            nDayBar = oneMinData.getLastData();
        }
        setValue(getInformationText(oneMinData, nDayBar));
    }

    /**
     * Static so it can be used as a method reference in doAfterNext; it only closes the shared
     * progress indicator.
     */
    public static void dismissMatchProgress(ExtendsMatchData data) {
        ProgressUtil.getInstance().dismiss();
    }

    /**
     * Throttles redraws to at most one per 500 ms. Pushes at 0, 300 and 700 ms redraw at 0 and 700
     * ms only. A skipped push is already stored by storeMatchData, so the next processed one shows
     * the latest data.
     */
    private void onMatchDataReceived(ExtendsMatchData data) throws Exception {
        if (timeStamp == 0 || (System.currentTimeMillis() - timeStamp) > 500) {
            // The chart is redrawn from match data only after the trend poll has supplied owlData.
            if (owlData != null) {
                refreshMatchInfo(data);
            }
            setDetailItem();
            refreshPriceAmount();
            timeStamp = System.currentTimeMillis();
        }
    }

    public static void hideProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    /**
     * Every day-tab change re-requests today's ticks and history, not just the cached maps.
     */
    private void onPriceAmountTagChanged(View view, String text) {
        currentPriceAmountTag = text;
        switchVolume();
    }

    /**
     * currentPage is updated before the switch so refreshStock0 and updateDetailItems see the new
     * page. Index 0 rebuilds the chart page and replays the cached snapshot, trend and
     * price-volume data, because refreshStock0 does not update the chart while another page is
     * shown.
     */
    private void onFuncTabClick(TextView textView, int index, MotionEvent motionEvent, int i1) {
        currentPage = textView.getText().toString();
        switch (index) {
            case 0:
                switchToVolumeAmountView();
                refreshStock0(stockData);
                refreshTrendView(owlData);
                refreshPriceAmount();
                break;
            case 1:
                switchToVolumeRatioView();
                setDetailItem();
                break;
            case 2:
                switchToTransactionView();
                setDetailItem();
                break;
        }
    }

    /**
     * Turns the clicked index into its label, e.g. index 2 gives 累5日, and forwards it to the
     * listener.
     */
    public static void onDayTabClick(StockContainer.TabListener listener, List list, TextView textView, int index, MotionEvent motionEvent, int i1) {
        listener.onClick(textView, (String) list.get(index));
    }

    /**
     * Toggles the info box with the chart's current cross state.
     */
    private void showCrossInfoBox() {
        if (!touchLock) {
            touchLock = true;
        }
        trendView.showTickAmountInfoBox(trendView.showCross);
    }

    /**
     * Orders by deal price from high to low; for example 51 sorts before 50.5.
     */
    public static int compareDealPriceDesc(VolumeRatio o1, VolumeRatio o2) {
        return Float.valueOf(o2.dealPrice).compareTo(Float.valueOf(o1.dealPrice));
    }

    /**
     * Draws entry 1 of the K-bars with the average series when both are present; otherwise it
     * clears the tick-amount series by passing nulls.
     */
    private void refreshMatchInfo(ExtendsMatchData d) {
        if (d == null) {
            return;
        }
        if (d.getKBars().get(1) != null && d.getAvgData().result != null) {
            immRefreshTrendView((RFOwlData) d.getKBars().get(1), d.getAvgData().result);
        } else {
            refreshTrendView(null, null);
        }
        ProgressUtil.getInstance().dismiss();
    }

    /**
     * Caches the trend so refreshMatchInfo is enabled and page 0 can be redrawn later.
     */
    @SuppressWarnings("WeakerAccess")
    public void refreshTrendView(RFOwlData data) {
        owlData = data;
        trendView.setItemOwlData(data);
        ProgressUtil.getInstance().dismiss();
    }

    /**
     * Ignores null or invalid snapshots and any for another stock number, such as a late reply for
     * the previous symbol. The snapshot is cached on every page, but the chart is only updated
     * while 分價量 is shown.
     */
    private void refreshStock0(RFStock0Data stockData) {
        if (stockData == null || !stockData.isValid() || !symbol.no.equals(stockData.stockNo)) {
            return;
        }
        try {
            this.stockData = stockData;
            if (currentPage.equals("分價量")) {
                trendView.setStock0Data(stockData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bars and the average line together, then closes any open progress indicator.
     */
    public void immRefreshTrendView(final RFOwlData stockData, final RFOwlData avgData) {
        trendView.setItemOwlData(stockData);
        trendView.setAvgData(avgData);
        ProgressUtil.getInstance().dismiss();
    }

    /**
     * Needs mContext to be an Activity. Called on the main thread, so runOnUiThread runs the
     * update at once.
     */
    public void setDetailItem() {
        ((Activity) mContext).runOnUiThread(this::updateDetailItems);
    }

    /**
     * The first series is always today's map and the second is the selected range, so for 今日 both
     * are the same map. The ratio list is built only from today's data; range maps not yet loaded
     * arrive as null.
     */
    private void refreshPriceAmount() {
        Map<Float, Long> data = allPriceAmountData.get(1);
        refreshTrendView(data, allPriceAmountData.get(currentPriceAmount));
        if (data != null) {
            List<VolumeRatio> ratios = parseVolumeRatio(data);
            volumeRatioView.addItem(ratios);
        }
    }

    /**
     * Each price gets its share of total volume and its distance from the reference price. For
     * {50.5=1200, 51=800} the total is 2000 and the sorted rows are 51 at 40% marked 高 and 50.5 at
     * 60% marked 低. Prices are matched with exact float equality; any exception prints and returns
     * the rows built so far.
     */
    private List<VolumeRatio> parseVolumeRatio(Map<Float, Long> data) {
        List<VolumeRatio> ratios = new ArrayList<>();
        try {
            int totalAmount = 0;
            for (float price : data.keySet()) {
                long amount = data.get(price);
                totalAmount += amount;
                VolumeRatio volumeRatio = new VolumeRatio();
                volumeRatio.dealPrice = price;
                volumeRatio.dealAmounts = amount;
                ratios.add(volumeRatio);
            }
            Collections.sort(ratios, StockVolumeView::compareDealPriceDesc);
            for (int i = 0; i < ratios.size(); i++) {
                VolumeRatio volumeRatio = ratios.get(i);
                volumeRatio.percent = ((float) volumeRatio.dealAmounts / (float) totalAmount) * 100;
                volumeRatio.diffPrice = volumeRatio.dealPrice - stockData.ref;
                // The first row is the highest price and the last row the lowest; with one row,
                // the second test overwrites 高 with 低.
                if (i == 0) {
                    volumeRatio.status2 = "高";
                }
                if (i == ratios.size() - 1) {
                    volumeRatio.status2 = "低";
                }

                if (volumeRatio.dealPrice == stockData.price) {
                    volumeRatio.status = "現";
                } else if (volumeRatio.dealPrice == stockData.open) {
                    volumeRatio.status = "開";
                }

                // With a single price, the high or low mark comes from the snapshot's max and min
                // instead of the row position.
                if (ratios.size() == 1) {
                    if (volumeRatio.dealPrice == stockData.max) {
                        volumeRatio.status2 = "高";
                    } else if (volumeRatio.dealPrice == stockData.min) {
                        volumeRatio.status2 = "低";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ratios;
    }

    /**
     * Returns an empty string for empty input, otherwise today's tick result as JSON.
     */
    private String processAmountPrice(ExtendsMatchData.TickPriceCacheData data) {
        if (AppUtil.isEmpty(data)) {
            return "";
        }
        return new Gson().toJson(data.result);
    }

    /**
     * Each match string is split on commas as price, amount, total, open, time, low, high at
     * indices 0 to 6. A malformed entry stops the loop, and the entries parsed so far are
     * returned.
     */
    private ArrayList<StockDetail> processDetail(RFMatchsData matchsData) {
        ArrayList<StockDetail> matchDatas = new ArrayList<>();
        if (AppUtil.isEmpty(matchsData)) {
            return matchDatas;
        }

        try {
            for (String matchString : matchsData.match) {
                String[] match = matchString.split(",");
                StockDetail stockDetail = new StockDetail();
                stockDetail.time = match[4];
                stockDetail.price = Float.parseFloat(match[0]);
                stockDetail.amount = Integer.parseInt(match[1]);
                stockDetail.totalAmount = Float.parseFloat(match[2]);
                stockDetail.openPrice = Float.parseFloat(match[3]);
                stockDetail.highPrice = Float.parseFloat(match[6]);
                stockDetail.lowPrice = Float.parseFloat(match[5]);
                matchDatas.add(stockDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return matchDatas;
    }

    /**
     * ============================================關於趨勢圖=============================================
     */

    private void initChartView() {
        // Copies the themed info-box background into the chart's resource table.
        ChartResKey.setter("個股價量_分價量查價框_背景色", ModelSetting.Factory.getImageOrColor("個股價量_分價量查價框背景色_c"));
    }

    /**
     * The text is rendered as HTML, and the bold style is reapplied after each setText.
     */
    public void setValue(String text) {
        immediateText.setText(Html.fromHtml(text));
        ModelSetting.Style.setBoldText(immediateText);
    }

    /**
     * Either map may be null when its data has not arrived.
     */
    public void refreshTrendView(Map<Float, Long> today, Map<Float, Long> nDay) {
        trendView.setTickAmountData(today, nDay);
    }

    /**
     * Indices follow the showDays order in setDayTabBar; an unknown label falls to index 0.
     */
    public void setDefaultView(String defaultTab) {
        switch (defaultTab) {
            case "今日":
            default:
                dayTabBar.setFocusIndex(0);
                break;
            case "累3日":
                dayTabBar.setFocusIndex(1);
                break;
            case "累5日":
                dayTabBar.setFocusIndex(2);
                break;
            case "累10日":
                dayTabBar.setFocusIndex(3);
                break;
            case "累20日":
                dayTabBar.setFocusIndex(4);
                break;
            case "累60日":
                dayTabBar.setFocusIndex(5);
                break;
            case "累120日":
                dayTabBar.setFocusIndex(6);
                break;
        }
    }

    /**
     * ===========================切換顯示頁面===================================
     */

    public void switchToToday() {
        // Today mode draws one tick-amount series and drops any selection left from the previous
        // mode.
        trendView.clearSelected();
        trendView.isSingleTickAmount = true;
    }

    /**
     * Range modes draw today's series alongside the selected range.
     */
    public void switchToHistoryDay() {
        trendView.clearSelected();
        trendView.isSingleTickAmount = false;
    }

    /**
     * removeAllViews runs first because Android refuses to add a view that still has a parent. The
     * add order stacks day tabs, info line and chart from top to bottom.
     */
    public void switchToVolumeAmountView() {
        resetVolumeLayout();
        volumeLayout.addView(dayTabBar);
        volumeLayout.addView(immediateText);
        volumeLayout.addView(trendView);
    }

    public void switchToVolumeRatioView() {
        resetVolumeLayout();
        volumeLayout.addView(volumeRatioView);
    }

    public void switchToTransactionView() {
        resetVolumeLayout();
        volumeLayout.addView(transactionView);
    }

    private void resetVolumeLayout() {
        volumeLayout.removeAllViews();
    }

    /**
     * The snapshot goes to both list pages on every call, but the detail list is only pushed while
     * 交易明細 is shown and after a match result has arrived.
     */
    private void updateDetailItems() {
        if (stockData != null) {
            volumeRatioView.setStockData(stockData);
            transactionView.mAdapter.setStockData(stockData);
        }

        if (detailList == null || !currentPage.equals("交易明細")) {
            return;
        }

        transactionView.mAdapter.refreshList(detailList);
    }

    /**
     * Maps the day label to its allPriceAmountData key and chart mode; an unknown label keeps the
     * previous key. It needs start to have set rxStarwave and symbol.
     */
    public void switchVolume() {
        switch (currentPriceAmountTag) {
            case "今日":
                switchToToday();
                currentPriceAmount = 1;
                break;
            case "累3日":
                switchToHistoryDay();
                currentPriceAmount = 3;
                break;
            case "累5日":
                switchToHistoryDay();
                currentPriceAmount = 5;
                break;
            case "累10日":
                switchToHistoryDay();
                currentPriceAmount = 10;
                break;
            case "累20日":
                switchToHistoryDay();
                currentPriceAmount = 20;
                break;
            case "累60日":
                switchToHistoryDay();
                currentPriceAmount = 60;
                break;
            case "累120日":
                switchToHistoryDay();
                currentPriceAmount = 120;
                break;
        }
        // New requests start first, then the chart is redrawn at once from whatever is cached so
        // the range change is visible before the replies arrive.
        callStock0Match();
        refreshPriceAmount();

    }
}
