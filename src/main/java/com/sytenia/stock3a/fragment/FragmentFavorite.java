package com.sytenia.stock3a.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.activity.ActivityStock;
import com.sytenia.stock3a.adapter.ApiResultMapper;
import com.sytenia.stock3a.databinding.ItemStockFavorBinding;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.sytenia.stock3a.object.favorite.MyBaseFavoriteFragment;
import com.sytenia.stock3a.object.favorite.MyDataSourceRequired;
import com.sytenia.stock3a.object.favorite.view.RSIValue;
import com.sytenia.stock3a.object.kf.tools.WebsocketGetter;
import com.sytenia.stock3a.view.FavoriteView;
import com.talrevex.base.view.activity.ActivityFavoriteEdit;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.fragment.FavoriteListenerAdapter;
import com.talrevex.base.view.object.base.FilterItemView;
import com.talrevex.base.view.object.favorite.BaseFavoritePresenter;
import com.talrevex.base.view.object.favorite.BaseRecycleLayout;
import com.talrevex.base.view.object.favorite.BaseRecycleViewHolderBuilder;
import com.talrevex.base.view.object.favorite.FavoriteLayout;
import com.talrevex.base.view.object.favorite.GroupAdapter;
import com.talrevex.base.view.object.favorite.StockAdapter;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.base.view.utils.TeacherUtil;
import com.talrevex.basechart.client.RxPollings;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.SellBuyLoader;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.methods.Method0;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.rx.ErrorConsumer;
import app.ui.ViewStreams;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The favourites (自選) tab: the index quotes on top, the member's groups, and the stocks of the
 * chosen group as FavoriteViewHolder rows fed by live quotes. A row expands to its figures and
 * chart; the sort bar button switches between the display modes.
 */
