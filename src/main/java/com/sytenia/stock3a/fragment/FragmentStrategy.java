/*
 * Strategy screen with two views: a Dow 50 list built from two application-wide maps, switched by
 * the TSE/OTC tabs, and a long/short wave list built from the long, extra-long and short item
 * lists by strategy class tab, long/short toggle and app bar sub-index. Both paths rebuild the
 * shared symbols list and end in applyFilter, which either hands symbols to the adapter as they
 * are or fetches last prices and sorts them asynchronously. onCreateView wires views and handlers,
 * must create the adapter and app bar before tabDow50.performClick builds the first list, then
 * subscribes four server streams into StrategyDataConsumer. A row tap opens ActivityStock with
 * every listed stock, on a daily or weekly sub-tab.
 */
package com.sytenia.stock3a.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.activity.ActivityStock;
import com.sytenia.stock3a.adapter.StrategyAdapter;
import com.sytenia.stock3a.dialog.InfoDialog;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.object.down.Down50ListItem;
import com.sytenia.stock3a.object.favorite.MyDataSourceRequired;
import com.sytenia.stock3a.object.kf.tools.WebsocketGetter;
import com.sytenia.stock3a.object.strategy.FilterBar;
import com.sytenia.stock3a.object.strategy.LongShortItem;
import com.sytenia.stock3a.object.strategy.PriceLevelBreakerAppBar;
import com.sytenia.stock3a.object.strategy.StrategyLinearLayoutManager;
import com.sytenia.stock3a.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.fragment.BaseFragment;
import com.talrevex.base.view.object.base.FilterItemView;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.base.SetResolution;
import com.talrevex.basechart.view.kline.KLineCheckBox;
import com.talrevex.basechart.view.kline.KLineTab;
import com.talrevex.basechart.view.marbo.ModelMarboView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.HttpSingleObserver;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.WhenDispose;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import app.ui.LifecycleFlowableConverter;
import app.ui.ViewStreams;

public class FragmentStrategy extends BaseFragment implements FilterBar.FilterListener {
    /**
     * Sort keys indexed by filter position; sortAndFilter passes SORT_TITLES.get(filterIndex) to
     * loadSortedStocks, so a sorting filter index must lie in 0..3.
     */
    public static final List<String> SORT_TITLES = Arrays.asList("漲跌", "成交量", "殖利率", "道排行");

    /**
     * Position of the active filter in filterBar's item list; -1, the starting value, makes
     * applyFilter show symbols unsorted.
     */
    public int selectedFilterIndex = -1;
    /**
     * Sources for refreshList: longItems count there only when type is "1", shortItems only when
     * type is "3" or "4".
     */
    public List<LongShortItem> longItems = new ArrayList<>();
    public List<LongShortItem> shortItems = new ArrayList<>();
    /**
     * Created in initRecyclerView; applyFilter and sortAndFilter use it without a null check, so
     * no list may be built before initRecyclerView has run.
     */
    public StrategyAdapter adapter;

    public PriceLevelBreakerAppBar appBar;
    public ImageView empty;
    public View dowContent;
    public View waveContent;

    public TextView taiexText;//大盤多空
    public TextView tabDow50;
    public TextView tabShortWave;
    public View tabDow50Line;
    public View tabShortWaveLine;

    public TextView tabTse;
    public TextView tabOtc;

    public LinearLayout bottomTabLayout;

    /**
     * Item behind the last tapped row, matched by symbol in the row-tap handler; null when nothing
     * matches.
     */
    public LongShortItem selectedItem;

    /**
     * Used by refreshList in long classes 0 and 1 without a type check, and searched by the
     * row-tap handler in long mode.
     */
    public List<LongShortItem> extraLongItems = new ArrayList<>();

    public FilterBar filterBar;
    public ImageView infoImage;

    public TextView strategyTab3;
    public TextView tabStrategyLong;
    public TextView tabStrategyShort;


    public TextView strategyTab1;
    public TextView strategyTab2;
    /**
     * Strategy class tab 0..2 (strategyTab1..3), passed to refreshList as classIndex; reset to 0
     * whenever long/short is switched.
     */
    public int tabIndex = 0;
    /**
     * Chooses long or short sources in refreshList and which list the row-tap handler searches for
     * selectedItem.
     */
    public boolean isLongStrategy = true;


    /**
     * Created anew in each onCreateView with the view lifecycle owner; the adapter only receives
     * it in onResume.
     */
    public WebsocketGetter websocketGetter;


