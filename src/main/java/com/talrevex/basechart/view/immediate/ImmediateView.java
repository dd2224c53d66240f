/*
 * Builds and drives a stock's real-time chart screen: an info line and trend chart on top, an
 * expand toggle, a tab bar, and a bottom block that holds either the buy/sell force bar with
 * five-level quotes or a scrollable large-retail chart. initView must build the views before start
 * subscribes to the stock0, stock1, trend, match and sell/buy streams for one symbol. Results are
 * applied on the main thread, and realtimeData, the latest accepted stock0 snapshot, gates most of
 * the other updates. Large-retail data is polled through a Handler and rescheduled 60 s after each
 * reply or failure. currentTab and expandTrendView decide which bottom views show and how tall the
 * layout is, and touches on the two charts are mirrored onto each other.
 */
package com.talrevex.basechart.view.immediate;

import static com.talrevex.basechart.base.Utils.convertDpToPixel;
import static com.talrevex.basechart.setting.ModelSetting.Factory;
import static com.talrevex.basechart.setting.ModelSetting.Style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.client.RxPollings;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.basechart.view.fifth.FifthOderView;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.view.base.ModelSellBuy;
import com.talrevex.chart.view.base.ModelTrendView;
import com.talrevex.chart.view.immediate.CostLine;
import com.talrevex.chart.view.immediate.SummaryLargeRetailView;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.SellBuyLoader;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFBestFive;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFSellBuyGroup;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 個股即時圖
 * 由資訊列、走勢圖, 以及下方 五檔/大戶買賣力 區塊組成
 */
public class ImmediateView extends BaseLinearLayout implements StockSubView {

    /**
     * Tapping it flips trendView.isBullBear and then runs the listener given to setUpDownListener;
     * it is hidden for 興櫃 symbols.
     */
    protected ImageView updown;
    protected ProductSymbol symbol;
    protected ModelTabBar mBottomTab;
    protected LinearLayout bottomLayout;
    protected LinearLayout top5AllLayout;
    protected FifthOderView fifthOderView;
    /**
     * Latest stock0 snapshot that passed the checks in refreshStock0; start resets it to null, and
     * until it is set again setTop5Data, onSellBuyReceived and the large-retail update skip their
     * data.
     */
    protected RFStock0Data realtimeData;
    protected ModelSellBuy sellBuyView;
    protected SummaryLargeRetailView summaryLargeRetailView;
    public ModelTrendView trendView;
    protected NestedScrollView largeRetailLayout;
    /**
     * Kept as one instance so removeCallbacks can find it, which keeps at most one large-retail
     * request pending at a time.
     */
    private Runnable largeRetailRunnable;

    public AutoResizeTextView mInformationText;
    public AutoResizeTextView customCostLineText;
    private final String 五檔 = "五檔";
    /**
     * Holds the stock0, stock1, match, sell/buy and large-retail subscriptions; start replaces it
     * after disposing it because a disposed CompositeDisposable disposes anything added
     * afterwards.
     */
    protected CompositeDisposable disposes = new CompositeDisposable();
    /**
     * Holds only the trend polling subscription, kept apart so the one-argument refreshTrendView
     * can end it after the first value without touching the other streams.
     */
    protected CompositeDisposable trendDispose = new CompositeDisposable();

    /**
     * Label of the selected bottom tab; it starts on 五檔 and is read by isScrollable, setSellBuy
     * and onSellBuyReceived.
     */
    protected String currentTab = 五檔;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the view, so the
     * large-retail runnable runs on that thread.
     */
    protected Handler apiPollingHandler = new Handler();

    /**
     * Supplier of cost-line settings; it and createCostLineView are read only inside initView, so
     * they must be set before initView runs to have any effect.
     */
    public Method0<List<CostLine>> createCostLineSetting;
    public Method0<View> createCostLineView;
    /**
     * Notified after a tab switch or an expand/shrink toggle so the host can react to the new
     * height and scroll state; set through setStatusChangedListener.
     */
    public Method0<Void> functionPageTabBarChanged;
    protected List<CostLine> costLineSettingList = new ArrayList<>();

    // 延伸圖
    private boolean expandTrendView = false; // 走勢圖是否展開

    // 興櫃
    private boolean is興櫃 = false;

    /**
     * Both heights stay 0 until setDefaultHeight is called, so changeBottomLayoutHeight produces
     * zero-height layouts before then.
     */
    private int contentHeight = 0; // 內容高度
    private int quotaViewHeight = 0; // quotaView 的高度

