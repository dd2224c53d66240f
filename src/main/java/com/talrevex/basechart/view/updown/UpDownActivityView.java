/*
 * Shows stocks grouped by how far they rose or fell, with one tab per percentage bucket, a
 * rise/fall switch in the title, an optional sort bar and an optional price filter bar. connect()
 * opens a polled subscription, and each response becomes a map from bucket label to stock list.
 * Every new map, tab change, mode switch or price filter change ends in callFilterApi. That method
 * either passes the current bucket on directly or first fetches last prices and keeps only stocks
 * inside the selected price span. The resulting list reaches refreshRecycleView when no sort is
 * active; otherwise it goes to the SortClickListener. All Rx work lives in one CompositeDisposable
 * that connect() creates and disConnect() disposes, and row views come from the
 * UpDownViewHolderHelper given to the constructor.
 */
package com.talrevex.basechart.view.updown;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ItemPriceFilter;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.base.SortListView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.base.EmptyView;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.RFSymbolName;
import com.talrevex.starwave_meta.params.RFUpDownList;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The whole UI is built in the constructor, but nothing loads until connect(). Each state change
 * (mode, tab index, price selection) stores its field before calling callFilterApi, which reads
 * those fields fresh on every pass.
 */
public abstract class UpDownActivityView extends BaseLinearLayout {
    /**
     * Null until connect() and again after disConnect(); it holds the polling subscription and the
     * latest price request.
     */
    private CompositeDisposable disposableList;
    /**
     * The newest price request. callFilterApi removes it from disposableList, which also disposes
     * it, before starting another, so an older, slower response can no longer replace the list for
     * a newer selection.
     */
    private Disposable priceDisposable;
    /**
     * The last list passed to refreshSortedList; a sort click uses it instead of the raw bucket
     * while a price filter is selected.
     */
    private List<RFSymbolName> filteredList;
    private TitleView titleView;
    private RecyclerView recyclerView;
    private LinearLayout stockLayout;
    /**
     * The sort item whose status is not None; null means lists are shown in the order they arrive.
     */
    private SortItemView currentSort;
    private ModelTabBar mTabBar;
    /**
     * True shows the rise buckets from multiList; false shows the fall buckets from emptyList.
     */
    private boolean isMulti = true;
    /**
     * Index into whichever label list isMulti selects. Both lists have six entries, so the same
     * index names the same percentage in either mode.
     */
    private int currentTabIndex = 0;

    /**
     * Selected price filter items, in configured order; while this is empty no price request is
     * made.
     */
    private List<ItemPriceFilter> selectedList = new ArrayList<>();

    /**
     * Maps bucket label to stocks and is replaced whole by each polled response. Keys use 漲/跌
     * where the response uses +/-, so they match the tab labels.
     */
    private Map<String, List<RFSymbolName>> upDownMap = new ConcurrentHashMap<>();

    private final List<String> multiList;
    /**
     * Fall tab labels, aligned by index with multiList.
     */
    private final List<String> emptyList;


    private ModelTabBar priceFilterTabBar;

    private SortClickListener sortClickListener;

    private List<String> sortNameList;
    private UpDownListListener upDownListListener;
    public RelativeLayout emptyLayout;

    private UpDownViewHolderHelper helper;
    public View stockSubView;
    public ImageView sortBarButton;


    /**
     * When stockSubView is given, it sits to the right of the list and must already carry layout
     * params with a pixel width, because setRecycleView reads that width during initView. The
     * label lists are filled before initView because the tab bar binds them.
     */
    public UpDownActivityView(Context context, UpDownViewHolderHelper helper, View stockSubView) {
        super(context, ResourceTag.漲跌家數內頁);
        this.stockSubView = stockSubView;
        this.helper = helper;
        if (stockSubView != null)
            stockSubView.setId(R.id.updown_subview);
        multiList = new ArrayList<String>(Arrays.asList("漲8%", "漲6%", "漲4%", "漲2%", "漲1%", "漲0%"));
        emptyList = new ArrayList<String>(Arrays.asList("跌8%", "跌6%", "跌4%", "跌2%", "跌1%", "跌0%"));
        initView();
    }

    /**
     * Builds the view without a side panel, so the list takes the full width.
     */
    public UpDownActivityView(Context context, UpDownViewHolderHelper helper) {
        this(context, helper, null);
    }