    /**
     * Server stream subscriptions: cleared before onCreateView adds new ones and again in
     * onDestroyView.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public LinearLayout mainContent;
    /**
     * Also selects the info dialog and gates the weekly sub-tab rule in the row-tap handler.
     */
    public boolean isDowMode = true;  // true: 道瓊50,  false: 多空波段
    /**
     * Starts at TSE; changed only by the tabTse and tabOtc handlers before they rebuild the list.
     */
    public DowMode dowMode = DowMode.TSE;

    /**
     * Each tap on the mode icon moves the first entry to the end, so with two entries every tap
     * swaps them.
     */
    public final LinkedList<String> filterModes = new LinkedList<>(Arrays.asList("一般模式", "小報價模式")); // .first 為目前顯示模式
    /**
     * Raw list of ProductSymbol, cleared and rebuilt by refreshList and refreshDown50List and
     * handed to the adapter by applyFilter; sortAndFilter reads but never reorders it, so clearing
     * a sort brings back this order.
     */
    public final ArrayList symbols = new ArrayList();
    public LinearLayout filterLayout;
    /**
     * Holds only the latest sort subscription; a sort still running from an earlier price result
     * is disposed when a newer price result arrives.
     */
    public final CompositeDisposable filterDisposables = new CompositeDisposable();
    public final MyDataSourceRequired dataSource = new MyDataSourceRequired();

    /**
     * Two separate callback instances: appBarListener receives the app bar's events, while
     * iconProvider.invoke() supplies the mode icon's image resource.
     */
    public final StrategyBreakerCallback appBarListener = new StrategyBreakerCallback(this);
    public final StrategyBreakerCallback iconProvider = new StrategyBreakerCallback(this);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView.setVisibility(View.GONE);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must exist before initRecyclerView is called below, though the adapter is only given it
        // in onResume.
        websocketGetter = new WebsocketGetter(mContext, getViewLifecycleOwner());
        LinearLayout contentLayout = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated without a parent and then appended to the base LinearLayout, so its root takes
        // the container's default layout params rather than those in the XML.
        View viewStrategy = layoutInflater.inflate(R.layout.fragment_strategy, null, false);
        contentLayout.addView(viewStrategy);
        infoImage = viewStrategy.findViewById(R.id.info_imageView);
        mainContent = viewStrategy.findViewById(R.id.main_content);
        filterLayout = viewStrategy.findViewById(R.id.filter_layout);
        empty = viewStrategy.findViewById(R.id.empty);
        taiexText = viewStrategy.findViewById(R.id.taiex);
        tabDow50 = viewStrategy.findViewById(R.id.tab_dow50);
        tabShortWave = viewStrategy.findViewById(R.id.tab_short_wave);
        tabDow50Line = viewStrategy.findViewById(R.id.tab_dow50_line);
        tabShortWaveLine = viewStrategy.findViewById(R.id.tab_short_wave_line);
        dowContent = viewStrategy.findViewById(R.id.dow_content);
        waveContent = viewStrategy.findViewById(R.id.wave_content);
        tabTse = viewStrategy.findViewById(R.id.tab_tse);
        tabOtc = viewStrategy.findViewById(R.id.tab_otc);
        bottomTabLayout = viewStrategy.findViewById(R.id.bottom_tab_layout);
        strategyTab1 = viewStrategy.findViewById(R.id.strategy_tab1);
        strategyTab2 = viewStrategy.findViewById(R.id.strategy_tab2);
        strategyTab3 = viewStrategy.findViewById(R.id.strategy_tab3);
        tabStrategyLong = viewStrategy.findViewById(R.id.tab_strategy_long);
        tabStrategyShort = viewStrategy.findViewById(R.id.tab_strategy_short);


        // All three areas start hidden; setWaveMode, reached through the performClick below, shows
        // the ones for the chosen tab.
        dowContent.setVisibility(View.GONE);
        waveContent.setVisibility(View.GONE);
        bottomTabLayout.setVisibility(View.GONE);