    /**
     * The runnable wraps callLargeRetail so the Handler can delay and cancel one and the same
     * object.
     */
    public ImmediateView(Context context) {
        super(context, ResourceTag.個股即時);
        largeRetailRunnable = () -> {
            callLargeRetail();
        };
    }

    /**
     * Rebinds the view to a new symbol; it must run after initView, whose views it uses.
     */
    @Override
    public void start(RxGatewayStarwave gatewayStarwave, ProductSymbol no) {

        // The progress indicator is dismissed by refreshTrendView or refreshMatchInfo once trend
        // data arrives.
        ProgressUtil.getInstance().show(mContext);

        Factory.initResource(ResourceTag.個股即時);

        symbol = no;
        // Clearing the old snapshot keeps the previous symbol's data out of five-level, sell/buy
        // and large-retail updates until the new stock0 arrives.
        realtimeData = null;
        is興櫃 = "3".equals(symbol.exchangeNo);
        trendView.setTrendViewType(is興櫃? ModelTrendView.Type.興櫃即時: ModelTrendView.Type.個股即時);

        // 興櫃 symbols have no tab bar, so the bottom block is forced back to the 五檔 layout.
        if (is興櫃) {
            currentTab = 五檔;
            changeBottomLayoutHeight();
        }

        // The tab bar hides whenever the toggle has collapsed the bottom block or the symbol is
        // 興櫃.
        mBottomTab.setVisibility(bottomLayout.getVisibility() == GONE || is興櫃 ? GONE : VISIBLE);

        // Old subscriptions are cancelled first so late replies for the previous symbol cannot
        // reach the views.
        disposes.dispose();
        trendDispose.dispose();
        disposes = new CompositeDisposable();
        trendDispose = new CompositeDisposable();
        disposes.add(gatewayStarwave.stock0(symbol).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ImmediateView.this::refreshStock0, Functions.ERROR_CONSUMER));
        disposes.add(gatewayStarwave.stock1(symbol).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ImmediateView.this::setTop5Data, Functions.ERROR_CONSUMER));
        // Bound to the one-argument refreshTrendView, which disposes trendDispose after the first
        // value; later chart updates come through the stock0_match stream.
        trendDispose.add(RxPollings.trend(symbol).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ImmediateView.this::refreshTrendView, Functions.ERROR_CONSUMER));
        disposes.add(gatewayStarwave.stock0_match(symbol).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ImmediateView.this::refreshMatchInfo, Functions.ERROR_CONSUMER));
        disposes.add(SellBuyLoader.getInstance().get(symbol).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ImmediateView.this::onSellBuyReceived, Functions.ERROR_CONSUMER));

        // Starts the large-retail polling chain; each reply or failure schedules the next call 60
        // s later.
        callLargeRetail();

        updown.setVisibility(is興櫃? INVISIBLE: VISIBLE);
        // A tap flips isBullBear in setUpDownListener and then redraws from the latest snapshot;
        // before any stock0 arrives, setImmediateView returns at once.
        setUpDownListener(v -> setImmediateView(realtimeData));
        // 興櫃 symbols always start with isBullBear off, since their toggle is hidden; other symbols
        // keep the current setting.
        trendView.isBullBear = is興櫃? false: trendView.isBullBear;

        // Focus listeners are set in both directions, so touching either chart moves the other
        // chart's touch position.
        trendView.setOnFocusDataListener(ImmediateView.this::updateTouchInfo);

        if (summaryLargeRetailView != null) {
            summaryLargeRetailView.setOnFocusDataListener(ImmediateView.this::updateTrendTouch);
        }
    }

    /**
     * 刷新走勢圖
     */
    public void refreshTrendView(RFOwlData avg, RFOwlData toMin) {
        // Two-argument form used by refreshMatchInfo: the first value feeds the chart's bars and
        // the second its average data, and the trend subscription keeps running.
        trendView.setItemOwlData(avg);
        trendView.setAvgData(toMin);
        ProgressUtil.getInstance().dismiss();
    }

    public void refreshTrendView(RFOwlData avg) {
        trendView.setItemOwlData(avg);
        // Ending the trend subscription after the first value makes this path a one-shot initial
        // load.
        trendDispose.dispose();
        ProgressUtil.getInstance().dismiss();
    }

    @Override
    public Object getContainer() {
        return null;
    }

    @Override
    public void setSubTabName(String subTab) {
    }

    @Override
    public void release() {
        // Clears the chart's drawing and selection, then cancels every stream;
        // removeCallbacksAndMessages(null) drops everything posted to the Handler, including the
        // pending large-retail request.
        trendView.clearDraw();
        trendView.clearSelected();
        disposes.dispose();
        disposes.clear();
        trendDispose.dispose();
        // Drops the sell/buy bar's snapshot so it cannot draw the released symbol's data.
        sellBuyView.stock0Data = null;
        apiPollingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isScrollable() {
        // The 五檔 tab never scrolls; on the large-retail tab the page scrolls only while the trend
        // chart is not expanded, and changeBottomLayoutHeight uses the same answer to choose its
        // layout.
        if ("五檔".equals(currentTab)) {
            return false;
        }

        return !expandTrendView;
    }

    @Override
    public void setStatusChangedListener(Method0<Void> f) {
        functionPageTabBarChanged = f;
    }

    @Override
    public void setDefaultHeight(int needHeight, int quotaHeight) {
        // Stores the heights and applies them at once, so later tab switches and toggles reuse
        // them.
        this.contentHeight = needHeight;
        this.quotaViewHeight = quotaHeight;
        changeBottomLayoutHeight();
    }

    @Override
    public void initView() {
        // The order of the addView calls below sets the vertical order: info row and trend chart,
        // optional custom view, toggle, tab bar, then the bottom block.
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setBackgroundColor(Factory.getImageOrColor("個股即時_背景色_c"));
        baseView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setKBarView();
        setCustomView(); //成本線
        setToggleView();
        setTabBar(); // 五檔/大戶買賣力 分頁

        // 下方區塊: 買賣力道、五檔、大戶買賣力
        bottomLayout = new LinearLayout(mContext);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);

        setPercentView();

        setTop5View(); // 五檔

        setSummaryLargeRetailView();    //大戶買賣力

        // Added after its children are built; its height is set later by changeBottomLayoutHeight.
        baseView.addView(bottomLayout);

        // Reads createCostLineSetting once; a supplier assigned after this point is never read.
        initCostLineSetting();
    }

    /**
     * 設定買賣力道
     */
    private void setPercentView() {
        // Fixed 20 dp bar and the first child of bottomLayout, so it sits above the five-level
        // views.
        LayoutParams fiveParams = new LayoutParams(LayoutParams.MATCH_PARENT, convertDpToPixel(20, mContext));
        fiveParams.setMargins(convertDpToPixel(10, mContext), convertDpToPixel(5, mContext), convertDpToPixel(10, mContext), convertDpToPixel(8, mContext));
        // 買賣力道
        sellBuyView = new ModelSellBuy(mContext);
        sellBuyView.setTextSize(16);
        sellBuyView.showText = true;
        sellBuyView.setRadius(convertDpToPixel(2, mContext));
        bottomLayout.addView(sellBuyView, fiveParams);
    }

    /**
     * 設定大戶買賣力區塊
     */
    private void setSummaryLargeRetailView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The 520 dp chart sits inside this NestedScrollView so it can scroll when the bottom
        // block is shorter; the scroll view starts GONE because the default tab is 五檔.
        largeRetailLayout = new NestedScrollView(mContext);
        largeRetailLayout.setFillViewport(true); // 內容填滿捲動區
        largeRetailLayout.setVerticalScrollBarEnabled(true); // 顯示垂直捲軸
        bottomLayout.addView(largeRetailLayout, params);

        LinearLayout summaryLayout = new LinearLayout(mContext);
        summaryLayout.setOrientation(LinearLayout.VERTICAL);
        largeRetailLayout.addView(summaryLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, convertDpToPixel(520, mContext));
        // 建立大戶買賣力view
        summaryLargeRetailView = new SummaryLargeRetailView(mContext);
        summaryLayout.addView(summaryLargeRetailView, layoutParam);
        summaryLargeRetailView.setScrollView(largeRetailLayout);
        // A double tap that toggles the crosshair here is copied to trendView by updateTrendCross.
        summaryLargeRetailView.setCrossDoubleClickListener(this::updateTrendCross);

        // 觸控時同步走勢圖位置
        summaryLargeRetailView.setOnTouchListener((v, e) -> {
            // The touch x goes to trendView before the chart handles the event; returning true
            // stops the framework from calling onTouchEvent itself, which is why it is called here
            // by hand.
            trendView.setTouchX(e.getX());
            summaryLargeRetailView.onTouchEvent(e);
            return true;
        });
        largeRetailLayout.setVisibility(GONE);
    }

    /**
     * Reports trendView.isBullBear, the flag that the updown icon flips.
     */
    public boolean getIsMaxMin() {
        return trendView.isBullBear;
    }

    /**
     * 底部tabbar
     * 依選取的tab切換下方區塊的view
     */
    private void setTabBar() {
        TabBarSetting tabBarSetting = (TabBarSetting) Factory.getObject("個股即時_五檔買賣力TabBar設定_o");
        // Tab labels double as currentTab values; "五檔" must equal the 五檔 field for the bottom
        // block to pick the five-level layout.
        ArrayList<String> tabList = new ArrayList<>(Arrays.asList("五檔", "大戶買賣力"));
        ModelTabBar tabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView tv) {
                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_nonfocus));
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.type3_tab_text_unclick));
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView tv) {
                tv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_focus));
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.type3_tab_text_click));
            }
        };
        tabBar.setDataSource(tabList, (tabView, tabIndex, e, eventIndex) -> {
            // Stores the chosen label, re-lays out the bottom block, then notifies the host; the
            // null check lets tabs switch before setStatusChangedListener has been called.
            currentTab = tabList.get(tabIndex);

            changeBottomLayoutHeight();
            if (functionPageTabBarChanged != null) {
                functionPageTabBarChanged.invoke();
            }
        }, 0);
        LayoutParams tabBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, mResizeUtil.scaleY(36));
        tabBar.setMargin(tabBarParams, 0, convertDpToPixel(5, mContext), convertDpToPixel(5, mContext));
        tabBar.showDivider(ContextCompat.getColor(mContext, R.color.type3_tab_line), convertDpToPixel(10, mContext));
        tabBar.setShowType(2);
        tabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.type3_tab_bg));
        mBottomTab = tabBar;
        baseView.addView(tabBar, tabBarParams);
    }

    private void setToggleView() {
        // The whole full-width row takes the click, not just the 16 dp icon.
        FrameLayout toggleLayout = new FrameLayout(mContext);
        baseView.addView(toggleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams toggerParams = new FrameLayout.LayoutParams(convertDpToPixel(16, mContext), convertDpToPixel(16, mContext));
        toggerParams.setMargins(0, convertDpToPixel(2, mContext), 0, 0);
        toggerParams.gravity = Gravity.CENTER;
        ImageView toggleIv = new ImageView(mContext);
        toggleIv.setImageResource(Factory.getImageOrColor("個股即時_即時圖放大_m"));
        toggleLayout.addView(toggleIv, toggerParams);

        toggleLayout.setOnClickListener(v -> {
            expandTrendView = !expandTrendView;
            // isShown is true only when the view and all its ancestors are visible, so the tab bar
            // appears only if it was hidden and the symbol is not 興櫃.
            mBottomTab.setVisibility(!mBottomTab.isShown() && !is興櫃? VISIBLE: GONE);
            bottomLayout.setVisibility(bottomLayout.isShown() ? GONE : VISIBLE);
            // The icon is chosen after the visibility flip: with the bottom block now hidden the
            // shrink icon shows, and with it shown the expand icon shows.
            String resource = bottomLayout.isShown() ? "個股即時_即時圖放大_m" : "個股即時_即時圖縮小_m";
            toggleIv.setImageResource(Factory.getImageOrColor(resource));
            // Must follow the expandTrendView change, since isScrollable reads that flag to pick
            // the layout.
            changeBottomLayoutHeight();
            functionPageTabBarChanged.invoke();
        });
    }

    /**
     * 設定5檔
     */
    private void setTop5View() {
        LayoutParams fiveParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        fiveParams.setMargins(convertDpToPixel(10, mContext), 0, convertDpToPixel(10, mContext), 0);
        // top5AllLayout is a horizontal row placed above fifthOderView; changeBottomLayoutHeight
        // shows or hides both together.
        top5AllLayout = new LinearLayout(mContext);
        top5AllLayout.setOrientation(LinearLayout.HORIZONTAL); // 水平
        bottomLayout.addView(top5AllLayout, fiveParams);
        // 五檔
        LayoutParams fifthOderviewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fifthOderviewParams.setMargins(convertDpToPixel(10, mContext), 0, convertDpToPixel(10, mContext), 0);
        fifthOderView = new FifthOderView(mContext);

        // Added to bottomLayout directly, not to top5AllLayout.
        bottomLayout.addView(fifthOderView, fifthOderviewParams);
    }

    /**
     * 上方資訊列與走勢圖
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setKBarView() {
        // The info text takes the free width through weight 1, and updown keeps a fixed 24 dp on
        // the right.
        LinearLayout llKBarLayout = new LinearLayout(mContext);
        llKBarLayout.setPadding(convertDpToPixel(10, mContext), 0, convertDpToPixel(10, mContext), 0);
        llKBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        baseView.addView(llKBarLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams infoTextLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoTextLayoutParams.weight = 1;
        infoTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout InformationLayout = new LinearLayout(mContext);
        InformationLayout.setOrientation(LinearLayout.VERTICAL);
        llKBarLayout.addView(InformationLayout, infoTextLayoutParams);

        mInformationText = new AutoResizeTextView(mContext);
        LinearLayout.LayoutParams immediateTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  convertDpToPixel(18, mContext));
        mInformationText.setSingleLine();

        mInformationText.setGravity(Gravity.CENTER_VERTICAL);
        mInformationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Lower bound is passed as a pixel value converted from 9 dp.
        mInformationText.setMinTextSize(convertDpToPixel(9, mContext)); // 至少有9
        InformationLayout.addView(mInformationText, immediateTextParams);
        Style.setBoldText(mInformationText);

        // Second line under the info text; updateTouchInfo fills it and hides it when it has no
        // text.
        customCostLineText = new AutoResizeTextView(mContext);
        customCostLineText.setGravity(Gravity.CENTER_VERTICAL);
        customCostLineText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        customCostLineText.setLayoutParams(immediateTextParams);
        customCostLineText.setMinTextSize(convertDpToPixel(10, mContext)); // 至少有10
        InformationLayout.addView(customCostLineText, immediateTextParams);
        Style.setBoldText(customCostLineText);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(convertDpToPixel(24, mContext), convertDpToPixel(24, mContext));
        imageParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        updown = new ImageView(mContext);
        updown.setImageResource(Factory.getImageOrColor("個股即時_即時圖切換_m"));
        llKBarLayout.addView(updown, imageParams);

        // With height MATCH_PARENT and weight 1 inside the vertical baseView, trendView takes the
        // height the other rows leave over.
        LinearLayout.LayoutParams torgerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        torgerParams.weight = 1;
        torgerParams.setMargins(convertDpToPixel(10, mContext), 0, convertDpToPixel(10, mContext), 0);
        torgerParams.gravity = Gravity.CENTER;
        // Chart color keys are set before trendView and the large-retail chart are created.
        initChartView();
        // 走勢圖
        trendView = new ModelTrendView(mContext);
        trendView.setVisibility(View.VISIBLE);
        trendView.showMaxMinPrice(true);
        trendView.setHaveColor(true);
        trendView.showTickAmount = false;
        trendView.showMidLine = true; //中線
        trendView.showTimeDivider = true; //時間分割線
        trendView.showTime(true); //時間
        trendView.setTextSize(12);
        // A double tap that toggles the crosshair here is copied to the large-retail chart by
        // updateKBarCross.
        trendView.setCrossDoubleClickListener(this::updateKBarCross);
        baseView.addView(trendView, torgerParams);
    }

    private void initChartView() {
        // Copies Factory colors into ChartResKey under the keys for the large-retail title text,
        // amount text, title divider, title background and mid line.
        ChartResKey.setter("個股即時_大戶買賣力標題_文字", Factory.getImageOrColor("個股即時_大戶買賣力標題文字_c"));
        ChartResKey.setter("個股即時_大戶買賣力量_文字", Factory.getImageOrColor("個股即時_大戶買賣力量文字_c"));
        ChartResKey.setter("個股即時_大戶買賣力標題_分隔線", Factory.getImageOrColor("個股即時_大戶買賣力標題分隔線_c"));
        ChartResKey.setter("個股即時_大戶買賣力標題_背景色", Factory.getImageOrColor("個股即時_大戶買賣力標題背景色_c"));
        ChartResKey.setter("個股即時_大戶買賣力線圖_中線色", Factory.getImageOrColor("個股即時_大戶買賣力線圖中線色_c"));
    }

    private void updateKBarCross() {
        // Copies trendView's crosshair flag to the large-retail chart and redraws it; the null
        // check covers calls made before that chart exists.
        if (summaryLargeRetailView == null) {
            return;
        }
        summaryLargeRetailView.showCross = trendView.showCross;
        summaryLargeRetailView.invalidate();
    }

    private void updateTrendCross() {
        if (trendView == null) {
            return;
        }
        // Reverse direction of updateKBarCross: the large-retail chart's crosshair flag is copied
        // to trendView.
        trendView.showCross = summaryLargeRetailView.showCross;
        trendView.invalidate();
    }

    public void setUpDownListener(OnClickListener onUpDownClickListener) {
        updown.setOnClickListener(v -> {
            // The flag is flipped before the given listener runs, so the listener sees the new
            // value.
            trendView.isBullBear = !trendView.isBullBear;
            onUpDownClickListener.onClick(v);
        });
    }

    /**
     * 初始化成本線設定
     */
    private void initCostLineSetting() {
        // A missing supplier or a null result leaves the previous list untouched; otherwise the
        // list is replaced by the supplier's items.
        if (createCostLineSetting == null) {
            return;
        }

        List<CostLine> costLineList = createCostLineSetting.invoke();

        if (costLineList == null) {
            return;
        }

        costLineSettingList.clear();
        costLineSettingList.addAll(costLineList);
        // The comparator returns 0 for every pair and Collections.sort is stable, so the supplied
        // order stays as it was.
        Collections.sort(costLineSettingList, (lhs, rhs) -> 0);
    }

    /**
     * 設定客製化畫面
     */
    private void setCustomView() {
        // The supplier's view goes between the trend chart and the toggle row; nothing is added
        // when the supplier or its view is null.
        if (createCostLineView == null) {
            return;
        }
        View customView = createCostLineView.invoke();

        if (customView == null) {
            return;
        }
        baseView.addView(customView);
    }

    public void trendDraw() {
        // Builds a fresh list on each call and hands it to trendView.setCustomCostLine.
        ArrayList<CostLine> lines = new ArrayList<>();

        for (CostLine costLine : costLineSettingList) {
        }
        trendView.setCustomCostLine(lines);
    }

    private void refreshStock0(RFStock0Data stock0) {
        // Rejects null or invalid snapshots and any for another stock number, such as a late reply
        // for the previous symbol.
        if (stock0 == null || !stock0.isValid() || !symbol.no.equals(stock0.stockNo)) {
            return;
        }

        try {
            // Exceptions from the views are printed and swallowed, so one bad snapshot does not
            // end the subscription.
            realtimeData = stock0;
            setImmediateView(realtimeData);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 設定資料到圖表上
     */
    private void setImmediateView(RFStock0Data stock0) {
        // Pushes one snapshot to the trend chart, the five-level view and the large-retail chart;
        // a null snapshot is ignored.
        if (stock0 == null) return;
        try {
            // 個股即時圖
            trendView.setStock0Data(stock0);
            fifthOderView.setStock0Data(stock0);
            if(summaryLargeRetailView != null) {
                summaryLargeRetailView.setStock0Data(stock0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 設定買賣力道Data
     */
    public void setSellBuy(RFSellBuyField sellBuy) {
        try {
            // The bar gets the current snapshot before the sell/buy data and is shown only on the
            // 五檔 tab.
            sellBuyView.setStock0(realtimeData);
            sellBuyView.setSellBuyData(sellBuy);
            if (五檔.equals(currentTab)) {
                sellBuyView.setVisibility(VISIBLE);
            } else {
                sellBuyView.setVisibility(GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取得訊息文字
     *
     * @return String 訊息文字
     */
    private String getInformationText(RFOwlData owls, ArrayList<String> owlDataIndex) {
        /*
         * 將時間作以下處理
         * 由於 圖表timeInt 是 例如 0930 這樣來當作index，
         * 而顯示的時間應該要加入 1分鐘，為 例如 0931
         * 由上得知，圖表呈現時間 應該為 結束時間而非 開始時間
         * **/

        String timeText = owls.getDate(owlDataIndex);
        // Example: "0959" becomes 960, then min 60 with hr 9 rolls over to "10:00"; parseInt
        // throws NumberFormatException on non-digit text.
        int timeInt = Integer.parseInt(timeText) + 1; // 資料庫回來的時間, 需加一分鐘

        // 非興櫃最多顯示到 13:30
        if (!is興櫃 && timeInt > 1330) {
            timeInt = 1330;
        }

        int min = timeInt % 100;
        int hr = timeInt / 100;
        if (min == 60) {
            hr += 1;
            min = 0;
        }

        String changeMinText = String.format("%02d:%02d", hr, min);

        // Any source time past 1330 is forced to "13:30" here as well, after the cap above.
        if (!is興櫃 && Integer.parseInt(timeText) > 1330) {
            changeMinText = "13:30";
        }

        // Two decimals, left blank while the average line is hidden.
        String avg = String.format("%.2f", owls.getAvg(owlDataIndex));
        if (!this.trendView.showAvgLine) {
            avg = "";
        }

        // A zero reference price is used until the first snapshot arrives.
        float ref = this.realtimeData == null ? 0f : this.realtimeData.ref;

        return AppUtil.get查價資訊(
                mContext, resource, changeMinText, owls.getClose(owlDataIndex), avg, ref, owls.getAmount(owlDataIndex));
    }

    /**
     * 走勢圖觸控時, 設定查價資訊並同步大戶買賣力位置
     */
    private void updateTouchInfo(Canvas canvas, ArrayList<Float> xAxis, ArrayList<String> owlDataIndex, RFOwlData owls) {
        // A null index means there is no focus point, so nothing is updated.
        if (owlDataIndex == null) return;

        // 設定 查價資訊
        mInformationText.setText(Html.fromHtml(getInformationText(owls, owlDataIndex)));
        owls.getDate(owlDataIndex);
        StringBuilder builder = new StringBuilder();

        //cost
        for(CostLine costLine : costLineSettingList){
        }

        customCostLineText.setText(Html.fromHtml(builder.toString()));
        // An empty builder hides the cost-line text, so the info area shrinks to one line.
        customCostLineText.setVisibility(builder.toString().isEmpty() ? View.GONE : View.VISIBLE);

        int textHeight = convertDpToPixel(17, mContext);

        int linecount = 1;

        // Height is 17 dp per line times linecount, which is fixed at one line.
        customCostLineText.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textHeight * linecount));

        if (summaryLargeRetailView != null) {
            // Only the first x coordinate is sent; an empty xAxis throws
            // IndexOutOfBoundsException.
            summaryLargeRetailView.setTouchX(xAxis.get(0));
        }
    }

    private void updateTrendTouch(Canvas canvas, ArrayList<Float> xAxis, ArrayList<String> owlDataIndex, RFOwlData owls) {
        // Mirror of updateTouchInfo for touches on the large-retail chart, moving only trendView's
        // touch x.
        if (owlDataIndex == null) return;
        if (trendView != null) {
            trendView.setTouchX(xAxis.get(0));
        }
    }

    public void setTop5Data(RFBestFive best5) {
        // Five-level data that arrives before the first valid snapshot is dropped, not queued.
        if (realtimeData == null) {
            return;
        }
        //五檔
        fifthOderView.setStock0Data(realtimeData);
        // When realtimeData.清盤 is set, the view is cleared with four empty lists instead of
        // best5's values.
        if (realtimeData.清盤) {
            fifthOderView.setData(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        } else {
            fifthOderView.setData(best5.pricesBuy, best5.amountsBuy, best5.pricesSell, best5.amountsSell);
        }
    }

    /**
     * 依目前分頁與展開狀態調整下方區塊與整體高度
     */
    private void changeBottomLayoutHeight() {
        // Example with contentHeight 1000 and quotaViewHeight 200: the large-retail layout gives
        // the bottom block 300 + 200 = 500 and baseView 1200, while the 五檔 layout gives 300 and
        // 1000; the int cast truncates, so 0.3 × 1001 = 300.3 becomes 300.
        if (isScrollable()) {
            sellBuyView.setVisibility(GONE);
            top5AllLayout.setVisibility(GONE);
            fifthOderView.setVisibility(GONE);
            largeRetailLayout.setVisibility(VISIBLE);
            bottomLayout.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (contentHeight * 0.3 + quotaViewHeight)));

            baseView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, contentHeight + quotaViewHeight));
        } else {
            sellBuyView.setVisibility(VISIBLE);
            top5AllLayout.setVisibility(VISIBLE);
            fifthOderView.setVisibility(VISIBLE);
            largeRetailLayout.setVisibility(GONE);
            bottomLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (contentHeight * 0.3)));

            baseView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, contentHeight));
        }
    }

    /**
     * 設置均線資料顯示開關
     */
    public void setExpectedDataDisplay(boolean isDisplay) {
        // Also blanks the average in the info text built by getInformationText.
        trendView.showAvgLine = isDisplay;
    }

    //request large retail
    private void callLargeRetail() {
        // Added to disposes, so start and release cancel a request in flight; updateSellBuyGroup
        // or onLargeRetailError schedules the next one.
        disposes.add(RxOwlHttpClient.getInstance().metaApi.getSellBuyGroup(symbol.no).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ImmediateView.this::updateSellBuyGroup, ImmediateView.this::onLargeRetailError));
    }

    private void onLargeRetailError(Throwable throwable) {
        throwable.printStackTrace();
        // Removing before posting keeps at most one pending retry; 60 * 1000 ms is 60 seconds.
        apiPollingHandler.removeCallbacks(largeRetailRunnable);
        apiPollingHandler.postDelayed(largeRetailRunnable, 60 * 1000); //60s
    }

    // Entry points used by the extracted listeners (ImmediateDataConsumer, ImmediateFocusListener,
    // SortComparator, MultiTouchListener, CallbackDispatcher); each does what the matching
    // handler or lambda here does.
    public static void applyStock0Data(ImmediateView view, RFStock0Data stock0) {
        view.refreshStock0(stock0);
    }

    public static void applyMatchInfo(ImmediateView view, ExtendsMatchData matchData) {
        view.refreshMatchInfo(matchData);
    }

    public static void applySellBuyField(ImmediateView view, RFSellBuyField sellBuy) {
        view.onSellBuyReceived(sellBuy);
    }

    public static void applyLargeRetailGroup(ImmediateView view, RFSellBuyGroup sellBuyGroup) throws Exception {
        view.updateSellBuyGroup(sellBuyGroup);
    }

    public static void drawFocusData(ImmediateView view, Canvas canvas, ArrayList<Float> xAxis, ArrayList<String> owlDataIndex, RFOwlData owls) {
        view.updateTouchInfo(canvas, xAxis, owlDataIndex, owls);
    }

    public static void applyStartData(ImmediateView view, Canvas canvas, ArrayList<Float> xAxis, ArrayList<String> owlDataIndex, RFOwlData owls) {
        view.updateTrendTouch(canvas, xAxis, owlDataIndex, owls);
    }

    public static void syncTrendCross(ImmediateView view) {
        view.updateTrendCross();
    }

    public static void syncKBarCross(ImmediateView view) {
        view.updateKBarCross();
    }

    // Cost lines keep the order the supplier returned (see initCostLineSetting).
    public static int compareCostLines(CostLine lhs, CostLine rhs) {
        return 0;
    }

    /**
     * The expand/shrink toggle (see setToggleView); v is the toggle layout, its icon the first
     * child.
     */
    public static void onViewClick(ImmediateView view, View v) {
        // v must be a ViewGroup whose first child is an ImageView, or the cast below throws
        // ClassCastException.
        view.expandTrendView = !view.expandTrendView;
        view.mBottomTab.setVisibility(!view.mBottomTab.isShown() && !view.is興櫃 ? VISIBLE : GONE);
        view.bottomLayout.setVisibility(view.bottomLayout.isShown() ? GONE : VISIBLE);
        String resource = view.bottomLayout.isShown() ? "個股即時_即時圖放大_m" : "個股即時_即時圖縮小_m";
        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageResource(Factory.getImageOrColor(resource));
        view.changeBottomLayoutHeight();
        view.functionPageTabBarChanged.invoke();
    }

    public static boolean handleLargeRetailTouch(ImmediateView view, View v, MotionEvent e) {
        view.trendView.setTouchX(e.getX());
        view.summaryLargeRetailView.onTouchEvent(e);
        return true;
    }

    public static void onTabSelected(ImmediateView view, ArrayList tabList, TextView tabView, int tabIndex, MotionEvent e, int eventIndex) {
        // tabList is a raw list, so a non-String element fails at this cast with
        // ClassCastException.
        view.currentTab = (String) tabList.get(tabIndex);
        view.changeBottomLayoutHeight();
        if (view.functionPageTabBarChanged != null) {
            view.functionPageTabBarChanged.invoke();
        }
    }

    /**
     * Event handler and methods
     * ---------------------------------------------------------------------------------------------
     */
    private void refreshMatchInfo(ExtendsMatchData matchData) {
        // A null reply is ignored; a reply that lacks either the getKBars().get(1) entry or the
        // average result still calls refreshTrendView, passing two nulls.
        if (matchData == null) {
            return;
        }

        if(matchData.getKBars().get(1) != null && matchData.getAvgData().result != null) {
            refreshTrendView((RFOwlData) matchData.getKBars().get(1), matchData.getAvgData().result);
        } else {
            refreshTrendView(null, null);
        }

        ProgressUtil.getInstance().dismiss();
    }

    private void onSellBuyReceived(RFSellBuyField sellBuy) {
        // Ignored until the first valid snapshot, since setSellBuy pairs the sell/buy data with
        // realtimeData.
        if (realtimeData == null) {
            return;
        }
        if (五檔.equals(currentTab)) {
            sellBuyView.setVisibility(VISIBLE);
        } else {
            sellBuyView.setVisibility(GONE);
        }
        setSellBuy(sellBuy);
    }

    private void updateSellBuyGroup(RFSellBuyGroup sellBuyGroup)
            throws Exception {
        // Data is applied only once a snapshot exists, since kkmm comes from it, but the next
        // request is scheduled either way, which keeps the polling alive.
        if(summaryLargeRetailView != null && realtimeData != null) {
            summaryLargeRetailView.updateSellBuyData(realtimeData.kkmm, sellBuyGroup);
        }
        apiPollingHandler.removeCallbacks(largeRetailRunnable);
        // The next large-retail request is scheduled after each reply; a failed request schedules
        // it in onLargeRetailError.
        apiPollingHandler.postDelayed(largeRetailRunnable, 60 * 1000); //60s
    }
}