public class FragmentFavorite extends MyBaseFavoriteFragment implements BaseFavoritePresenter.FavoriteView,
        GroupAdapter.Listener, StockAdapter.Listener {

    /**
     * Display modes; the first is the one shown. In 小報價模式 a row shows the day's trend in
     * place of the radar (see FavoriteRowHolder).
     */
    public final LinkedList<String> displayModes = new LinkedList<>(Arrays.asList("一般模式", "小報價模式"));
    public RecyclerView.Adapter modeAdapter;
    public final Method0 modeIconProvider = new TabSelectionHandler(this);

    /**
     * Expanded rows by symbol no; a missing entry is collapsed.
     */
    public final HashMap<String, Boolean> expandedStates = new HashMap<>();
    public RFStock0Data lastStock0Data;

    public FavoriteLayout stockListView;
    public FavoriteView indexPriceView;
    public WebsocketGetter websocketGetter;
    public BaseFavoritePresenter presenter;
    public final MyDataSourceRequired dataSource = new MyDataSourceRequired();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CompositeDisposable sortDisposables = new CompositeDisposable();

    /**
     * The three reports and the 90-day values that an expanded row shows: get(0) to get(2) are
     * the tables, get(3) the chart values.
     */
    public class FinanceDataList extends ArrayList<Object> {
        public FinanceDataList(RFOwlData report, RFOwlData dailyK, RFOwlData roeRoa, JsonArray values) {
            add(report);
            add(dailyK);
            add(roeRoa);
            List<RSIValue> list = new Gson().fromJson(values, new TypeToken<List<RSIValue>>() {
            }.getType());
            add(list == null ? new ArrayList<RSIValue>() : list);
        }
    }

    /**
     * Row whose layout follows the tab's current display mode.
     */
    public static class FavoriteRowHolder extends FavoriteViewHolder {
        public final FragmentFavorite favorite;

        public FavoriteRowHolder(FragmentFavorite favorite) {
            super(favorite.mContext);
            this.favorite = favorite;
        }

        @Override
        public boolean isLimitMode() {
            // Read at bind time, so rotating displayModes takes effect on rebind.
            return "小報價模式".equals(favorite.displayModes.getFirst());
        }
    }

    /**
     * Feeds the polled trend to a row's trend view; while the last quote is 試撮 the view is
     * cleared instead.
     */
    public static class TrendConsumer implements Consumer<Object> {
        public final FragmentFavorite favorite;
        public final FavoriteViewHolder holder;

        public TrendConsumer(FragmentFavorite favorite, FavoriteViewHolder holder) {
            this.favorite = favorite;
            this.holder = holder;
        }

        @Override
        public void accept(Object obj) {
            RFStock0Data last = favorite.lastStock0Data;
            holder.binding.trendView.setItemOwlData(last != null && last.試撮 ? null : (RFOwlData) obj);
        }
    }

    /**
     * Builds and binds the rows of the stock list.
     */
    public static class FavoriteHolderBuilder implements BaseRecycleViewHolderBuilder {
        public final FragmentFavorite favorite;

        public FavoriteHolderBuilder(FragmentFavorite favorite) {
            this.favorite = favorite;
        }

        @Override
        public BaseRecycleLayout createViewHolder(int viewType) {
            FavoriteViewHolder holder = new FavoriteRowHolder(favorite);
            // Touches on the chart hold the list still until they end.
            holder.binding.medium.setOnTouchListener(new FavoriteTouchListener(favorite.listLayoutManager));
            return holder;
        }

        @Override
        public void onBindViewHolder(StockAdapter adapter, BaseRecycleLayout holder, BaseStockData stockData, int position) {
            favorite.bindRow(this, adapter, (FavoriteViewHolder) holder, stockData);
        }

        @Override
        public void onViewRecycled(BaseRecycleLayout holder) {
            ((FavoriteViewHolder) holder).disposables.clear();
        }
    }

    public FavoriteListLayoutManager listLayoutManager;

    /**
     * The teacher's groups (老師視角), shown in place of the member's own while the function bar's
     * teacher item is chosen.
     */
    public TeacherUtil teacherUtil;
    public boolean teacherView = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView.setTitle("自選");
        presenter = new BaseFavoritePresenter(mContext, this);
        teacherUtil = new TeacherUtil(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        websocketGetter = new WebsocketGetter(mContext, getViewLifecycleOwner());
        LinearLayout rootView = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);

        mTitleView.setLeftImageButton(R.mipmap.favorite_search_btn, false, new FavoriteClickListener(this, 1));
        mTitleView.setRightTextButton("編輯", false, new FavoriteClickListener(this, 2));

        indexPriceView = new FavoriteView(mContext);
        favoriteView = new FavoriteLayout(mContext, new FavoriteHolderBuilder(this), indexPriceView, null);
        stockListView = favoriteView;
        listLayoutManager = new FavoriteListLayoutManager(this);
        favoriteView.layoutManager = listLayoutManager;
        favoriteView.stockRecyclerView.setLayoutManager(listLayoutManager);
        favoriteView.setGroupListener(this);
        favoriteView.setStockListener(this);
        favoriteView.setSortListener(new FavoriteListenerAdapter(this));
        favoriteView.setFunctionListener(new FavoriteListenerAdapter(this));
        favoriteView.emptyStockImage.setOnClickListener(new FavoriteClickListener(this, 3));
        modeAdapter = favoriteView.mStockAdapter;
        favoriteView.showSortButton((Integer) modeIconProvider.invoke(), new FavoriteClickListener(this, 0));
        rootView.addView(favoriteView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages opened from here (新增個股) load their own resources into the shared factory.
        GalaxySetting.Factory.initResource(ResourceTag.自選);
        loadGroups();
        // The index quotes: 加權, 櫃買 and 台指近.
        disposables.addAll(
                ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(this, ViewStreams.onMainThread(websocketGetter.flowWithConnection(new ApiResultMapper(5))))).subscribe(new FavoriteResultConsumer(this, 1), Functions.ERROR_CONSUMER),
                ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(this, ViewStreams.onMainThread(websocketGetter.flowWithConnection(new ApiResultMapper(6))))).subscribe(new FavoriteResultConsumer(this, 2), Functions.ERROR_CONSUMER),
                ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(this, ViewStreams.onMainThread(websocketGetter.flowWithConnection(new ApiResultMapper(7))))).subscribe(new FavoriteResultConsumer(this, 3), Functions.ERROR_CONSUMER));
    }

    @Override
    public void onPause() {
        super.onPause();
        disposables.clear();
        sortDisposables.clear();
    }

    // ---- rows ----

    /**
     * Binds one row: the symbol at once, then the live quote, the sell/buy ratio and the latest
     * history entry; an expanded row also loads its figures and chart.
     */
    public final void bindRow(FavoriteHolderBuilder builder, StockAdapter adapter, FavoriteViewHolder holder, BaseStockData stockData) {
        ProductSymbol symbol = AppApplication.stockInfoLoader.safeGet(stockData.stock_no);
        // A reused holder drops the streams of the symbol it showed before.
        holder.disposables.clear();
        holder.disposables.addAll(
                ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(getViewLifecycleOwner(), ViewStreams.onMainThread(websocketGetter.flowWithConnection(new TwseStreamMapper(symbol, 0))))).subscribe(new FavoriteDataConsumer(this, holder, 0), Functions.ERROR_CONSUMER),
                ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(getViewLifecycleOwner(), ViewStreams.onMainThread(SellBuyLoader.getInstance().get(symbol)))).subscribe(new FavoriteDataConsumer(this, holder, 1), Functions.ERROR_CONSUMER),
                ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(getViewLifecycleOwner(), ViewStreams.onMainThread(RxLogicHttpClient.getApi().getHistory(symbol.no, "1").toFlowable()))).subscribe(new FavoriteDataConsumer(this, holder, 2), Functions.ERROR_CONSUMER));
        holder.bindSymbol(symbol);

        // The day's trend is polled only while the row shows it.
        if (holder.isLimitMode()) {
            holder.disposables.add(((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(getViewLifecycleOwner(), ViewStreams.onMainThread(RxPollings.trend(symbol).map(new ApiResultMapper(0))))).subscribe(new TrendConsumer(this, holder), Functions.ERROR_CONSUMER));
        }

        ItemStockFavorBinding binding = holder.binding;
        binding.changeIcon.setOnClickListener(new FavoriteToggleClickListener(builder, 0, symbol, adapter));
        Boolean expanded = expandedStates.get(symbol.no);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        if (expanded == null || !expanded) {
            layoutParams.dimensionRatio = "300:116";
            binding.contentLayout.setLayoutParams(layoutParams);
            binding.changeIcon.setImageResource(R.mipmap.icon_switch);
            binding.subview.setVisibility(View.GONE);
            binding.subDivider.setVisibility(View.GONE);
            binding.medium.setVisibility(View.GONE);
        } else {
            layoutParams.dimensionRatio = "90:116";
            binding.contentLayout.setLayoutParams(layoutParams);
            binding.changeIcon.setImageResource(R.mipmap.icon_switch_up);
            binding.subview.setVisibility(View.VISIBLE);
            binding.subDivider.setVisibility(View.VISIBLE);
            binding.medium.setVisibility(View.VISIBLE);
            // zip emits once all four requests succeed; one failure leaves the figures as they are.
            holder.disposables.add(((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(getViewLifecycleOwner(), ViewStreams.onMainThread(Single.zip(
                    AppApplication.reportApi.getCmoneyData(CEOwlTable.個股季財報資訊.tableId, symbol.no, 1),
                    AppApplication.reportApi.getCmoneyData(CEOwlTable.個股日K.tableId, symbol.no, 1),
                    AppApplication.reportApi.getCmoneyData(CEOwlTable.多股ROE與ROA.tableId, symbol.no),
                    RxLogicHttpClient.getApi().getOhlcValues(symbol.no, "90"),
                    new TabSelectionHandler(this)).toFlowable()))).subscribe(new FavoriteDataConsumer(holder, symbol), Functions.ERROR_CONSUMER));
        }
        holder.updateVisibility();
    }

    /**
     * The sell/buy bar shows the sell side's share of the day's volume; it stays hidden while the
     * last quote is 清盤.
     */
    public static void bindSellBuy(FragmentFavorite favorite, FavoriteViewHolder holder, RFSellBuyField field) {
        if (favorite.lastStock0Data != null && favorite.lastStock0Data.清盤) {
            holder.binding.percentView.setVisibility(View.INVISIBLE);
            return;
        }
        // With both sides zero the bar keeps its previous state.
        if (field.buy != 0L || field.sell != 0L) {
            holder.binding.percentView.setBackgroundColor(favorite.getResources().getColor(R.color.favorite_overview_fall_text),
                    favorite.getResources().getColor(R.color.favorite_overview_rise_text));
            holder.binding.percentView.setValue((float) field.sell / (field.buy + field.sell) * 100.0F);
            holder.binding.percentView.setVisibility(View.VISIBLE);
        }
    }

    // ---- groups and stocks ----

    /**
     * The function bar's teacher item (position teacher_position) shows the teacher's groups; the
     * others show the member's own.
     */
    @Override
    protected void onFunctionClick(String title, int position) {
        teacherView = position == GalaxySetting.Factory.getInteger("自選上方功能列老師視角位置_i");
        favoriteView.resetFilter();
        loadGroups();
    }

    private void loadGroups() {
        if (teacherView) {
            teacherUtil.getGroupList(this::onReceivedGroupList);
        } else {
            presenter.getGroupAndStockList();
        }
    }

    private void loadStocks(Group group) {
        if (teacherView) {
            teacherUtil.getStockList(group, this::onReceivedStockList);
        } else {
            presenter.getStockList(group);
        }
    }

    @Override
    public void onReceivedGroupList(List<Group> groupList) {
        // A copy: the list handed over is FavoriteUtil.groupList, which GalaxyApiUtil clears right after.
        favoriteView.mGroupAdapter.set(groupList == null ? new ArrayList<>() : new ArrayList<>(groupList));
        Group group = favoriteView.mGroupAdapter.getCurrentGroup();
        if (group == null) {
            onReceivedStockList(new ArrayList<>());
        } else if (group.stockList == null) {
            loadStocks(group);
        } else {
            onReceivedStockList(group.stockList);
        }
    }

    @Override
    public void onReceivedStockList(List<BaseStockData> stockList) {
        favoriteView.mStockAdapter.set(false, stockList);
        favoriteView.emptyStockImageLayout.setVisibility(stockList == null || stockList.isEmpty() ? View.VISIBLE : View.GONE);
        favoriteView.notifyFilter();
    }

    @Override
    public void onClick(Group group) {
        favoriteView.resetFilter();
        // A teacher group's stocks are read again each time it is chosen.
        if (group.stockList == null || teacherView) {
            loadStocks(group);
        } else {
            onReceivedStockList(group.stockList);
        }
    }

    @Override
    public void onDelete(Group group) {
        // Groups are deleted in ActivityFavoriteEdit, which saves the change itself.
    }

    @Override
    public void onClick(BaseStockData stockData) {
        if (!BaseUtil.isSubscribe(mContext)) {
            BaseUtil.popUpPurchasingDialog(mContext);
            return;
        }
        ArrayList<BaseStockData> list = new ArrayList<>(favoriteView.mStockAdapter.getList());
        startActivity(ActivityStock.createIntent(mContext, list, stockData));
    }

    @Override
    public void onDelete(BaseStockData stockData) {
        // Stocks are removed in ActivityFavoriteEdit, which saves the change itself.
    }

    /**
     * None shows the group's own order; any other status loads the quotes it sorts by and shows
     * the sorted list through FavoriteResultConsumer mode 0.
     */
    @Override
    protected void onFilterClick(int index, String name, List list, FilterItemView.Status status) {
        sortDisposables.clear();
        if (status == FilterItemView.Status.None) {
            Group group = favoriteView.mGroupAdapter.getCurrentGroup();
            favoriteView.mStockAdapter.set(true, group == null ? new ArrayList<>() : group.stockList);
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        sortDisposables.add(dataSource.loadSortedStocks(new ArrayList<Object>(list), status == FilterItemView.Status.Ascending, name)
                .compose(TransformerHolder.singleTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new FavoriteResultConsumer(this, 0), new ErrorConsumer(2)));
    }

    // ---- buttons (FavoriteClickListener) ----

    /**
     * Search needs a subscription, as on the market tab.
     */
    public static void onSearchClick(FragmentFavorite favorite) {
        if (BaseUtil.isSubscribe(favorite.mContext)) {
            BaseUtil.showStockSearchDialog(favorite.mContext);
        } else {
            BaseUtil.popUpPurchasingDialog(favorite.mContext);
        }
    }

    /**
     * Opens the group editor on the member's own groups: those loaded, or in the teacher view the
     * member's read again (the editor saves what it edits as the member's).
     */
    public static void onEditClick(FragmentFavorite favorite) {
        if (favorite.teacherView) {
            new FavoriteUtil(favorite.mContext).getGroupAndStockList(groups -> openEditor(favorite, groups));
        } else {
            openEditor(favorite, favorite.favoriteView.mGroupAdapter.getList());
        }
    }

    private static void openEditor(FragmentFavorite favorite, List<Group> groups) {
        Intent intent = new Intent(favorite.mContext, ActivityFavoriteEdit.class);
        intent.putExtra("groupList", new Gson().toJson(groups));
        favorite.startActivity(intent);
    }

    /**
     * The empty group's picture: adding stocks starts from the search.
     */
    public static void onGroupClick(FragmentFavorite favorite) {
        onSearchClick(favorite);
    }
}
