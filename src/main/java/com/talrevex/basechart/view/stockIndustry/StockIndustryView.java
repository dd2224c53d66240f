/*
 * Builds a vertical stock-list panel made of an optional two-tab header, a sort row with a
 * real-time toggle, and a RecyclerView of stocks. connect fetches the member list for the current
 * type and industryName on an io thread. On the main thread it stores that list in defaultList,
 * then either shows it or passes it to sortStockList when a sort is active. Difference and volume
 * sorts request last prices and rebuild the items in the returned order, while the futures sort
 * reorders locally. Each bound row opens three streams that are cleared when the row is recycled,
 * and disconnect releases the request container and the gateway client.
 */
package com.talrevex.basechart.view.stockIndustry;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.base.SortListView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.breaker.BreakerItemDecoration;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.client.RxPollings;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFConceptSymbol;
import com.talrevex.starwave_meta.params.RFMainSectorStock;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.ui.ViewStreams;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses supply the two click callbacks. The hosting Context is cast to LifecycleOwner when
 * rows bind, so it must implement that interface or binding fails with a ClassCastException.
 */
public abstract class StockIndustryView extends BaseLinearLayout {

    /**
     * Selects which metadata request connect issues. 上市 and 上櫃 both call getIndustrySymbol, with
     * the TWSE and OTC market index respectively; 粗產業 switches endpoint depending on whether a
     * ProductSymbol was given.
     */
    public enum Type {
        粗產業, 細產業, 概念, 集團, 上市, 上櫃
    }

    /**
     * Non-null only when built from a ProductSymbol. In that case setView adds the tab bar and
     * connect uses getMainSectorStock for 粗產業.
     */
    private ProductSymbol productSymbol;
    private ModelTabBar tabBar;
    /**
     * Public so owners can reach the list; setIndustryItemList is the only way the shown code
     * changes its rows.
     */
    public StockIndustryAdapter adapter;
    /**
     * Last fetched list in server order, null until the first connect result arrives. Sorts read
     * from it, and clearing a sort restores it.
     */
    private List<Object> defaultList;
    /**
     * Holds the list and price requests of the current connect. It is replaced on every connect
     * and set to null by disconnect.
     */
    private CompositeDisposable disposes;
    /**
     * Both type and industryName are rewritten by the tab listener before it calls connect again,
     * so connect always reads the current tab's values.
     */
    private Type type;
    private String industryName;
    private ImageView change;
    /**
     * Created lazily by connect and reused across reconnects. Rows read it while binding, which is
     * safe because rows only exist after a connect result has filled the adapter.
     */
    private RxGatewayStarwave rxStarWave;

    /**
     * Passed to each row through holder.reset. changeRealTime flips it, and the toggle then
     * rebinds all rows.
     */
    private boolean isRealTime = false;

    /**
     * The sort header the user last activated, or null when no sort applies. Each applyConnectList
     * method checks it so the active sort is reapplied to fresh data.
     */
    private SortItemView currentSortItemView;

    public StockIndustryView(Context context, Type type, String industryName) {
        this(context, type, industryName, null);
    }

    public StockIndustryView(Context context, ProductSymbol productSymbol) {
        // Starts on 細產業 with the product's industryName, which matches tab position 0 in
        // setTabBar.
        this(context, StockIndustryView.Type.細產業, productSymbol.industryName, productSymbol);
    }

    private StockIndustryView(Context context, Type type,
                             String industryName, ProductSymbol productSymbol) {
        super(context);
        this.type = type;
        this.industryName = industryName;
        this.productSymbol = productSymbol;
        // setView needs type, industryName and productSymbol already assigned, because setTabBar
        // reads productSymbol.
        setView();
    }

    private void setView() {
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        baseView.setOrientation(LinearLayout.VERTICAL);
        if (productSymbol != null) {
            // The tab bar is added first so it sits above the sort row and the list in the
            // vertical baseView.
            setTabBar();
        }
        setSortLayout();
        setRecycleView();
    }