        // 預設 道50
        tabDow50.setTextColor(Color.WHITE);
        tabDow50Line.setVisibility(View.VISIBLE);
        tabDow50Line.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tab_bottom_divider));
        tabShortWave.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus));
        tabShortWaveLine.setVisibility(View.INVISIBLE);
        tabShortWaveLine.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tab_bottom_divider_gray));

        // Order matters: initRecyclerView creates the adapter and the app bar is built right
        // after; both must exist before performClick builds the first list, since applyFilter uses
        // adapter and refreshList uses appBar.
        initFilterBar();
        initRecyclerView();
        // The app bar starts with the long class 0 labels, the same array refreshList loads for
        // long class 0.
        String[] periods = mContext.getResources().getStringArray(R.array.stock_tab_price_long);
        appBar = new PriceLevelBreakerAppBar(mContext, periods);
        appBar.setDataArray(periods);
        appBar.setListener(appBarListener);
        bottomTabLayout.addView(appBar);

        infoImage.setOnClickListener(v -> showInfoDialog());
        tabDow50.setOnClickListener(v -> showDowTab());
        tabShortWave.setOnClickListener(v -> showWaveTab());

        // Each class tab handler repeats updateStrategyTabs' styling for its own index, then
        // rebuilds the list with app bar sub-index 0 and the current long/short choice.
        strategyTab1.setOnClickListener(v -> {
            tabIndex = 0;
            strategyTab1.setTextColor(Color.WHITE);
            strategyTab2.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
            strategyTab3.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));

            strategyTab1.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.strategy_ico_select_on1));
            strategyTab2.setBackground(null);
            strategyTab3.setBackground(null);

            refreshList(tabIndex, 0, isLongStrategy);
        });
        strategyTab2.setOnClickListener(v -> {
            tabIndex = 1;
            strategyTab1.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
            strategyTab2.setTextColor(Color.WHITE);
            strategyTab3.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));

            strategyTab1.setBackground(null);
            strategyTab2.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.strategy_ico_select_on1));
            strategyTab3.setBackground(null);
            refreshList(tabIndex, 0, isLongStrategy);
        });
        strategyTab3.setOnClickListener(v -> {
            tabIndex = 2;
            strategyTab1.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
            strategyTab2.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
            strategyTab3.setTextColor(Color.WHITE);

            strategyTab1.setBackground(null);
            strategyTab2.setBackground(null);
            strategyTab3.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.strategy_ico_select_on1));
            refreshList(tabIndex, 0, isLongStrategy);
        });

        tabStrategyLong.setOnClickListener(v -> selectLongTab());
        tabStrategyShort.setOnClickListener(v -> selectShortTab());

        // TSE and OTC only switch the Dow 50 source; refreshDown50List restyles both buttons for
        // the new mode.
        tabTse.setOnClickListener(v -> {
            dowMode = DowMode.TSE;
            refreshDown50List();
        });

        tabOtc.setOnClickListener(v -> {
            dowMode = DowMode.OTC;
            refreshDown50List();
        });

        // Runs showDowTab, which repeats the default styling above and calls setWaveMode(false),
        // building the first Dow 50 list.
        tabDow50.performClick();    // show tab dow50


        // Clears subscriptions left from an earlier view so they are not doubled. Each stream
        // hands StrategyDataConsumer its own code: the trend value (3) is fetched once and turned
        // into a Flowable, while the long (0), short (2) and week value (1) lists go through
        // PollingHelper.OntheMinute with their own key string and a JsonArray type.
        if (disposables != null) {
            disposables.clear();
        }

        // 大盤多空
        disposables.add(((ObservableSubscribeProxy) ViewStreams.onMainThread(
                RxLogicHttpClient.getApi().getTaiexValue().toFlowable())
                .as(new LifecycleFlowableConverter(this)))
                .subscribe(new StrategyDataConsumer(this, 3))
        );


        // long strategy
        disposables.add(((ObservableSubscribeProxy) ViewStreams.onMainThread(
                RxLogicHttpClient.getApi().getLongList()
                        .as(PollingHelper.OntheMinute(String.format("cid/strategy/long"), new TypeToken<JsonArray>() {
                        }.getType())))
                .as(new LifecycleFlowableConverter(this)))
                .subscribe(new StrategyDataConsumer(this, 0))
        );
        // short strategy
        disposables.add(((ObservableSubscribeProxy) ViewStreams.onMainThread(
                RxLogicHttpClient.getApi().getShortList()
                        .as(PollingHelper.OntheMinute(String.format("cid/strategy/short"), new TypeToken<JsonArray>() {
                        }.getType())))
                .as(new LifecycleFlowableConverter(this)))
                .subscribe(new StrategyDataConsumer(this, 2))
        );
        // week value strategy
        disposables.add(((ObservableSubscribeProxy) ViewStreams.onMainThread(
                RxLogicHttpClient.getApi().getWeekValue()
                        .as(PollingHelper.OntheMinute(String.format("cid/strategy/weekvalue"), new TypeToken<JsonArray>() {
                        }.getType())))
                .as(new LifecycleFlowableConverter(this)))
                .subscribe(new StrategyDataConsumer(this, 1))
        );

        return contentLayout;
    }

    /**
     * These streams are subscribed only in onCreateView. Each pause stops them and each resume
     * runs them again (LifecycleFlowableConverter), so they are cleared only with the view.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // adapter is null only before initRecyclerView; otherwise it gets the getter made for the
        // current view and every row is rebound.
        if (adapter != null) {
            adapter.websocketGetter = websocketGetter;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the TAIEX long/short badge according to the trend text returned by the server.
     */
    public static void updateTaiex(FragmentStrategy strategy, ResponseBody body) {
        // Reads the whole body as text; "long" and "short" set the label and its background, and
        // any other text leaves the label as it was.
        try {
            String trend = body.string();
            if ("long".equals(trend)) {
                strategy.taiexText.setText("大盤多");
                strategy.taiexText.setBackground(ContextCompat.getDrawable(strategy.mContext, R.drawable.bg_taix_long));
            } else if ("short".equals(trend)) {
                strategy.taiexText.setText("大盤空");
                strategy.taiexText.setBackground(ContextCompat.getDrawable(strategy.mContext, R.drawable.bg_taix_short));
            }
        } catch (Throwable throwable) {
            // Errors from reading the body, such as IOException, are rethrown unchecked;
            // sneakyThrow throws on its own, and its RuntimeException return type only lets this
            // throw statement compile.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Switches to the short sources: resets the class tab to 0, restyles the class tabs through
     * updateStrategyTabs, then rebuilds with sub-index 0; selectLongTab does the same for the long
     * sources.
     */
    public void selectShortTab() {
        tabStrategyLong.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
        tabStrategyShort.setTextColor(Color.WHITE);
        tabStrategyLong.setBackground(null);
        tabStrategyShort.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.strategy_ico_select_on2));

        isLongStrategy = false;
        tabIndex = 0;
        updateStrategyTabs();
        refreshList(tabIndex, 0, isLongStrategy);
    }

    public void selectLongTab() {
        tabStrategyLong.setTextColor(Color.WHITE);
        tabStrategyShort.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
        tabStrategyLong.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.strategy_ico_select_on2));
        tabStrategyShort.setBackground(null);
        isLongStrategy = true;
        tabIndex = 0;
        updateStrategyTabs();
        refreshList(tabIndex, 0, isLongStrategy);
    }

    /**
     * Highlights the class tab matching tabIndex; a value outside 0..2 leaves the styling
     * unchanged.
     */
    public final void updateStrategyTabs() {
        switch (tabIndex) {
            case 0:
                strategyTab1.setTextColor(Color.WHITE);
                strategyTab2.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
                strategyTab3.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));

                strategyTab1.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.strategy_ico_select_on1));
                strategyTab2.setBackground(null);
                strategyTab3.setBackground(null);
                break;
            case 1:
                strategyTab1.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
                strategyTab2.setTextColor(Color.WHITE);
                strategyTab3.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));

                strategyTab1.setBackground(null);
                strategyTab2.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.strategy_ico_select_on1));
                strategyTab3.setBackground(null);
                break;
            case 2:
                strategyTab1.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
                strategyTab2.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus2));
                strategyTab3.setTextColor(Color.WHITE);

                strategyTab1.setBackground(null);
                strategyTab2.setBackground(null);
                strategyTab3.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.strategy_ico_select_on1));
                break;
        }
    }

    /**
     * Builds the Dow 50 list for dowMode: keeps items ranked 50 or better, sorts them with
     * SortComparator(0), maps each to a ProductSymbol and always shows the list, even when it is
     * empty.
     */
    public final void refreshDown50List() {
        symbols.clear();
        ArrayList<Down50ListItem> items = new ArrayList<>();
        switch (dowMode) {
            case TSE:
                tabTse.setBackgroundResource(R.drawable.bg_tab_strategy_on);
                tabOtc.setBackgroundResource(R.drawable.bg_tab_strategy);

                tabTse.setTextColor(Color.WHITE);
                tabOtc.setTextColor(ContextCompat.getColor(mContext, R.color.index_noFocus));
                // Every map value is cast to Down50ListItem, and a non-numeric rank makes parseInt
                // throw NumberFormatException. Example: rank "12" is kept, rank "51" is dropped.
                for (Object object : AppApplication.sharedCache.values()) {
                    Down50ListItem item = (Down50ListItem) object;
                    if (Integer.parseInt(item.rank) <= 50) {
                        items.add(item);
                    }
                }
                break;

            case OTC:
                tabTse.setBackgroundResource(R.drawable.bg_tab_strategy);
                tabOtc.setBackgroundResource(R.drawable.bg_tab_strategy_on);

                tabTse.setTextColor(ContextCompat.getColor(mContext, R.color.index_noFocus));
                tabOtc.setTextColor(Color.WHITE);
                // OTC reads AppApplication.listeners with the same cast and rank rule.
                for (Object object : AppApplication.listeners.values()) {
                    Down50ListItem item = (Down50ListItem) object;
                    if (Integer.parseInt(item.rank) <= 50) {
                        items.add(item);
                    }
                }
                break;
        }

        // 排序
        Collections.sort(items, new SortComparator(0));
        // Symbols follow the sorted order; whatever safeGet returns for each item is added.
        for (Down50ListItem item : items) {
            ProductSymbol symbol = AppApplication.stockInfoLoader.safeGet(item.symbol);
            symbols.add(symbol);
        }

        empty.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
        // Re-applies the active sort, if any, to the new list.
        applyFilter();
    }

    /**
     * true shows the wave content and the app bar and rebuilds with the current class tab and
     * sub-index 0; false shows the Dow 50 content and rebuilds that list.
     */
    public final void setWaveMode(boolean isShortWave) {
        isDowMode = !isShortWave;
        dowContent.setVisibility(isShortWave ? View.GONE : View.VISIBLE);
        waveContent.setVisibility(isShortWave ? View.VISIBLE : View.GONE);

        bottomTabLayout.setVisibility(isShortWave ? View.VISIBLE : View.GONE);

        if(isShortWave){
            refreshList(tabIndex, 0, isLongStrategy);
        }else{
            refreshDown50List();
        }
    }

    /**
     * Marks the wave tab as selected and the Dow 50 tab as not, then switches mode; showDowTab
     * does the reverse.
     */
    public void showWaveTab() {
        tabShortWave.setTextColor(Color.WHITE);
        tabShortWaveLine.setVisibility(View.VISIBLE);
        tabShortWaveLine.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tab_bottom_divider));
        tabDow50.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus));
        tabDow50Line.setVisibility(View.INVISIBLE);
        tabDow50Line.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tab_bottom_divider_gray));

        setWaveMode(true);
    }

    public void showDowTab() {
        tabDow50.setTextColor(Color.WHITE);
        tabDow50Line.setVisibility(View.VISIBLE);
        tabDow50Line.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tab_bottom_divider));
        tabShortWave.setTextColor(ContextCompat.getColor(mContext, R.color.strategy_noFocus));
        tabShortWaveLine.setVisibility(View.INVISIBLE);
        tabShortWaveLine.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tab_bottom_divider_gray));


        setWaveMode(false);
    }

    /**
     * classIndex is the strategy class tab (0..2) and tabIndex the app bar sub-index; the
     * parameter shadows the tabIndex field. Each call resets the app bar labels and selection,
     * then rebuilds symbols. Long: class 0 takes type "1" longItems plus all extraLongItems
     * through addItemIfMatches, class 1 only extraLongItems, class 2 only type "1" longItems.
     * Short: class 0 takes type "3" or "4", class 1 type "4", class 2 type "3", through
     * addMatchingSymbol. Any other class gives an empty list.
     */
    public final void refreshList(int classIndex, int tabIndex, boolean isLong) {
        symbols.clear();
        ArrayList<Object> arrayList = new ArrayList<>();
        String[] array;
        if (isLong) {
            strategyTab2.setText("中線回檔");
            strategyTab3.setText("短線回檔");
            switch (classIndex) {

                case 0:
                    array = mContext.getResources().getStringArray(R.array.stock_tab_price_long);
                    appBar.setDataArray(array);
                    appBar.setSelect(tabIndex);
                    for (LongShortItem item : longItems) {
                        if ("1".equals(item.type)) {
                            addItemIfMatches(classIndex, tabIndex, arrayList, item);
                        }
                    }
                    // These come after longItems, and in class 0 at sub-index 0 addItemIfMatches
                    // skips symbols already added, so a stock in both lists appears once.
                    for (LongShortItem item : extraLongItems) {
                        addItemIfMatches(classIndex, tabIndex, arrayList, item);
                    }
                    break;
                case 1:
                    array = mContext.getResources().getStringArray(R.array.stock_tab_price_long2);
                    appBar.setDataArray(array);
                    appBar.setSelect(tabIndex);
                    for (LongShortItem item : extraLongItems) {
                        addItemIfMatches(classIndex, tabIndex, arrayList, item);
                    }
                    break;
                case 2:
                    array = mContext.getResources().getStringArray(R.array.stock_tab_price_long3);
                    appBar.setDataArray(array);
                    appBar.setSelect(tabIndex);
                    for (LongShortItem item : longItems) {
                        if ("1".equals(item.type)) {
                            addItemIfMatches(classIndex, tabIndex, arrayList, item);
                        }
                    }
                    break;
                default:
                    break;
            }

        } else {
            // Short mode loads one label array for every class and renames tabs 2 and 3;
            // strategyTab1's text is never set here.
            array = mContext.getResources().getStringArray(R.array.stock_tab_price_short);
            appBar.setDataArray(array);
            appBar.setSelect(tabIndex);
            strategyTab2.setText("強勢向下");
            strategyTab3.setText("一般空頭");
            switch (classIndex) {
                case 0:
                    for (LongShortItem item : shortItems) {
                        // Example: an item with type "4" and value "3" is kept in class 0 and
                        // class 1 at sub-index 0, but never in class 2.
                        if ("3".equals(item.type) || "4".equals(item.type)) {
                            addMatchingSymbol(tabIndex, arrayList, item);
                        }
                    }
                    break;
                case 1:
                    for (LongShortItem item : shortItems) {
                        if ("4".equals(item.type)) {
                            addMatchingSymbol(tabIndex, arrayList, item);
                        }
                    }
                    break;
                case 2:
                    for (LongShortItem item : shortItems) {
                        if ("3".equals(item.type)) {
                            addMatchingSymbol(tabIndex, arrayList, item);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        symbols.addAll(arrayList);
        // Only this list path shows the empty view. refreshDown50List always shows the list.
        if (symbols.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
            mainContent.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            mainContent.setVisibility(View.VISIBLE);

        }
        // Re-applies the active sort, if any, to the rebuilt list.
        applyFilter();
    }

    /**
     * Adds the stock when item.value fits the app bar sub-index: 0 takes "3" or "4", 1 takes "3",
     * 2 takes "4", and any other index adds nothing. There is no duplicate check, so two matching
     * items with one symbol add it twice. The lookup runs before the switch, even when nothing is
     * added.
     */
    public static void addMatchingSymbol(int filterIndex, ArrayList arrayList, LongShortItem item) {
        ProductSymbol symbols = AppApplication.stockInfoLoader.safeGet(item.symbol);
        switch (filterIndex) {
            case 0:
                if ("3".equals(item.value) || "4".equals(item.value)) {
                    arrayList.add(symbols);
                }
                break;
            case 1:
                if ("3".equals(item.value)) {
                    arrayList.add(symbols);
                }
                break;
            case 2:
                if ("4".equals(item.value)) {
                    arrayList.add(symbols);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts the filter bar, weighted to fill the remaining width, and a 32dp mode icon side by side
     * in the inflated container; this fragment is the filter bar's listener.
     */
    public final void initFilterBar() {
        View filterLayout = LayoutInflater.from(mContext).inflate(R.layout.view_filter_container, null);
        this.filterLayout.addView(filterLayout);
        LinearLayout container = filterLayout.findViewById(R.id.filter_container);
        filterBar = new FilterBar(mContext, new ArrayList<>(Arrays.asList(
                mContext.getResources().getStringArray(R.array.filter_list))));
        filterBar.setFilterListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        container.addView(filterBar, layoutParams);


        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(Utils.convertDpToPixel(32.0f, mContext),
                Utils.convertDpToPixel(32.0f, mContext));
        final ImageView imageView = new ImageView(mContext);
        container.addView(imageView, layoutParams2);
        // The icon resource comes from iconProvider.invoke(), which is read again after each
        // rotation.
        imageView.setImageResource((Integer) iconProvider.invoke());
        // Before initRecyclerView the tap does nothing. Otherwise [一般模式, 小報價模式] becomes [小報價模式,
        // 一般模式], so isLimitMode turns true, and every row is rebound.
        imageView.setOnClickListener(v -> {
            if (adapter == null) return;
            filterModes.addLast(filterModes.pollFirst());
            adapter.notifyDataSetChanged();
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource((Integer) iconProvider.invoke());
            }
        });
    }

    /**
     * Adds a full-size RecyclerView to mainContent; the adapter gets the row-tap handler and
     * creates FavoriteStrategyViewHolder rows, which read this fragment's filterModes.
     */
    public final void initRecyclerView() {
        final RecyclerView mRV = new RecyclerView(mContext);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainContent.addView(mRV, layoutParams);

        adapter = new StrategyAdapter(mContext, getViewLifecycleOwner(), (position) -> {
            // list holds a BaseStockData for every row in adapter order and data holds the tapped
            // one; both go to ActivityStock.
            List items = adapter.items != null ? adapter.items : new ArrayList<>();
            final BaseStockData data = new BaseStockData(((ProductSymbol) items.get(position)).no);

            ArrayList<BaseStockData> list = new ArrayList<>();
            for (Object object : items) {
                ProductSymbol symbol = (ProductSymbol) object;
                list.add(new BaseStockData(symbol.no));
            }

            // Chart indicator boxes with their starting states, only marboview_ma_short checked;
            // the flag numbers are passed on as they stand.
            final HashMap<KLineCheckBox, Boolean> hashMap = new HashMap<>();
            hashMap.put(new KLineCheckBox("marboview_ma_short", "短均", false, false, 1), true);
            hashMap.put(new KLineCheckBox("marboview_ma_long", "長均", false, false, 2), false);
            hashMap.put(new KLineCheckBox("marboview_boll", "布林", false, false, 4), false);
            hashMap.put(new KLineCheckBox("marbo_ktn", "肯特納", false, true, 0b110100000), false);
            hashMap.put(new KLineCheckBox("marbo_sar", "SAR", false, false, 1 << 23), false);
            hashMap.put(new KLineCheckBox("MARBOVIEW_COST_MAJOR", "主力", true, false, 0b110000), false);
            hashMap.put(new KLineCheckBox("marboview_cost_foreign", "外資", true, true, 0b1), false);
            hashMap.put(new KLineCheckBox("marboview_cost_domestic", "投信", true, true, 0b10), false);
            hashMap.put(new KLineCheckBox("marboview_cost_other", "融資", true, true, 0b10000), false);
            hashMap.put(new KLineCheckBox("marboview_guide", "導覽", false, false, 0b0), false);
            hashMap.put(new KLineCheckBox("marboview_volume_k", "價量", true, false, 1 << 17), false);
            // the user preferences are opened lazily on first use
            if (UserPrefs.preferences == null) {
                UserPrefs.preferences = mContext.getApplicationContext().getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
            }
            // Both ModelMarboView calls get the shared user preferences, opened from the
            // application context if not yet open; the sub-chart is set to KLineTab.RSI.
            ModelMarboView.setStockCostLine(UserPrefs.preferences, hashMap);
            if (UserPrefs.preferences == null) {
                UserPrefs.preferences = mContext.getApplicationContext().getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
            }
            ModelMarboView.setStockSubChartView(UserPrefs.preferences, KLineTab.RSI);


            Gson gson = new Gson();
            // The tapped row's own item, from the list the tab was built from.
            selectedItem = null;
            // The loop does not stop at a match, so the last item with the tapped symbol wins;
            // long mode searches extraLongItems, short mode shortItems.
            for (LongShortItem item : isLongStrategy ? extraLongItems : shortItems) {
                if (data.stock_no.equals(item.symbol)) selectedItem = item;
            }
            gson.toJson(selectedItem);
            // Only a 超低估 row on the wave lists' tab 1 opens the weekly sub-tab; everything else,
            // the Dow 50 rows included, opens daily.
            if (!isDowMode && 1 == tabIndex && selectedItem != null && "超低估".equals(selectedItem.value)) {
                final Intent intent = ActivityStock.createIntentWithSubTab(
                        mContext, list, data, "週");
                mContext.startActivity(intent);
            } else {
                final Intent intent = ActivityStock.createIntentWithSubTab(mContext, list, data, "日");
                mContext.startActivity(intent);
            }
        }) {
            @NonNull
            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FavoriteStrategyViewHolder(FragmentStrategy.this, FragmentStrategy.this.mContext);
            }
        };


        // The same manager is stored on the adapter as well as set on the RecyclerView.
        StrategyLinearLayoutManager manager = new StrategyLinearLayoutManager(mContext);
        mRV.setLayoutManager(manager);
        adapter.layoutManager = manager;
        mRV.setAdapter(this.adapter);
    }

    /**
     * Index -1 or status None hands symbols straight to the adapter; Ascending or Descending start
     * an asynchronous sort. The entry at selectedFilterIndex must be a FilterItemView.
     */
    public final void applyFilter() {
        if (selectedFilterIndex == -1) {
            adapter.setItems(symbols);
            return;
        }
        switch (((FilterItemView) filterBar.getFilterItemList().get(selectedFilterIndex)).getStatus()) {
            case Ascending:
                sortAndFilter(selectedFilterIndex, true);
                break;
            case Descending:
                sortAndFilter(selectedFilterIndex, false);
                break;
            case None:
                adapter.setItems(symbols);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches last prices for every stock in symbols, has dataSource sort them by
     * SORT_TITLES.get(filterIndex), and replaces the adapter items with the sorted result, leaving
     * symbols unsorted. Each entry of symbols must be a ProductSymbol.
     */
    public final void sortAndFilter(int filterIndex, boolean isAsc) {
        String[] nos = new String[symbols.size()];
        int i = 0;
        for (Object object : symbols) {
            nos[i++] = ((ProductSymbol) object).no;
        }

        // Dismissed after the sort succeeds or fails, or when the price request fails; the price
        // request is disposed at ON_DESTROY.
        ProgressUtil.getInstance().show(mContext);
        ((SingleSubscribeProxy) AppApplication.reportApi.getLastPrice(nos)
                .compose(TransformerHolder.applySingleSchedulers())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
                .subscribe(new HttpSingleObserver() {

                    @Override
                    @SuppressWarnings("unchecked")
                    public final void handleSuccess(Object data) {
                        final List<RFStock0Data> list = (List<RFStock0Data>) data;
                        // filterIndex and isAsc are the values captured when sortAndFilter was
                        // called, not read again when prices arrive.
                        final String filter = SORT_TITLES.get(filterIndex);
                        filterDisposables.clear();
                        filterDisposables.add(((SingleSubscribeProxy) dataSource.loadSortedStocks(list, isAsc, filter)
                                .compose(TransformerHolder.applySingleSchedulers())
                                .as(WhenDispose.bind(FragmentStrategy.this)))
                                .subscribe((o, e) -> {
                                    // On a sort error the rows stay as they were and only the
                                    // progress is dismissed; on success rows follow the sorted
                                    // order, each looked up by stockNo.
                                    if (e == null) {
                                        List<RFStock0Data> sortedList = (List<RFStock0Data>) o;
                                        ArrayList items = new ArrayList<>();
                                        for (RFStock0Data listItem : sortedList) {
                                            ProductSymbol symbol = AppApplication.stockInfoLoader.safeGet(listItem.stockNo);
                                            items.add(symbol);
                                        }
                                        adapter.setItems(items);
                                    }
                                    ProgressUtil.getInstance().dismiss();
                                }));
                    }

                    @Override
                    public final void onError(Throwable t) {
                        super.onError(t);
                        ProgressUtil.getInstance().dismiss();
                    }
                });
    }

    /**
     * Only class 0, sub-tab 0 checks for duplicates.
     */
    public final void addItemIfMatches(int classIndex, int subIndexL, ArrayList list, LongShortItem item) {
        // Adds the stock when item.value fits the strategy class and app bar sub-index. Class 0:
        // sub 0 takes any value but "超過熱" and "4", 1 takes "1", 2 takes "0", 3 takes "超低估". Class
        // 1: sub 0 anything but "超過熱", 1 "低估", 2 "超低估". Class 2: sub 0 everything, 1 "1", 2 "0".
        // Other indices add nothing.
        Gson gson = new Gson();
        gson.toJson(item);
        ProductSymbol symbol = AppApplication.stockInfoLoader.safeGet(item.symbol);
        switch (classIndex) {
            case 0:
                switch (subIndexL) {
                    case 0:
                        // Example: value "1" passes here and also at sub-index 1; value "4" is
                        // dropped here.
                        if (!list.contains(symbol) && !"超過熱".equals(item.value) && !"4".equals(item.value)) {
                            list.add(symbol);
                        }
                        break;
                    case 1:
                        if ("1".equals(item.value)) {
                            list.add(symbol);
                        }
                        break;
                    case 2:
                        if ("0".equals(item.value)) {
                            list.add(symbol);
                        }
                        break;
                    case 3:
                        if ("超低估".equals(item.value)) list.add(symbol);
                        break;
                }
                break;
            case 1:
                switch (subIndexL) {
                    case 0:
                        if (!"超過熱".equals(item.value)) {
                            list.add(symbol);
                        }
                        break;
                    case 1:
                        if ("低估".equals(item.value)) {
                            list.add(symbol);
                        }
                        break;
                    case 2:
                        if ("超低估".equals(item.value)) {
                            list.add(symbol);
                        }
                        break;
                }
                break;
            case 2:
                switch (subIndexL) {
                    case 0:
                        list.add(symbol);
                        break;
                    case 1:
                        if ("1".equals(item.value)) {
                            list.add(symbol);
                        }
                        break;
                    case 2:
                        if ("0".equals(item.value)) {
                            list.add(symbol);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * TSE makes refreshDown50List read AppApplication.sharedCache, OTC makes it read
     * AppApplication.listeners.
     */
    public enum DowMode {
        TSE, OTC
    }

    /**
     * Picks the dialog from isDowMode, which setWaveMode keeps in step with the selected top tab.
     */
    public void showInfoDialog() {
        if (isDowMode)
            new InfoDialog(mContext).show50StrategyInfo();
        else
            new InfoDialog(mContext).showShortWaveStrategyInfo();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
