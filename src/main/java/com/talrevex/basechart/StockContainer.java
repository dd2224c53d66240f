/*
 * Drives a stock detail screen: a quote header, a tab bar and one function page at a time below
 * it. A tab click goes through handleTabBarClick to tabBarListener (selectTab), then to
 * switchView, which gets a page from createView, releases the previous page, starts the new one
 * with rxStarWave and productSymbol, and sets how the app bar scrolls. The tab order is stored as
 * a JSON string list under the preference key "stock_tabbar_sort", which is read and written by
 * initCustomTabBarSetting, setShowTabBarItems, the sort dialog and isListChanged. initRFChart
 * empties the page cache and sets the focus tags, and changePageTask releases the running views
 * and restarts with the stored symbol.
 */
package com.talrevex.basechart;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.basechart.base.StockTabItem;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.StockInfoView;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.basechart.view.calendar.CalendarView;
import com.talrevex.basechart.view.detail.DetailView;
import com.talrevex.basechart.view.fund.FundView;
import com.talrevex.basechart.view.immediate.ImmediateView;
import com.talrevex.basechart.view.kline.StockKLineView;
import com.talrevex.basechart.view.kline.StockMarboView;
import com.talrevex.basechart.view.major.MajorView;
import com.talrevex.basechart.view.news.NewsView;
import com.talrevex.basechart.view.point.PointView;
import com.talrevex.basechart.view.setting.TabBarSortDialog;
import com.talrevex.basechart.view.stockchip.ChipView;
import com.talrevex.basechart.view.supervisor.SupervisorView;
import com.talrevex.basechart.view.volume.StockVolumeView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.tools.methods.Method0;
import com.talrevex.starwave_meta.tools.methods.Method1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockContainer extends StockContainerLayout {



    public ProductSymbol productSymbol;

    /**
     * Optional hook used by the sort dialog callbacks: when it is set, its return value replaces
     * tabBarList after a reset or a save.
     */
    public Method1<List<String>,List<String>> saveSortedEvent;
    /**
     * createView asks this first, and falls back to its built-in switch only when the factory is
     * null or returns null.
     */
    public SubViewFactory subViewFactory;


    /**
     * Used only when currentTag is empty; setShowTabBarItems keeps it if it is a valid index into
     * the filtered list and uses 0 otherwise.
     */
    private int assignFocusPosition = 0;
    /**
     * Name of the tab whose page is shown; handleTabBarClick ignores a repeat click on it unless
     * it is "設定".
     */
    public String currentTag = "即時";
    /**
     * Passed to each started page through setSubTabName, but only when it is not empty.
     */
    public String currentSubTag = "";
    public RxGatewayStarwave rxStarWave;

    /**
     * Sets appBarIsExpand while the header has not collapsed to within 5 px of its full range,
     * e.g. range 300 with offset -290 gives 295 < 300, which is true, and offset -296 gives 301,
     * which is false.
     */
    private final AppBarLayout.OnOffsetChangedListener marboOffsetListener = (appBarLayout, verticalOffset) -> {
        //verticalOffset是负数
        appBarIsExpand = Math.abs(verticalOffset) + 5 < appBarLayout.getTotalScrollRange();
    };


    public TabBarSortDialog tabBarSortDialog;

    /**
     * Compared with productSymbol.exchangeNo in remove興櫃不支援頁面 to decide which tabs to drop.
     */
    public static String 興櫃Tag = "3";

    //======Function Page==============
    public Map<String, View> functionPageMap = new HashMap<>();

    public void showDotViewVisible(boolean show, boolean UpToTop) {
        quotaView.setDotViewVisible(show, UpToTop);
    }

    public void setDotViewColorVisible(boolean isIndex, int subColorId) {
        quotaView.setDotViewColorVisible(isIndex, subColorId);
    }


    public StockContainer(@NonNull Context context) {
        super(context);
    }

    /**
     * Keeps only saved tab names that also appear in tabList, in saved order, then settles the
     * focus tag; tabList is expected to leave at least one entry, because the get calls below
     * index into the result.
     */
    public void setShowTabBarItems(List<String> tabList){
        tabBarList = getSortedCustomTabBarList(tabList);
        if (currentTag == null || currentTag.isEmpty()) {
            if (assignFocusPosition < tabBarList.size()) {
                assignFocusPosition = assignFocusPosition;
            } else {
                assignFocusPosition = 0;
            }
            currentTag = tabBarList.get(assignFocusPosition);
        } else {
            if (!tabBarList.contains(currentTag)) {
                currentTag = tabBarList.get(0);
            }
        }
        mTabBar.setDataSource(tabBarList, this::handleTabBarClick, 0);
        refreshTabBarItem(tabBarList);

    }



    /**
     * Builds the dialog once and reuses it, but reloads the saved order from preferences into it
     * on every open.
     */
    private void clickSetting() {
        if (tabBarSortDialog == null) {
            tabBarSortDialog = new TabBarSortDialog(mContext, new TabBarSortDialog.TabBarSortListener() {
                @Override
                public void resetSortList() {
                    // Puts back defaultList and writes it synchronously with commit before the
                    // hook runs, so the stored list is the unhooked default.
                    tabBarList.clear();
                    tabBarList.addAll(defaultList);
                    mPrefs.edit().putString("stock_tabbar_sort", new Gson().toJson(tabBarList))
                            .commit();
                    if (saveSortedEvent != null){
                        tabBarList = saveSortedEvent.invoke(tabBarList);
                    }
                    refreshTabBarItem(tabBarList);
                }

                @Override
                public void saveSortList(List<String> sortedList) {
                    // Stores the order exactly as the dialog returned it; only the in-memory
                    // tabBarList gets the hook's result.
                    mPrefs.edit().putString("stock_tabbar_sort", new Gson().toJson(sortedList))
                            .commit();
                    if (saveSortedEvent != null){
                        tabBarList = saveSortedEvent.invoke(sortedList);
                    }else{
                        tabBarList = sortedList;
                    }
                    refreshTabBarItem(tabBarList);
                }
            });
        }
        String savejson = mPrefs.getString("stock_tabbar_sort", "");
        List<String> saveList = new Gson().fromJson(savejson, new TypeToken<List<String>>() {
        }.getType());
        tabBarSortDialog.setSortList(saveList);
        tabBarSortDialog.show();
    }

    /**
     * Reuses a cached page when one exists; otherwise the factory or the switch builds it, and it
     * is initialised and cached only when not null.
     */
    private View createView(String tag) {
        String MapKey = getMapKey(tag);
        View stockView = functionPageMap.get(MapKey);
        if (null == stockView) {
            if (subViewFactory != null) {
                stockView = (View) subViewFactory.createAppStockSubView(tag);
            }
            if (stockView == null) {
                switch (tag) {
                    case "即時":
                        stockView = new ImmediateView(mContext);
                        break;
                    case "分點":
                        stockView = new PointView(mContext);
                        break;
                    case "籌碼":
                        stockView = new ChipView(mContext);
                        break;
                    case "主力":
                        stockView = new MajorView(mContext);
                        break;
                    case "價量":
                        stockView = new StockVolumeView(mContext);
                        break;
                    case "基本":
                    case "公司":
                        stockView = new DetailView(mContext);
                        break;
                    case "法人":
                    case "財務":
                    case "資券":
                    case "大股東":
                    case "河流圖":
                        stockView = new StockMarboView(mContext);
                        ((StockMarboView) (stockView)).setTabName(tag);
                        // Removing before adding keeps a single registration when StockMarboView
                        // pages are created again after the cache is cleared.
                        appBarLayout.removeOnOffsetChangedListener(marboOffsetListener);
                        appBarLayout.addOnOffsetChangedListener(marboOffsetListener);
                        break;
                    case "K線":
                        stockView = new StockKLineView(mContext);
                        break;
                    case "新聞":
                        stockView = new NewsView(mContext);
                        break;
                    case "日曆":
                        stockView = new CalendarView(mContext);
                        break;
                    case "董監":
                        stockView = new SupervisorView(mContext);
                        break;
                    case "基金持股":
                        stockView = new FundView(mContext);
                        break;
                    default:
                        break;
                }
            }

            if (stockView != null) {
                ((StockSubView) stockView).initView();
                functionPageMap.put(MapKey, stockView);
            }
        }
        // Runs on cache hits too, so a reused page is shown again and gets the current status
        // listener.
        stockView.setVisibility(VISIBLE);

        ((StockSubView) stockView).setStatusChangedListener(statusChangedListener);
        return stockView;
    }

    /**
     * Leaves the tag empty and the subtag set, so setShowTabBarItems later picks the focus by this
     * index.
     */
    public void initRFChart(int assignFocusPosition, String tag) {
        initRFChart(assignFocusPosition, "", tag);
    }

    /**
     * Gives an explicit tag and subtag with focus position 0.
     */
    public void initRFChart(String tag, String subTag) {
        initRFChart(0, tag, subTag);
    }

    /**
     * Clearing the cache forces every page to be rebuilt; the tags are set before initView so
     * later tab setup reads the new values.
     */
    private void initRFChart(int assignFocusPosition, String tag, String subTag) {
        functionPageMap.clear();
        this.assignFocusPosition = assignFocusPosition;
        currentTag = tag;
        currentSubTag = subTag;
        initView();
        initListener();
    }

    /**
     * In big-K mode on a K-line page, back clicks bigKButton and refreshes the layout state
     * instead of finishing the Activity.
     */
    private void initListener() {
        titleView.showBackButton(v -> {
            if (isBigK) {
                if (currentPage instanceof StockKLineView) {
                    ((StockKLineView) currentPage).bigKButton.callOnClick();
                    statusChangedListener.invoke();
                    return;
                }
            }
            ((Activity) mContext).finish();
        });
    }


    /**
     * Pages call this when their status changes; it runs updateBigKState.
     */
    private Method0<Void> statusChangedListener = this::updateBigKState;

    /**
     * Five related tabs share one "MarboView" key, so switching among them reuses one view and
     * switchView sets its tab name again.
     */
    private String getMapKey(String tag) {
        String MapKey = "";
        switch (tag) {
            case "法人":
            case "資券":
            case "河流圖":
            case "財務":
            case "大股東":
                MapKey = "MarboView";
                break;
            default:
                MapKey = tag;
                break;
        }
        return MapKey;
    }

    /**
     * Sets the title, starts the quote header with startLayoutListener as its callback, then
     * reselects currentTag to show its page.
     */
    private void start(RxGatewayStarwave rxStarWave, ProductSymbol productSymbolNew) {
        this.rxStarWave = rxStarWave;

        titleView.setTitle(productSymbol);
        if (quotaView != null) {
            quotaView.start(rxStarWave, productSymbolNew, this::startLayoutListener);
        }
        if (tabBarListener != null) {
            tabBarListener.onClick(null,currentTag);
        }
    }


    /**
     * Attaches the observer that sizes the content area after the next layout.
     */
    Void startLayoutListener() {
        baseView.getViewTreeObserver().addOnGlobalLayoutListener(viewObserverListener);
        return null;
    }

    /**
     * Reads bigKButton's tag as a boolean; true hides the quote header and the tab bar, and then
     * the content height is reset.
     */
    Void updateBigKState() {
        setAppBarStatus();
        if (currentPage instanceof StockKLineView) {
            isBigK = (boolean) (((StockKLineView) currentPage).bigKButton.getTag());
            quotaView.setVisibility(isBigK ? GONE : VISIBLE);
            mTabBar.setVisibility(!isBigK ? VISIBLE : GONE);
            resetContentViewHeight();
        }
        return null;
    }

    /**
     * Scrollable pages let the header scroll away until collapsed; other pages pin it and force
     * appBarIsExpand to false.
     */
    private void setAppBarStatus() {
        AppBarLayout.LayoutParams L = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (((StockSubView) currentPage).isScrollable()) {
            L.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            quotaView.setLayoutParams(L);
        } else {
            appBarIsExpand = false;
            L.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            quotaView.setLayoutParams(L);
        }
    }

    /**
     * Releases the old page and empties the container only when there is a current page and it
     * differs from the new one.
     */
    private void switchView(String tag) {
        View view = createView(tag);
        try {
            if (null == currentPage || currentPage == view) {
                //do nothing
            } else {
                ((StockSubView) currentPage).release();
                functionPageContainer.removeAllViews();
                currentPage = null;
            }
        } catch (Exception ex) {
            // If release or removal throws, the old page reference is dropped unless it is the
            // page being shown.
            if (view != currentPage) {
                currentPage = null;
            }
        }


        // A cached view may have been built for another tab name, so the current one is applied
        // again.
        if (view instanceof StockMarboView) {
            ((StockMarboView) view).setTabName(tag);
        }
        if (!AppUtil.isEmpty(currentSubTag)) {
            ((StockSubView) view).setSubTabName(currentSubTag);
        }
        ((StockSubView) view).start(rxStarWave, productSymbol);
        // A reused current page is already in the container and is not added twice.
        if (currentPage != view) {
            functionPageContainer.addView(view);
        }
        currentPage = view;
        setAppBarStatus();
        resetContentViewHeight();

    }

    /**
     * Stops the quote header and the current page; the page cache is kept.
     */
    public void release() {
        if (quotaView != null) {
            quotaView.release();
        }
        if (currentPage != null) {
            ((StockSubView) currentPage).release();
        }
    }

    public void setProductSymbol(ProductSymbol productSymbol2) {
        productSymbol = productSymbol2;
    }


    /**
     * With no symbol set, everything stays released and nothing restarts.
     */
    public void changePageTask(RxGatewayStarwave rxStarWave) {
        release();
        if (productSymbol == null) return;
        start(rxStarWave, productSymbol);
    }

    public void setIndustryListener(StockInfoView.IndustryListener industryListener) {
        quotaView.setIndustryListener(industryListener);
    }

    /**
     * Keeps the saved order and drops names missing from initList; names only in initList are not
     * added, e.g. saved [A,B,C] with initList [C,A,D] gives [A,C].
     */
    private List<String> getSortedCustomTabBarList(List<String> initList) {
        String savejson = mPrefs.getString("stock_tabbar_sort", "");
        List<String> saveList = new Gson().fromJson(savejson, new TypeToken<List<String>>() {
        }.getType());
        List<String> result = new ArrayList<>();
        for (String str : saveList) {
            if (initList.contains(str)) {
                result.add(str);
            }
        }
        return result;
    }

    public void setSubViewFactory(SubViewFactory subViewFactory2) {
        subViewFactory = subViewFactory2;
    }

    public interface SubViewFactory {
        StockSubView createAppStockSubView(String tabNameX);
    }

    public List<String> getAllTabBarItems() {
        return new ArrayList<>(defaultList);
    }

    /**
     * Appends "設定" when the resource array lacks it, so the list always has an entry that opens
     * the sort dialog.
     */
    public List<String> getTabBarItemsFromXml() {
        ArrayList<String> arrayList = new ArrayList<String>(
                Arrays.asList(getResources().getStringArray(R.array.stock_tab_list1)));
        if(!arrayList.contains("設定")){
            arrayList.add("設定");
        }
        return arrayList;
    }


    /**
     * Rebuilds the item resources with a "設定" entry that customTabBarItems may override. The saved
     * order is kept only if it contains "設定", holds the same names as defaultList and defaultList
     * contains "設定"; otherwise defaultList is used, and the choice is written back when not empty.
     */
    public void initCustomTabBarSetting(Map<String, StockTabItem> customTabBarItems, List<String> defaultList){

        tabBarResourceMap.clear();
        int imageId = ModelSetting.Factory.getImageOrColor("個股設定_m");
        Drawable imageDrawable = ContextCompat.getDrawable(mContext, imageId);
        StockTabItem setting = new StockTabItem("設定",false, imageDrawable,imageDrawable);
        tabBarResourceMap.put("設定", setting);
        if (!AppUtil.isEmpty(customTabBarItems)) {
            for (String key : customTabBarItems.keySet()) {
                tabBarResourceMap.put(key, customTabBarItems.get(key));
            }
        }

        String savejson = mPrefs.getString("stock_tabbar_sort", "");


        List<String> tabBarList = defaultList;
        if (AppUtil.isEmpty(savejson) || !savejson.contains("設定")) {
            tabBarList = defaultList;
        } else {
            tabBarList = new Gson().fromJson(savejson, new TypeToken<List<String>>() {
            }.getType());
            if (isListChanged(defaultList)) {
                tabBarList = defaultList;
            }
            if(!defaultList.contains("設定")){
                tabBarList = defaultList;
            }
        }
        if (!AppUtil.isEmpty(tabBarList)) {
            mPrefs.edit().putString("stock_tabbar_sort", new Gson().toJson(tabBarList)).commit();
        }
        this.defaultList = defaultList;
    }
    public interface TabListener{
        void onClick(View view,String tag);
    }

    /**
     * Compares the saved list and initList as sets in both directions, ignoring order, e.g. saved
     * [A,B] and initList [B,A] give false, and initList [A,B,C] gives true.
     */
    private boolean isListChanged(List<String> initList) {
        String savejson = mPrefs.getString("stock_tabbar_sort", "");
        List<String> saveList = new Gson().fromJson(savejson, new TypeToken<List<String>>() {
        }.getType());
        for (String string : initList) {
            if(!saveList.contains(string))
                return true;
        }
        for (String string : saveList) {
            if(!initList.contains(string))
                return true;
        }
        return false;
    }

    /**
     * position indexes tabBarList, which stays aligned with the bar because remove興櫃不支援頁面 edits
     * that same list in place.
     */
    void handleTabBarClick(TextView v,int position,MotionEvent event,int a){
        String tag =tabBarList.get(position);
        if (currentTag.equals(tag)) {
            if (!"設定".equals(tag)) {
                return;
            }
        }
        tabBarListener.onClick(v,tag);
    }


    /**
     * "設定" opens the dialog and leaves currentTag and the page unchanged.
     */
    void selectTab(View view, String tag) {
        if ("設定".equals(tag)) {
            clickSetting();
        } else {
            currentTag = tag;
            switchView(tag);
        }
    }
    private TabListener tabBarListener = this::selectTab;


    private void refreshTabBarItem(List<String> resultKeyList) {
        List<String> resultKeyList2 = remove興櫃不支援頁面(resultKeyList);
        // Focuses currentTag's position, or 0 when it is empty or was removed, e.g. with
        // currentTag "價量" filtered out, the index is 0.
        int _tryFocusPosition = AppUtil.isEmpty(currentTag) ? 0 : Math.max(0, resultKeyList2.indexOf(currentTag));
        mTabBar.refreshItem(resultKeyList2, _tryFocusPosition);
        // When the focused tag was dropped, the first remaining tab is selected so the shown page
        // matches the bar.
        if (!resultKeyList2.contains(currentTag)){
                tabBarListener.onClick(null,resultKeyList2.get(_tryFocusPosition));
        }
    }

    /**
     * Removes entries from the given list in place and returns that same list; productSymbol must
     * already be set.
     */
    private List remove興櫃不支援頁面(List<String> initList) {
        if (興櫃Tag.equals(productSymbol.exchangeNo)) {//興櫃商品
            initList.remove("價量");
            initList.remove("法人");
            initList.remove("新聞");
            initList.remove("資券");
            initList.remove("主力");
            initList.remove("籌碼");
            initList.remove("大股東");
        } else if (productSymbol.isETF) {
            initList.remove("基金持股");
        }
        return initList;
    }
}