    /**
     * Each call reinitialises the resources and creates a fresh CompositeDisposable, so calling
     * connect() after disConnect() starts polling again.
     */
    public void connect() {
        ModelSetting.Factory.initResource(ResourceTag.漲跌家數內頁);
        disposableList = new CompositeDisposable();
        getUpDownList();
    }

    /**
     * Clears the bucket map and disposes every subscription, including any pending price request;
     * the views stay built and can be reconnected.
     */
    public void disConnect() {
        upDownMap.clear();
        if (disposableList != null) {
            disposableList.dispose();
            disposableList = null;
        }

    }

    /**
     * Children are appended to the vertical baseView in this order: title, tab bar, sort bar, list
     * area, and finally the price filter bar at the bottom.
     */
    private void initView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        setTitleView();
        setTabBar();
        setSortView();
        setRecycleView();
        setPriceFilterView();
    }

    private void callFilterApi() {
        try {
            if (priceDisposable != null && disposableList != null)
                disposableList.remove(priceDisposable);
            // The key comes from the current mode and tab. Example: isMulti false and
            // currentTabIndex 3 give "跌2%".
            String key = isMulti ? multiList.get(currentTabIndex) : emptyList.get(currentTabIndex);
            // With no price filter, a missing bucket reaches refreshSortedList as null and shows
            // the empty view. With a filter, the same case throws inside the try; the exception is
            // printed and the shown list stays as it was.
            if (selectedList.size() == 0)
                refreshSortedList(upDownMap.get(key));
            else {
                String[] params = new String[upDownMap.get(key).size()];
                for (int i = 0; i < upDownMap.get(key).size(); i++) {
                    params[i] = upDownMap.get(key).get(i).symbol;
                }
                // All symbols of the bucket go out in one request. filterByPrice is applied before
                // observeOn, and only the surviving stocks reach refreshSortedList on the main
                // thread.
                disposableList.add(priceDisposable = RxOwlHttpClient.getInstance().metaApi.getLastPrice(params)    //取得各股價格
                        .map(this::filterByPrice)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::refreshSortedList, Throwable::printStackTrace)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs disposableList from connect(); without it the add throws inside the try and nothing is
     * polled.
     */
    private void getUpDownList() {
        try {
            // Failed requests are retried as PredicateHolder.retryPredicate() allows. The stream
            // is adapted by PollingHelper.OntheMinute under the key "RFUpDownList". buildUpDownMap
            // runs before the switch to the main thread, where applyUpDownMap swaps in each map.
            disposableList.add(RxOwlHttpClient.getInstance().metaApi.getUpDownList()    //取得漲跌家數分清單
                    .retry(PredicateHolder.retryPredicate())
                    .as(PollingHelper.OntheMinute("RFUpDownList", RFUpDownList.class))
                    .map(UpDownActivityView::buildUpDownMap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyUpDownMap, Throwable::printStackTrace)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges all selected ranges into one span, from the lowest minPrice to the highest maxPrice.
     * It keeps stocks with minPrice <= price < maxPrice, in response order. Example: selections
     * 10–50 and 100–200 give the span 10 to 200, so a price of 70 also passes.
     */
    private List filterByPrice(List upDownList) throws Exception {
        float maxPrice = 0, minPrice = Float.MAX_VALUE;
        for (ItemPriceFilter filter : selectedList) {
            // A selected no-filter item resets the span to 0 through Float.MAX_VALUE before the
            // max/min below. Since max/min only widen the span, neither that item's own bounds nor
            // any later item can narrow it again.
            if (filter.noFilter()) {
                maxPrice = Float.MAX_VALUE;
                minPrice = 0;
            }
            maxPrice = Math.max(maxPrice, filter.maxPrice);
            minPrice = Math.min(minPrice, filter.minPrice);
        }

        List<RFSymbolName> filterList = new ArrayList<>();
        for (int i = 0; i < upDownList.size(); i++) {
            RFStock0Data upDown = (RFStock0Data) upDownList.get(i);
            if (maxPrice > upDown.price && upDown.price >= minPrice) {
                RFSymbolName stock = new RFSymbolName();
                stock.symbol = upDown.stockNo;
                // Each kept stock becomes a new RFSymbolName, with its symbol taken from stockNo
                // and its name looked up in StockInfoLoader.
                stock.name = StockInfoLoader.getInstance().safeGet(stock.symbol).name;
                filterList.add(stock);
            }
        }
        return filterList;
    }

    /**
     * Stores the list for later sort clicks, then shows it either sorted or as it is.
     */
    private void refreshSortedList(List list){
        filteredList = list;
        processSortAndRefresh(list);
    }

    /**
     * Each key is a group name from the response with + turned into 漲 and - into 跌, so "+4%" would
     * become "漲4%". Each key takes the list at the same position in rfUpDownResponse.list, and a
     * repeated group name maps to the list of its first occurrence.
     */
    public static Map<String, List<RFSymbolName>> buildUpDownMap(RFUpDownList rfUpDownResponse) throws Exception{
        Map<String, List<RFSymbolName>> map = new ConcurrentHashMap<>();
        for (String s : rfUpDownResponse.group) {
            map.put(s.replace("+", "漲").replace("-", "跌"), rfUpDownResponse.list.get(rfUpDownResponse.group.indexOf(s)));
        }
        return map;
    }

    /**
     * Replaces the whole map instead of merging, so buckets absent from a new response disappear;
     * then reruns the filter for the current tab.
     */
    private void applyUpDownMap(Map<String, List<RFSymbolName>> rfUpDownMap) throws Exception{
        this.upDownMap = rfUpDownMap;
        callFilterApi();
    }


    /**
     * Called at the start of processFilter, that is on tab, mode and group changes, before the new
     * list is requested.
     */
    public abstract void unSubscribe();

    /**
     * Reselecting the current tab does nothing. Otherwise the new index is stored before the
     * filter pass reads it.
     */
    public void onTabSelected(TextView txt, int i, MotionEvent event, int tag) {
        if (currentTabIndex == i) return;
        currentTabIndex = i;
        processFilter();
    }

    // Entry points used by the extracted listeners (UpDownClickListener, UpDownResultConsumer,
    // ResponseMapper, CallbackRouter).
    public static void onMultiButtonClick(UpDownActivityView view, View v) {
        view.onMultiButtonClick(v);
    }

    public static void onEmptyButtonClick(UpDownActivityView view, View v) {
        view.onEmptyButtonClick(v);
    }

    public static void applyUpDownMap(UpDownActivityView view, Map<String, List<RFSymbolName>> rfUpDownMap) throws Exception {
        view.applyUpDownMap(rfUpDownMap);
    }

    public static void refreshSortedList(UpDownActivityView view, List list) {
        view.refreshSortedList(list);
    }

    public static List filterByPrice(UpDownActivityView view, List upDownList) throws Exception {
        return view.filterByPrice(upDownList);
    }

    private void onMultiButtonClick(View v){
        refreshMultiEmptyButton(true);
    }
    private void onEmptyButtonClick(View v){
        refreshMultiEmptyButton(false);
    }




    /**
     * Synchronized on the view, like processSortAndRefresh and refreshRecycleView.
     */
    private synchronized void processFilter() {
        unSubscribe();
        callFilterApi();
    }

    /**
     * The recycler is refreshed here only when no sort is active. Otherwise the list goes to the
     * sort listener with the sort's position in sortNameList, and if no listener is set nothing is
     * redrawn.
     */
    private synchronized void processSortAndRefresh(List list) {
        if (currentSort == null || currentSort.getStatus() == SortItemView.Status.None) {
            refreshRecycleView(list);
        } else if (sortClickListener != null) {
            sortClickListener.onSortClick(sortNameList.indexOf(currentSort.getText()),
                    currentSort.getText(), list, currentSort.getStatus());
        }
    }

    /**
     * Keeps currentTabIndex, so switching from rise to fall on the third tab moves from "漲4%" to
     * "跌4%".
     */
    private void refreshMultiEmptyButton(boolean isMulti) {
        this.isMulti = isMulti;
        mTabBar.refreshItem(isMulti ? multiList : emptyList);
        mTabBar.setFocusIndex(currentTabIndex);
        processFilter();
    }

    /**
     * Builds the price filter bar from configuration. With one item or fewer no bar is added and
     * selectedList stays empty, so a price request is never made.
     */
    private void setPriceFilterView() {
        boolean multiSelect = (boolean) ModelSetting.Factory.getObject("漲跌家數_價格篩選TabBar_是否複選_b");
        List<ItemPriceFilter> priceFilters = (List<ItemPriceFilter>) ModelSetting.Factory.getObject("漲跌家數_價格篩選項目_o");
        // Returns before any tab list or bar is created, so priceFilterTabBar stays null in that
        // case.
        if (priceFilters.size() <= 1)
            return;

        List<String> temTabList = new ArrayList<>();

        for (ItemPriceFilter tab : priceFilters) {
            temTabList.add(tab.name);
        }

        TabBarSetting priceBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("漲跌家數_價格篩選TabBar_o");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
        (priceFilterTabBar = new ModelTabBar(mContext, priceBarSetting) {
            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int i, Object item) {
                super.onBindViewHolder(holder, i, item);
                // Colours follow each item's isSelected flag. The two focus hooks below do
                // nothing, so tab focus never changes how these tabs look.
                if (priceFilters.get(i).isSelected) {
                    holder.txt.setTextColor(priceBarSetting.選取文字色);
                    holder.txt.setBackground(UpDownActivityView.this.drawableUtil.get選取Bg(priceBarSetting));
                } else {
                    holder.txt.setTextColor(priceBarSetting.未選取文字色);
                    holder.txt.setBackground(UpDownActivityView.this.drawableUtil.get未選取Bg(priceBarSetting));
                }
            }


            @Override
            public void takeFocusStyle(TextView txt) {

            }

            @Override
            public void nonFocusStyle(TextView txt) {
            }
        }).setDataSource(temTabList, (txt, i, event, tag) -> {
            // In multi-select mode, clicking a no-filter item selects only the no-filter items,
            // and clicking any other item toggles that item.
            if (multiSelect) {
                if (priceFilters.get(i).noFilter()) {
                    for (ItemPriceFilter filter : priceFilters) {
                        filter.isSelected = filter.noFilter();
                    }
                } else {
                    priceFilters.get(i).isSelected = !priceFilters.get(i).isSelected;
                }

                boolean noFilter = true;
                for (ItemPriceFilter filter : priceFilters) {
                    if (!filter.noFilter() && filter.isSelected) {
                        noFilter = false;
                        break;
                    }
                }

                // The first item is selected exactly when no real filter remains. Example, with
                // the first item as the no-filter one: "all", "under 10" and "10-50", with only
                // "all" selected. Clicking "under 10" selects it and clears "all"; clicking it
                // again leaves no real filter, so "all" is selected again.
                priceFilters.get(0).isSelected = noFilter;

            } else {
                // Single-select mode matches the clicked tab's text, so only items whose name
                // equals it stay selected.
                for (ItemPriceFilter filter : priceFilters) {
                    filter.isSelected = txt.getText().toString().equals(filter.name);
                }
            }
            // selectedList starts empty and is rebuilt only here. Until the first click the
            // unfiltered bucket is shown, whatever isSelected flags the configured items carry.
            selectedList.clear();
            for (ItemPriceFilter filter : priceFilters) {
                if (filter.isSelected) {
                    selectedList.add(filter);
                }
            }
            // A selected no-filter item still makes selectedList non-empty, so a price request is
            // made and every stock priced from 0 up to Float.MAX_VALUE passes.
            callFilterApi();
        }, 100);

        priceFilterTabBar.showDivider();
        priceFilterTabBar.setAutoResize(false);
        priceFilterTabBar.setShowType(2);
        priceFilterTabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.updown_tab_bg));
        baseView.addView(priceFilterTabBar, params);
    }

    private void setRecycleView() {
        LinearLayoutCompat.LayoutParams recyclerViewParams = new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the list area fill the height the fixed-height bars leave free.
        // refreshRecycleView shows either the list or the empty view inside it.
        recyclerViewParams.weight=1;

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        baseView.addView(layout, recyclerViewParams);

        recyclerView = new RecyclerView(mContext);  //漲跌家數清單
        upDownAdapter = new UpDownAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(upDownAdapter);

        if(stockSubView!=null){ //價格子頁
            stockLayout = new LinearLayout(mContext);
            stockLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams stockLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(stockLayout, stockLayoutParams);

            // The list is as wide as mResizeUtil.getPixelX() minus the sub view's width, for
            // example 1080 - 300 = 780, which leaves the rest of the row to stockSubView.
            LinearLayout.LayoutParams recyclerViewStockParams = new LinearLayout.LayoutParams(
                    (int)(mResizeUtil.getPixelX() - stockSubView.getLayoutParams().width), LinearLayout.LayoutParams.MATCH_PARENT);
            stockLayout.addView(recyclerView, recyclerViewStockParams);
            stockLayout.addView(stockSubView);
        }else{
            LinearLayout.LayoutParams recyclerViewParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(recyclerView, recyclerViewParams2);
        }

        //空資料Layout ==================================================
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyLayout = new RelativeLayout(mContext);
        layout.addView(emptyLayout, emptyParams);
        // Stays hidden until refreshRecycleView receives an empty or null list.
        emptyLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams emptyViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        EmptyView emptyView = new EmptyView(mContext, ModelSetting.Factory.getImageOrColor("漲跌家數_列表為空文字與圖片距離_i"));
        emptyView.imageView.setImageResource(ModelSetting.Factory.getImageOrColor("漲跌家數_列表為空_m"));
        emptyView.textView.setText(ModelSetting.Factory.getString("漲跌家數_列表為空文字_s"));
        emptyView.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ModelSetting.Factory.getInteger("漲跌家數_列表為空文字_i"));
        emptyView.textView.setTextColor(ModelSetting.Factory.getImageOrColor("漲跌家數_列表為空文字色_c"));
        emptyLayout.addView(emptyView, emptyViewParams);
    }

    /**
     * Builds the sort bar from the configured names. With no names the row is hidden but still
     * created, so sortBarButton and the sort views always exist.
     */
    private void setSortView() {
        sortNameList = (List<String>) ModelSetting.Factory.getObject("漲跌家數_排序項目_o");
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(32f, mContext));

        layout.setBackgroundColor(ModelSetting.Factory.getImageOrColor("通用_排序項目背景_c"));
        baseView.addView(layout, params);
        if (AppUtil.isEmpty(sortNameList)) {
            layout.setVisibility(GONE);
        }

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.weight = 1f;
        linearLayoutParams.gravity = Gravity.CENTER;
        LinearLayout sortLayout = new LinearLayout(mContext);
        sortLayout.setOrientation(LinearLayout.HORIZONTAL);
        sortLayout.setGravity(Gravity.CENTER);
        layout.addView(sortLayout, linearLayoutParams);

        LinearLayout.LayoutParams sortBarPara = new LinearLayout.LayoutParams(Utils.convertDpToPixel(32f, mContext), Utils.convertDpToPixel(32f, mContext));
        sortBarButton = new ImageView(mContext);
        // Hidden until showSortButton supplies an icon and a listener.
        sortBarButton.setVisibility(View.GONE);
        layout.addView(sortBarButton, sortBarPara);

        SortListView sortListView = new SortListView(mContext, sortNameList, new DelayClickListener(300) {
            @Override
            public void onNClick(View v) {
                SortItemView sortItemView = (SortItemView) v;
                // Setting a sort back to None clears currentSort, so later data refreshes skip the
                // listener and show the list unsorted.
                if (sortItemView.getStatus() == SortItemView.Status.None) {
                    currentSort = null;
                } else {
                    currentSort = sortItemView;
                }
                String sortName = sortItemView.getText();
                if (sortClickListener != null) {
                    // The sort listener receives the tab's list, price-filtered when a price
                    // filter is selected.
                    String key = isMulti ? multiList.get(currentTabIndex) : emptyList.get(currentTabIndex);
                    // indexOf gives -1 for a name that is not in sortNameList.
                    sortClickListener.onSortClick(sortNameList.indexOf(sortName), sortName,
                            selectedList.isEmpty() ? upDownMap.get(key) : filteredList, sortItemView.getStatus());
                }
            }
        });
        LinearLayout.LayoutParams sortViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(32f, mContext));
        sortLayout.addView(sortListView, sortViewParams);
    }


    /**
     * Starts with the rise labels on tab 0, matching the initial isMulti and currentTabIndex.
     */
    private void setTabBar() {
        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("漲跌家數_TabBar_o");

        (mTabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.updown_tab_focus));
                txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_updown_tabbar_focus));
            }

            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.updown_tab_nonFocus));

                txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_updown_tabbar_nonfocus));
            }

            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int i, Object o) {
                super.onBindViewHolder(holder, i, o);
                // The label is read from the current mode's list at bind time, not from the item
                // passed in.
                if (isMulti) {
                    holder.txt.setText(multiList.get(i));
                } else {
                    holder.txt.setText(emptyList.get(i));
                }
            }
        }).setDataSource(multiList, this::onTabSelected, 0);

        LinearLayoutCompat.LayoutParams tabParams = new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(38f, mContext)
        );
        mTabBar.setMargin(tabParams, 0, 0, 0);
        mTabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.updown_tab_bg));
        mTabBar.setShowType(2);
        mTabBar.setAutoResize(false);
        baseView.addView(mTabBar, tabParams);
    }

    /**
     * The title's right switch routes 多 to onMultiButtonClick and 空 to onEmptyButtonClick; the
     * back button gets no listener.
     */
    private void setTitleView() {
        titleView = new TitleView(mContext, "漲跌家數");
        titleView.showBackButton(null);
        titleView.setRightSwitchButton("多", "空", false,
                this::onMultiButtonClick,
                this::onEmptyButtonClick);
        baseView.addView(titleView);
    }

    /**
     * The listener sees every list before it is shown, null included. A null or empty list hides
     * the recycler and stockLayout and shows emptyLayout.
     */
    public synchronized void refreshRecycleView(List<RFSymbolName> list) {
        if (upDownListListener != null) {
            upDownListListener.onListChange(list);
        }
        recyclerView.setVisibility(AppUtil.isEmpty(list) ? GONE : VISIBLE);
        if(stockLayout!=null)
            stockLayout.setVisibility(AppUtil.isEmpty(list) ? GONE : VISIBLE);
        emptyLayout.setVisibility(AppUtil.isEmpty(list) ? VISIBLE : GONE);
        upDownAdapter.setList(list);
    }


    /**
     * Creates and binds every row through the helper given to the view, and keeps its own list of
     * rows.
     */
    public class UpDownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RFSymbolName> currentList = new ArrayList<>();

        public UpDownAdapter() {
        }

        public List<RFSymbolName> getCurrentList() {
            return currentList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return helper.createViewHolder();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            helper.onBindViewHolder(holder, currentList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return currentList == null ? 0 : currentList.size();
        }

        /**
         * Copies the given rows into currentList, so later changes to the caller's list don't
         * appear until the next call; null just clears the rows.
         */
        public void setList(List<RFSymbolName> list) {
            currentList.clear();
            if (list != null)
                currentList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Picks the mode and tab from a group name in the response's +/- form; an empty group is
     * ignored.
     */
    public void setGroup(String group) {
        if(!AppUtil.isEmpty(group)){
            // A group containing "+" is a rise bucket; any other group is a fall bucket.
            isMulti = group.contains("+");
            // This call already runs a filter pass with the old tab index; the pass at the end
            // runs again with the new one.
            refreshMultiEmptyButton(isMulti);
            mTabBar.refreshItem(isMulti ? multiList : emptyList);
            // Example: "+2%" becomes "漲2%", which is index 3 in multiList. A group that matches no
            // label gives index -1; the lookup in callFilterApi then throws inside its try, and
            // the list stays as it was.
            group = group.replace("+", "漲").replace("-", "跌");
            if(isMulti){
                currentTabIndex = multiList.indexOf(group);
            }else{
                try {
                    // Fires the click of the first child in the title's right custom layout; any
                    // exception is printed and the method goes on.
                    titleView.getRightCustomLayout().getChildAt(0).callOnClick();
                }catch (Exception e){
                    e.printStackTrace();
                }
                currentTabIndex = emptyList.indexOf(group);
            }
            mTabBar.setFocusIndex(currentTabIndex);
            processFilter();
        }
    }

    public UpDownAdapter upDownAdapter;

    public void setSortClickListener(SortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    public void setUpDownListListener(UpDownListListener upDownListListener) {
        this.upDownListListener = upDownListListener;
    }

    /**
     * Receives the sort name's position in sortNameList, its text, the list to sort and the new
     * status.
     */
    public interface SortClickListener {
        void onSortClick(int position, String text, List<RFSymbolName> upDownMap, SortItemView.Status status);
    }

    /**
     * Gets each list just before refreshRecycleView shows it.
     */
    public interface UpDownListListener {
        void onListChange(List<RFSymbolName> upDownMap);
    }

    /**
     * Supplies the row views; onBindViewHolder gets the row's RFSymbolName and its position.
     */
    public interface UpDownViewHolderHelper {
        RecyclerView.ViewHolder createViewHolder();

        void onBindViewHolder(RecyclerView.ViewHolder holder, RFSymbolName data, int position);
    }


    /**
     * Sets the icon and listener of the button at the right end of the sort bar, then makes it
     * visible.
     */
    public void showSortButton(int iconId, View.OnClickListener listener){
        sortBarButton.setImageResource(iconId);
        sortBarButton.setOnClickListener(listener);
        sortBarButton.setVisibility(VISIBLE);
    }
}