    private void setTabBar() {
        // May be null; a null setting makes the divider code further down use resource overrides
        // or a fixed colour instead.
        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("產業群_粗細產業TabBar設定_o");
        List<String> cateType = new ArrayList<>();
        cateType.add(String.format("(細產業)%s", productSymbol.industryName));
        cateType.add(String.format("(粗產業)%s", productSymbol.industryCateName));
        tabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_focus));
                if (ResourceProvider.getDrawable("investors_tabbar_click_bg", mContext) != 0) {
                    textView.setBackground(ContextCompat.getDrawable(mContext, ResourceProvider.getDrawable("investors_tabbar_click_bg", mContext)));
                }
                textView.setTextColor(mContext.getResources().getColor(R.color.type3_tab_text_click));
                if (ResourceProvider.getColor("investors_click_text", mContext) != 0) {
                    textView.setTextColor(ResourceProvider.getColor("investors_click_text", mContext));
                }
            }

            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_nonfocus));
                if (ResourceProvider.getDrawable("investors_tabbar_unclick_bg", mContext) != 0) {
                    textView.setBackground(ContextCompat.getDrawable(mContext, ResourceProvider.getDrawable("investors_tabbar_unclick_bg", mContext)));
                }
                textView.setTextColor(mContext.getResources().getColor(R.color.type3_tab_text_unclick));
                if (ResourceProvider.getColor("investors_unclick_text", mContext) != 0) {
                    textView.setTextColor(ResourceProvider.getColor("investors_unclick_text", mContext));
                }
            }

            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder viewHolder, int position, Object item) {
                super.onBindViewHolder(viewHolder, position, item);
                // Keeps each tab label on one line, since the labels embed industry names of any
                // length.
                viewHolder.txt.setSingleLine();
            }
        };
        // Tab 0 reloads the sub-industry list and tab 1 reloads the category list. Each tab
        // rewrites type and industryName and then reconnects, which discards the previous
        // container and its pending requests.
        tabBar.setDataSource(cateType, (textView, position, data, listener) -> {
            if (position == 0) {
                type = Type.細產業;
                industryName = productSymbol.industryName;
                connect();
            } else if (position == 1) {
                type = Type.粗產業;
                industryName = productSymbol.industryCateName;
                connect();
            }
        }, 0);
        // Without a TabBarSetting, a divider drawable from resources is preferred; otherwise a
        // type3_tab_line coloured divider is drawn with a 10dp size. With a setting, showDivider()
        // takes its defaults.
        if (tabBarSetting == null) {
            if (ResourceProvider.getDrawable("investors_tabbar_divider", mContext) != 0) {
                BreakerItemDecoration itemDecoration = new BreakerItemDecoration(mContext, ResourcesCompat.getDrawable(mContext.getResources(), ResourceProvider.getDrawable("investors_tabbar_divider", mContext), null), true, cateType.size());
                tabBar.addItemDecoration(itemDecoration);
            } else {
                tabBar.showDivider(ContextCompat.getColor(mContext, R.color.type3_tab_line), Utils.convertDpToPixel(10f, mContext));
            }
        } else {
            tabBar.showDivider();
        }
        // The bar is 40dp tall. setShowType(2) and setAutoResize(true) are passed through to
        // ModelTabBar unchanged.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40f, mContext));
        tabBar.setMargin(layoutParam, 0, 0, 0);
        tabBar.setShowType(2);
        tabBar.setAutoResize(true);
        tabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.type3_tab_bg));
        baseView.addView(tabBar, layoutParam);
    }

    private void setSortLayout() {
        // These labels are matched literally in sortStockList, so renaming one here requires the
        // same change in its switch.
        ArrayList<String> textList = new ArrayList<>(Arrays.asList("漲跌", "量", "期"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        baseView.addView(linearLayout, layoutParams);

        LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utils.convertDpToPixel(32f, mContext));
        // Weight 1 lets the sort headers take all the width left over after the fixed 32dp toggle
        // icon.
        layoutParam1.weight = 1f;
        linearLayout.addView(new SortListView(mContext, textList, this::setSortItemClick), layoutParam1);

        change = new ImageView(mContext);
        // The initial icon is the one changeRealTime shows when isRealTime is false, so the icon
        // and the flag start out in agreement.
        change.setImageResource(ModelSetting.Factory.getImageOrColor("產業群_小報價關閉_m"));
        LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(Utils.convertDpToPixel(32f, mContext), Utils.convertDpToPixel(32f, mContext));
        linearLayout.addView(change, layoutParam3);

        change.setOnClickListener(new DelayClickListener(500) {
            @Override
            public void onNClick(View view) {
                changeRealTime();
                // Rebinding every row makes onBindViewHolder pass the flipped isRealTime to
                // holder.reset.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setRecycleView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RecyclerView recyclerView = new RecyclerView(mContext);
        // Lets up to 12 recycled holders of view type 0 wait in the pool for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 12);
        adapter = new StockIndustryAdapter(mContext) {
            @Override
            public void onBindViewHolder(StockIndustryViewHolder holder, int position, Object object) {
                // The reset runs before setSymbol and the subscriptions, so a reused holder drops
                // the state of its previous stock first.
                holder.reset(isRealTime);
                holder.itemView.setTag(R.id.stock_industry_position, position);
                // The three streams read holder.productSymbol as it stands after this call, so
                // they must be built after it.
                holder.setSymbol(object);
                // Quote, bid/ask and trend streams are bound to the hosting lifecycle owner.
                holder.disposes.addAll(
                        ((ObservableSubscribeProxy<RFStock0Data>) ViewStreams.bindToLifecycle((LifecycleOwner) StockIndustryView.this.mContext,
                                ViewStreams.onMainThread(rxStarWave.stock0(holder.productSymbol))))
                                .subscribe(holder::setStock0Data, Functions.ERROR_CONSUMER),
                        ((ObservableSubscribeProxy<RFSellBuyField>) ViewStreams.bindToLifecycle((LifecycleOwner) StockIndustryView.this.mContext,
                                ViewStreams.onMainThread(RxPollings.sellbuy(holder.productSymbol))))
                                .subscribe(holder::setSellBuy, Functions.ERROR_CONSUMER),
                        ((ObservableSubscribeProxy<RFOwlData>) ViewStreams.bindToLifecycle((LifecycleOwner) StockIndustryView.this.mContext,
                                ViewStreams.onMainThread(RxPollings.trend(holder.productSymbol))))
                                .subscribe(holder::setTrendView, Functions.ERROR_CONSUMER)
                );
                // The add button's plain tag and the row's stock_industry_stockno tag carry the
                // symbol, so the listeners read tags at click time instead of capturing position.
                holder.addButton.setOnClickListener(view -> StockIndustryView.this.onAddImageViewClick((String) view.getTag()));
                holder.itemView.setOnClickListener(view -> StockIndustryView.this.onViewClick((String) view.getTag(R.id.stock_industry_stockno)));
            }

            @Override
            public void onViewRecycled(@NonNull StockIndustryViewHolder holder) {
                super.onViewRecycled(holder);
                // clear disposes the row's three subscriptions but leaves the container usable, so
                // the next bind can add new ones to the same holder.
                holder.disposes.clear();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        baseView.addView(recyclerView, layoutParams);
    }

    /**
     * Receives the clicked SortItemView from SortListView. A None status drops the sort and shows
     * defaultList in server order; any other status records the view and sorts.
     */
    private void setSortItemClick(View view) {
        SortItemView sortItemView = (SortItemView) view;
        if (sortItemView.getStatus() == SortItemView.Status.None) {
            currentSortItemView = null;
            adapter.setIndustryItemList(defaultList);
        } else {
            currentSortItemView = sortItemView;
            sortStockList();
        }
    }

    private void sortStockList() {
        // Nothing loaded yet; the pending sort is applied once the list arrives.
        if (defaultList == null) {
            return;
        }
        // Both "量" and "成交量" select the volume sort. Any other label leaves the current list
        // unchanged.
        switch (currentSortItemView.getText()) {
            case "漲跌":
                sortByDiff(currentSortItemView.getStatus() == SortItemView.Status.Ascending);
                break;
            case "量":
            case "成交量":
                sortByAmount(currentSortItemView.getStatus() == SortItemView.Status.Ascending);
                break;
            case "期":
                sortByFuture(currentSortItemView.getStatus() == SortItemView.Status.Ascending);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a symbol array parallel to defaultList and a symbol-to-item map, requests last prices
     * for all symbols, and sorts the quotes by dfRate on the io thread. Items of neither known
     * type get an empty symbol. A repeated symbol keeps only its later item in the map.
     */
    private void sortByDiff(boolean sortAscending) {
        ConcurrentHashMap<String, Object> defaultMap = new ConcurrentHashMap<>();
        String[] symbols = new String[defaultList.size()];
        for (int i = 0; i < defaultList.size(); i++) {
            String symbol = "";
            if (defaultList.get(i) instanceof RFMainSectorStock) {
                symbol = ((RFMainSectorStock) defaultList.get(i)).symbol;
            } else if (defaultList.get(i) instanceof RFConceptSymbol) {
                symbol = ((RFConceptSymbol) defaultList.get(i)).symbol;
            }
            symbols[i] = symbol;
            defaultMap.put(symbol, defaultList.get(i));
        }
        try {
            disposes.add(RxOwlHttpClient.getInstance().metaApi.getLastPrice(symbols)
                    .map(rfStock0DataList -> {
                        // Ascending with dfRate values 1.5 and -0.8: Float.compare(1.5, -0.8) is
                        // positive, so -0.8 comes first. Descending swaps the arguments.
                        Collections.sort(rfStock0DataList, (data, data1) -> sortAscending
                                ? Float.compare(data.dfRate, data1.dfRate)
                                : Float.compare(data1.dfRate, data.dfRate));
                        return rfStock0DataList;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(accept -> setDiffSortedList(defaultMap, accept), Throwable::printStackTrace)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each returned quote back to its original item by stockNo, so the result follows the
     * quote order and holds one entry per returned quote. Its size therefore follows the response
     * rather than defaultList.
     */
    private void setDiffSortedList(ConcurrentHashMap<String, Object> defaultMap, List<RFStock0Data> rfStock0DataList) {
        List<Object> industryItemList = new ArrayList<>();
        for (RFStock0Data rfStock0Data : rfStock0DataList) {
            Object industryItem = defaultMap.get(rfStock0Data.stockNo);
            industryItemList.add(industryItem);
        }
        adapter.setIndustryItemList(industryItemList);
    }

    /**
     * Same flow as sortByDiff, but the quotes are ordered by the long total field. Long.compare
     * avoids the overflow that subtracting large totals could cause.
     */
    private void sortByAmount(boolean sortAscending) {
        ConcurrentHashMap<String, Object> defaultMap = new ConcurrentHashMap<>();
        String[] symbols = new String[defaultList.size()];
        for (int i = 0; i < defaultList.size(); i++) {
            String symbol = "";
            if (defaultList.get(i) instanceof RFMainSectorStock) {
                symbol = ((RFMainSectorStock) defaultList.get(i)).symbol;
            } else if (defaultList.get(i) instanceof RFConceptSymbol) {
                symbol = ((RFConceptSymbol) defaultList.get(i)).symbol;
            }
            symbols[i] = symbol;
            defaultMap.put(symbol, defaultList.get(i));
        }
        try {
            disposes.add(RxOwlHttpClient.getInstance().metaApi.getLastPrice(symbols)
                    .map(rfStock0DataList -> {
                        Collections.sort(rfStock0DataList, (data, data1) -> sortAscending
                                ? Long.compare(data.total, data1.total)
                                : Long.compare(data1.total, data.total));
                        return rfStock0DataList;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(accept -> setAmountSortedList(defaultMap,accept), Throwable::printStackTrace)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the item list exactly as setDiffSortedList does; only the sort key upstream
     * differs.
     */
    private void setAmountSortedList(ConcurrentHashMap<String, Object> defaultMap, List<RFStock0Data> rfStock0DataList) {
        List<Object> industryItemList = new ArrayList<>();
        for (RFStock0Data rfStock0Data : rfStock0DataList) {
            Object industryItem = defaultMap.get(rfStock0Data.stockNo);
            industryItemList.add(industryItem);
        }
        adapter.setIndustryItemList(industryItemList);
    }

    /**
     * Sorts a copy, so defaultList keeps server order for when the sort is cleared.
     * Collections.sort is stable, so items with equal futures status keep their server order.
     */
    private void sortByFuture(boolean sortAscending) {
        List<Object> list = new ArrayList<>(defaultList);
        Collections.sort(list, (first, second) -> compareByFuture(sortAscending, first, second));
        adapter.setIndustryItemList(list);
    }

    // Orders items by whether their stock has a futures number; ascending puts those without one first.
    private static int compareByFuture(boolean sortAscending, Object first, Object second) {
        // The type of both items is decided from first alone, so one list is expected to hold a
        // single item type.
        String firstSymbol;
        String secondSymbol;
        if (first instanceof RFMainSectorStock) {
            firstSymbol = ((RFMainSectorStock) first).symbol;
            secondSymbol = ((RFMainSectorStock) second).symbol;
        } else if (first instanceof RFConceptSymbol) {
            firstSymbol = ((RFConceptSymbol) first).symbol;
            secondSymbol = ((RFConceptSymbol) second).symbol;
        } else {
            firstSymbol = "";
            secondSymbol = "";
        }
        ProductSymbol firstProduct = StockInfoLoader.getInstance().safeGet(firstSymbol);
        ProductSymbol secondProduct = StockInfoLoader.getInstance().safeGet(secondSymbol);
        // Example: ascending, where the first item has no futuresNo and the second has one,
        // returns -1 and the first is placed earlier. The same pair when descending returns 1. Two
        // items that both have a futuresNo, or both lack one, compare as 0.
        if (sortAscending) {
            String futuresNo = firstProduct.futuresNo;
            if (futuresNo == null && secondProduct.futuresNo != null) {
                return -1;
            }
            if (futuresNo != null && secondProduct.futuresNo == null) {
                return 1;
            }
            return 0;
        }
        String futuresNo = firstProduct.futuresNo;
        if (futuresNo == null && secondProduct.futuresNo != null) {
            return 1;
        }
        if (futuresNo != null && secondProduct.futuresNo == null) {
            return -1;
        }
        return 0;
    }

    public void connect() {
        // Loads the resource set for this screen before any request, since later image and colour
        // lookups depend on it.
        ModelSetting.Factory.initResource(ResourceTag.產業群內頁);
        if (rxStarWave == null) {
            rxStarWave = new RxGatewayStarwave(mContext);
        }
        // A fresh container on each connect. disconnect disposes it and sets it to null, so sorts
        // must not run after disconnect. A container left from an earlier connect is disposed first.
        if (disposes != null) {
            disposes.dispose();
        }
        disposes = new CompositeDisposable();
        // Exactly one branch runs per connect. Every branch subscribes on io, delivers on the main
        // thread, and sends errors to Functions.ERROR_CONSUMER, so a failed fetch leaves the
        // adapter showing what it had.
        if (type == StockIndustryView.Type.上市) {
            disposes.add(RxOwlHttpClient.getInstance().metaApi.getIndustrySymbol(industryName, CEMarketIndex.TWSE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyConnectList0, Functions.ERROR_CONSUMER));
        } else if (type == StockIndustryView.Type.上櫃) {
            disposes.add(RxOwlHttpClient.getInstance().metaApi.getIndustrySymbol(industryName, CEMarketIndex.OTC)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyConnectList1, Functions.ERROR_CONSUMER));
        } else if (type == StockIndustryView.Type.粗產業) {
            // From the tab bar, the category list comes from getMainSectorStock. Otherwise it
            // comes from getIndustrySymbol with a null market index.
            if (productSymbol != null) {
                disposes.add(RxOwlHttpClient.getInstance().metaApi.getMainSectorStock(industryName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyConnectList2, Functions.ERROR_CONSUMER));
            } else {
                disposes.add(RxOwlHttpClient.getInstance().metaApi.getIndustrySymbol(industryName, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyConnectList3, Functions.ERROR_CONSUMER));
            }
        } else if (type == StockIndustryView.Type.細產業) {
            disposes.add(RxOwlHttpClient.getInstance().metaApi.getSubIndustrySymbol(industryName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyConnectList4, Functions.ERROR_CONSUMER));
        } else if (type == StockIndustryView.Type.集團) {
            disposes.add(RxOwlHttpClient.getInstance().metaApi.getGroupSharesSymbol(industryName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyConnectList5, Functions.ERROR_CONSUMER));
        } else if (type == StockIndustryView.Type.概念) {
            disposes.add(RxOwlHttpClient.getInstance().metaApi.getConceptSymbol(industryName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyConnectList6, Functions.ERROR_CONSUMER));
        }
    }

    /**
     * Safe to call repeatedly, since both steps check for null. A later connect rebuilds both the
     * container and the gateway client.
     */
    public void disconnect() {
        if (disposes != null) {
            disposes.dispose();
            disposes = null;
        }
        if (rxStarWave != null) {
            rxStarWave.release();
            rxStarWave = null;
        }
    }

    /**
     * Receives the symbol read from the add button's tag.
     */
    public abstract void onAddImageViewClick(String symbol);

    /**
     * Receives the symbol read from the row's stock_industry_stockno tag.
     */
    public abstract void onViewClick(String symbol);

    /**
     * Copies the result into a new list so sorts have a stable base. If a sort is active, for
     * example 漲跌 ascending, a price request is issued and the adapter keeps its previous rows
     * until the quotes return; otherwise the raw list is shown at once.
     */
    private void applyConnectList0(List<?> objectList) {
        defaultList = new ArrayList<>();
        defaultList.addAll(objectList);
        if (currentSortItemView != null && currentSortItemView.getStatus() != SortItemView.Status.None) {
            sortStockList();
        } else {
            adapter.setIndustryItemList(defaultList);
        }
    }

    /**
     * Same handling as applyConnectList0, used for the 上櫃 request.
     */
    private void applyConnectList1(List<?> objectList) {
        defaultList = new ArrayList<>();
        defaultList.addAll(objectList);
        if (currentSortItemView != null && currentSortItemView.getStatus() != SortItemView.Status.None) {
            sortStockList();
        } else {
            adapter.setIndustryItemList(defaultList);
        }
    }

    /**
     * Same handling as applyConnectList0, used for getMainSectorStock results.
     */
    private void applyConnectList2(List<?> objectList) {
        defaultList = new ArrayList<>();
        defaultList.addAll(objectList);
        if (currentSortItemView != null && currentSortItemView.getStatus() != SortItemView.Status.None) {
            sortStockList();
        } else {
            adapter.setIndustryItemList(defaultList);
        }
    }

    /**
     * Same handling as applyConnectList0, used for the 粗產業 request made without a ProductSymbol.
     */
    private void applyConnectList3(List<?> objectList) {
        defaultList = new ArrayList<>();
        defaultList.addAll(objectList);
        if (currentSortItemView != null && currentSortItemView.getStatus() != SortItemView.Status.None) {
            sortStockList();
        } else {
            adapter.setIndustryItemList(defaultList);
        }
    }

    /**
     * Same handling as applyConnectList0, used for 細產業 results.
     */
    private void applyConnectList4(List<?> objectList) {
        defaultList = new ArrayList<>();
        defaultList.addAll(objectList);
        if (currentSortItemView != null && currentSortItemView.getStatus() != SortItemView.Status.None) {
            sortStockList();
        } else {
            adapter.setIndustryItemList(defaultList);
        }
    }

    /**
     * Same handling as applyConnectList0, used for 集團 results.
     */
    private void applyConnectList5(List<?> objectList) {
        defaultList = new ArrayList<>();
        defaultList.addAll(objectList);
        if (currentSortItemView != null && currentSortItemView.getStatus() != SortItemView.Status.None) {
            sortStockList();
        } else {
            adapter.setIndustryItemList(defaultList);
        }
    }

    /**
     * Same handling as applyConnectList0, used for 概念 results.
     */
    private void applyConnectList6(List<?> objectList) {
        defaultList = new ArrayList<>();
        defaultList.addAll(objectList);
        if (currentSortItemView != null && currentSortItemView.getStatus() != SortItemView.Status.None) {
            sortStockList();
        } else {
            adapter.setIndustryItemList(defaultList);
        }
    }

    /**
     * Sets the icon for the state being entered, then flips the flag. From the initial false
     * state, the first call shows the open icon and sets isRealTime to true. It does not rebind
     * rows; the toggle's click listener does that.
     */
    public void changeRealTime() {
        if (isRealTime) {
            change.setImageResource(ModelSetting.Factory.getImageOrColor("產業群_小報價關閉_m"));
        } else {
            change.setImageResource(ModelSetting.Factory.getImageOrColor("產業群_小報價開啟_m"));
        }
        isRealTime = !isRealTime;
    }

    /**
     * Row and add-button clicks of one view, for ClickDispatcher fields 0 and 1. The symbol is
     * read from the clicked view's tags, as set by StockIndustryViewHolder.setSymbol.
     */
    public static final class ItemClickHandler {
        /**
         * The view whose abstract callbacks receive the clicks.
         */
        public final StockIndustryView owner;

        public ItemClickHandler(StockIndustryView owner) {
            this.owner = owner;
        }

        public static void itemClick(ItemClickHandler handler, View view) {
            // Reads the same tag as the row listener set in onBindViewHolder.
            handler.owner.onViewClick((String) view.getTag(R.id.stock_industry_stockno));
        }

        public static void addButtonClick(ItemClickHandler handler, View view) {
            // Reads the same plain tag as the add-button listener set in onBindViewHolder.
            handler.owner.onAddImageViewClick((String) view.getTag());
        }
    }

    // Entry points used by the extracted listeners (ClickDispatcher, StockComparator,
    // IndustryListMapper, IndustryListConsumer, IndustryListHandler).
    public static void onSortItemClick(StockIndustryView view, View sortItem) {
        view.setSortItemClick(sortItem);
    }

    /**
     * The same ordering as the inline comparator in sortByDiff, usable from outside the instance.
     */
    public static int compareDiffRate(boolean ascending, RFStock0Data data, RFStock0Data data1) {
        return ascending ? Float.compare(data.dfRate, data1.dfRate) : Float.compare(data1.dfRate, data.dfRate);
    }

    /**
     * The same ordering as the inline comparator in sortByAmount.
     */
    public static int compareTotal(boolean ascending, RFStock0Data data, RFStock0Data data1) {
        return ascending ? Long.compare(data.total, data1.total) : Long.compare(data1.total, data.total);
    }

    public static int compareFuture(boolean ascending, Object first, Object second) {
        return compareByFuture(ascending, first, second);
    }

    /**
     * Sorts in place and returns the same list, so it can serve as the map step before
     * setDiffSortedList.
     */
    public static List<RFStock0Data> sortDiffList(List<RFStock0Data> list, boolean ascending) {
        Collections.sort(list, (data, data1) -> compareDiffRate(ascending, data, data1));
        return list;
    }

    /**
     * Sorts in place by total and returns the same list, matching the map step in sortByAmount.
     */
    public static List<RFStock0Data> sortAmountList(List<RFStock0Data> list, boolean ascending) {
        Collections.sort(list, (data, data1) -> compareTotal(ascending, data, data1));
        return list;
    }

    /**
     * Accepts any Map and copies it into the ConcurrentHashMap type that the private method takes.
     */
    public static void onDiffSortedList(StockIndustryView view, Map<String, Object> defaultMap, List<RFStock0Data> list) {
        view.setDiffSortedList(new ConcurrentHashMap<>(defaultMap), list);
    }

    /**
     * Copies the map the same way for the volume rebuild.
     */
    public static void onAmountSortedList(StockIndustryView view, Map<String, Object> defaultMap, List<RFStock0Data> list) {
        view.setAmountSortedList(new ConcurrentHashMap<>(defaultMap), list);
    }

    /**
     * Forwards a 上市 result to its private handler on the given view.
     */
    public static void onConnectList0(StockIndustryView view, List<?> list) {
        view.applyConnectList0(list);
    }

    /**
     * Forwards a 上櫃 result to its private handler.
     */
    public static void onConnectList1(StockIndustryView view, List<?> list) {
        view.applyConnectList1(list);
    }

    /**
     * Forwards a getMainSectorStock result to its private handler.
     */
    public static void onConnectList2(StockIndustryView view, List<?> list) {
        view.applyConnectList2(list);
    }

    /**
     * Forwards a 粗產業 result fetched without a ProductSymbol.
     */
    public static void onConnectList3(StockIndustryView view, List<?> list) {
        view.applyConnectList3(list);
    }

    /**
     * Forwards a 細產業 result to its private handler.
     */
    public static void onConnectList4(StockIndustryView view, List<?> list) {
        view.applyConnectList4(list);
    }

    /**
     * Forwards a 集團 result to its private handler.
     */
    public static void onConnectList5(StockIndustryView view, List<?> list) {
        view.applyConnectList5(list);
    }

    /**
     * Forwards a 概念 result to its private handler.
     */
    public static void onConnectList6(StockIndustryView view, List<?> list) {
        view.applyConnectList6(list);
    }
}
