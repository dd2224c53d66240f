/*
 * Runs a broker-branch ranking screen in one of two modes chosen by isTop10 before the view is
 * built. In the default mode it loads broker tag groups, and the chosen group tab, broker grid
 * item and day tab together drive a days-top15 request whose buy and sell stocks fill an
 * expandable, sortable RecyclerView. In top-10 mode it loads the latest top-10 list for
 * currentBrokerId, and the buy and sell buttons switch between the cached halves. Each network
 * result passes through a static build* method on the io thread, then an apply* method on the main
 * thread, which stores an unsorted copy in defaultList and either submits the list or hands it to
 * build.sortList when a sort column is active. Listener objects built with the fragment and an
 * integer code sit on the views, and the public static methods take the fragment as a parameter
 * and forward to private instance methods.
 */
package com.talrevex.basechart.view.chip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.StockPageAction;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.base.SortListView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.PointStream;
import com.talrevex.basechart.client.RxPollings;
import com.sytenia.stock3a.object.kf.tools.WebsocketGetter;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.calendar.DispatchConsumer;
import com.talrevex.basechart.view.chip.adapter.ChipGridAdapter;
import com.talrevex.basechart.view.stockchip.StockInfoDialog;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFBrokerTags;
import com.talrevex.starwave_meta.params.RFDaysTop15;
import com.talrevex.starwave_meta.params.RFLatestTop10;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.tools.WhenDispose;
import com.talrevex.starwave_meta.tools.methods.Method0;
import com.talrevex.starwave_meta.tools.methods.Method1;
import com.talrevex.starwave_meta.tools.methods.Method2;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.reactivestreams.Subscription;

import app.ui.ClickAdapter;
import app.ui.ViewStreams;
import app.transport.upload.CallbackDispatcher;

/**
 * Shared state: currentBrokerId and currentDays feed every days-top15 request, defaultList holds
 * the last loaded rows in server order, and currentSortItemView remembers the active sort column
 * across reloads.
 */
public class ChipFragment extends Fragment {

    private Context mContext;
    private TitleView titleLayout;
    private LinearLayout topContent, tabBar, sortView ,topContent2;
    private LinearLayout dayTabBarLayout;
    private ModelTabBar dayTabBar, chipTabBar;
    private RecyclerView content, grid;
    private ChipContentAdapter contentAdapter;
    private ChipGridAdapter chipGrid;
    private TextView select_txt, broker_name , buy_top10 ,sell_top10;
    private RelativeLayout select;
    /**
     * Supplies row views and sorting (createViewHolder, onBindViewHolder, sortList,
     * getListAndClick), so it must be assigned before the list first binds or sorts.
     */
    protected ChipAdapterBuild build;
    /**
     * Initial labels for the group tab bar; applyBrokerTagsInner later calls refreshItem with the
     * names loaded from the server.
     */
    private List<String> tabList = new ArrayList<>(Arrays.asList("當沖","隔日沖","短線","波段","外資券商"));
    /**
     * Each label's number becomes currentDays once the "日" suffix is removed, so "20日" is sent as
     * "20".
     */
    private List<String> daysTabList = new ArrayList<>(Arrays.asList("1日", "2日", "3日", "4日", "5日", "10日", "20日", "60日"));
    /**
     * Rows of the last load in server order, kept so that choosing the None sort state can restore
     * them; it is refilled in place because the field is final.
     */
    private final  List<ChipItemData> defaultList = new ArrayList<>();
    /**
     * Broker tag groups from the last broker-tags response, indexed the same way as the group tab
     * bar.
     */
    private List<RFBrokerTags> selectList = new ArrayList<>();
    /**
     * Broker names of the selected group, handed to ChipGridAdapter at construction and refilled
     * in place, followed by notifyDataSetChanged.
     */
    private List<String> gridList = new ArrayList<>();
    /**
     * Holds the same broker names as gridList; a grid index is resolved against this list.
     */
    private List<String> currentSelectArray = new ArrayList<>();
    /**
     * Null while no column is sorted; when set, every new load is routed through build.sortList
     * instead of being submitted directly.
     */
    protected SortItemView currentSortItemView;
    /**
     * Cached latest-top10 response; both halves stay available so the buy and sell buttons can
     * switch without a new request.
     */
    private RFLatestTop10 latestTop10s;
    public static Method2<String, String, Fragment> createFragment;
    /**
     * currentBrokerId is the broker name shown in select_txt (in top-10 mode, the one passed in),
     * and currentDays is the numeric day count as a string, "1" by default.
     */
    public String currentBrokerId = "" , currentDays = "1";
    /**
     * Date range of the last load, taken from the days-top15 response or from the first buy entry
     * of the top-10 response.
     */
    private String startDate = "", endDate = "";
    /**
     * Must be set before onCreateView runs, because that method reads it once to pick the header
     * and the first request.
     */
    protected boolean isTop10 = false;


    /**
     * Builds and styles the views, then starts one request that depends on the mode: broker tags
     * in the default mode, or the latest top 10 for currentBrokerId in top-10 mode.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Selects the 分點戰報 resource tag before any ModelSetting.Factory lookup in findView and
        // initView.
        ModelSetting.Factory.initResource(ResourceTag.分點戰報);
        View view = inflater.inflate(R.layout.fragment_chip, container, false);
        mContext = getContext();
        // Order matters: findView fills the fields, initView creates chipTabBar, dayTabBar and
        // chipGrid, and initListener then attaches callbacks to those objects.
        findView(view);
        initView();
        initListener();
        // Top-10 mode shows the back button and the broker name bar (topContent2) and hides the
        // selector area; the default mode does the reverse and adds the info and "找分點" buttons.
        if(isTop10){
            titleLayout.showBackButton(new ChipFragmentClickListener(ChipFragment.this,3));
            topContent.setVisibility(View.GONE);
            topContent2.setVisibility(View.VISIBLE);
            broker_name.setText(currentBrokerId);
            callLatestTop10(currentBrokerId);
        }else {
            titleLayout.setLeftImageButton(ModelSetting.Factory.getImageOrColor("分點戰報_說明_m"), false, new ChipFragmentClickListener(this,4));
            titleLayout.setRightTextButton("找分點", false, new ChipFragmentClickListener(this,5));
            topContent.setVisibility(View.VISIBLE);
            topContent2.setVisibility(View.GONE);
            callBrokerTags();
        }
        return view;
    }

    /**
     * Selects the 分點戰報 resource tag again on every resume, not only when the view is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        ModelSetting.Factory.initResource(ResourceTag.分點戰報);
    }

    /**
     * Looks up the views and applies the colors, drawables and bold text style from ModelSetting;
     * select_rl and select_image are only styled here, so they stay local.
     */
    private void findView(View v) {
        titleLayout = v.findViewById(R.id.title_layout);
        titleLayout.setTitle("分點戰報");
        topContent = v.findViewById(R.id.topContent);
        topContent2 = v.findViewById(R.id.topContent2);
        tabBar = v.findViewById(R.id.tabbar);
        dayTabBarLayout = v.findViewById(R.id.tabdays);
        content = v.findViewById(R.id.content);
        select = v.findViewById(R.id.select);
        select_txt = v.findViewById(R.id.select_txt);
        RelativeLayout select_rl = v.findViewById(R.id.select_rl);
        ImageView select_image = v.findViewById(R.id.select_image);
        sortView = v.findViewById(R.id.tabfilter);
        grid = v.findViewById(R.id.grid);
        broker_name = v.findViewById(R.id.broker_name);
        buy_top10 = v.findViewById(R.id.buy_top10);
        sell_top10 = v.findViewById(R.id.sell_top10);

        select_rl.setBackgroundColor(ModelSetting.Factory.getImageOrColor("分點戰報_券商選擇區域背景色_c"));
        select.setBackground(ModelSetting.Factory.getDrawable("分點戰報_券商選擇框背景_d"));
        select_txt.setTextColor(ModelSetting.Factory.getImageOrColor("分點戰報_券商選擇框文字_c"));
        select_image.setImageResource(ModelSetting.Factory.getImageOrColor("分點戰報_券商選擇框下拉_m"));
        content.setBackgroundColor(ModelSetting.Factory.getImageOrColor("分點戰報_個股列表背景色_c"));
        grid.setBackgroundColor(ModelSetting.Factory.getImageOrColor("分點戰報_券商Grid區域背景色_c"));
        broker_name.setBackgroundColor(ModelSetting.Factory.getImageOrColor("分點戰報_搜尋結果券商背景色_c"));
        broker_name.setTextColor(ModelSetting.Factory.getImageOrColor("分點戰報_搜尋結果券商文字_c"));

        ModelSetting.Style.setMiddleBoldText(select_txt);
        ModelSetting.Style.setMiddleBoldText(broker_name);
        ModelSetting.Style.setMiddleBoldText(buy_top10);
        ModelSetting.Style.setMiddleBoldText(sell_top10);

    }

    private void initView() {
        initFuncTabBar();
        initDayTabBar();
        setSortLayout();
        initRecycleView();
    }

    /**
     * Both tab bars start on index 0. One listVisibility callback is shared by the grid listener
     * and the selector click, so both act on the same list-or-grid switch.
     */
    private void initListener() {
        ChipFragmentCallback listVisibility = new ChipFragmentCallback(this,0);
        chipTabBar.setDataSource(tabList, new ChipFragmentCallback(this,1), 0);
        chipGrid.setChipGridListener(new CallbackDispatcher(7,this,listVisibility));
        select.setOnClickListener(new ClickAdapter(13,this,listVisibility));
        dayTabBar.setDataSource(daysTabList, new ChipFragmentCallback(this,2), 0);
        buy_top10.setOnClickListener(new ChipFragmentClickListener(this,0));
        sell_top10.setOnClickListener(new ChipFragmentClickListener(this,1));
    }

    /**
     * Creates the group tab bar from the 功能 TabBarSetting and places it, filling its container,
     * inside the tabbar layout.
     */
    private void initFuncTabBar() {
        TabBarSetting setting = (TabBarSetting) ModelSetting.Factory.getObject("分點戰報_功能TabBar設定_o");
        chipTabBar = new ModelTabBar(mContext, setting);
        chipTabBar.setShowType(2);
        chipTabBar.setBackgroundColor(setting.單一背景色);
        tabBar.addView(chipTabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same setup as initFuncTabBar, but it uses the 天數 settings and the tabdays container.
     */
    private void initDayTabBar() {
        TabBarSetting setting = (TabBarSetting) ModelSetting.Factory.getObject("分點戰報_天數TabBar設定_o");
        dayTabBar = new ModelTabBar(mContext, setting);
        dayTabBar.setShowType(2);
        dayTabBar.setBackgroundColor(setting.單一背景色);
        dayTabBarLayout.addView(dayTabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets up the stock list with a tinted divider and the broker grid with three columns; the
     * cast requires line_divider to load as a GradientDrawable.
     */
    private void initRecycleView(){
        contentAdapter = new ChipContentAdapter();
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext,R.drawable.line_divider);
        drawable.setColor(ModelSetting.Factory.getImageOrColor("分點戰報_列表分隔線_c"));
        decoration.setDrawable(drawable);
        // With no item animator, the notifyItemChanged call made by an expand toggle redraws the
        // row in place, without a change animation.
        content.setItemAnimator(null);
        content.addItemDecoration(decoration);
        content.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        content.setAdapter(contentAdapter);
        grid.setLayoutManager(new GridLayoutManager(getContext(),3, RecyclerView.VERTICAL, false));
        // The grid adapter receives gridList itself; setSelectList later refills that list and
        // notifies this adapter.
        chipGrid = new ChipGridAdapter(mContext, gridList);
        // Passes the same color for both arguments, so grid item text looks the same whether or
        // not it has focus.
        chipGrid.setFocusTextColor(ModelSetting.Factory.getImageOrColor("分點戰報_券商Grid項目文字_c"),ModelSetting.Factory.getImageOrColor("分點戰報_券商Grid項目文字_c"));
        chipGrid.setFocus(ModelSetting.Factory.getDrawable("分點戰報_券商Grid項目背景_d"));
        grid.setAdapter(chipGrid);
    }

    /**
     * Adds a 32dp bar with three sort columns; clicks reach onSortItemClick through the listener
     * with code 2.
     */
    private void setSortLayout(){
        ArrayList<String> sortList = new ArrayList<>(Arrays.asList("個股漲跌", "成交量", "買賣超"));
        SortListView sort = new SortListView(mContext, sortList, new ChipFragmentClickListener(this,2));
        sortView.addView(sort, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.convertDpToPixel(32,mContext)));
    }

    /**
     * map runs on the io scheduler, the doOnSubscribe callback runs on the subscribing thread
     * because it sits below subscribeOn, and everything after observeOn runs on the main thread;
     * the subscription is tied to the view lifecycle owner.
     */
    private void callBrokerTags(){
        RxOwlHttpClient.getInstance().metaApi.getBrokerTags()
                .map(new BackButtonListener(this,2))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new BrokerClickListener(this,4))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new StockPageAction(7))
                .as(WhenDispose.bindLifecycle(getViewLifecycleOwner()))
                .subscribe(new BrokerClickListener(this,5));
    }

    /**
     * Same pipeline shape as callBrokerTags, with id as the broker name and days as the day count
     * string, for example ("name", "5").
     */
    private void callDaysTop15(String id,String days){
        RxOwlHttpClient.getInstance().metaApi.getDaysTop15(id,days)
                .map(new BackButtonListener(this,0))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new BrokerClickListener(this,0))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new StockPageAction(5))
                .as(WhenDispose.bindLifecycle(getViewLifecycleOwner()))
                .subscribe(new BrokerClickListener(this,1));
    }

    /**
     * Same pipeline shape, for the latest top-10 list of one broker.
     */
    private void callLatestTop10(String id){
        RxOwlHttpClient.getInstance().metaApi.getLatestTop10(id)
                .map(new BackButtonListener(this,1))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new BrokerClickListener(this,2))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new StockPageAction(6))
                .as(WhenDispose.bindLifecycle(getViewLifecycleOwner()))
                .subscribe(new BrokerClickListener(this,3));
    }



    /**
     * One stock row. symbol gives the row its identity in the differ, and total is compared as a
     * string to decide whether the content changed.
     */
    public class ChipItemData {
        public String symbol;
        public String symbolName;
        public String total;
    }

    /**
     *  圖表 Adapter
     **/
    public class ChipContentAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Stock numbers (productSymbol.no) of the expanded rows, so an expanded row stays expanded
         * if it moves to another position; setDetailItemList clears the set.
         */
        private final Set<String> expands = new HashSet<>();
        /**
         * Diffs submitted lists on a background thread and dispatches the updates to this adapter.
         */
        private final AsyncListDiffer<ChipItemData> asyncListDiffer = new AsyncListDiffer<>(this, new DiffTool());

        public class DiffTool extends DiffUtil.ItemCallback<ChipItemData>{
            @Override
            public boolean areItemsTheSame(@NonNull ChipItemData oldItem, @NonNull ChipItemData newItem) {
                return oldItem.symbol.equals(newItem.symbol);
            }

            @Override
            public boolean areContentsTheSame(@NonNull ChipItemData oldItem, @NonNull ChipItemData newItem) {
                // A row counts as unchanged only when its symbol is expanded and its total string
                // is equal, so every collapsed row is reported as changed and bound again.
                return expands.contains(newItem.symbol) && oldItem.total.equals(newItem.total);
            }
        }

        public List<ChipItemData> getDetailItemList(){
            return asyncListDiffer.getCurrentList();
        }

        @Override
        public int getItemCount() {
            return getDetailItemList().size();
        }

        /**
         * Collapses every row, then submits the new list; once the differ commits it, the list
         * scrolls back to the top.
         */
        public void setDetailItemList(List<ChipItemData> itemList) {
            expands.clear();
            // AsyncListDiffer ignores a list that is the same instance as its current one, so
            // callers pass fresh lists (see onSortItemClickInner).
            asyncListDiffer.submitList(itemList, () ->content.scrollToPosition(0));
        }

        /**
         * Rebinds a row: it disposes the streams of the previous bind, lets build fill the row,
         * sets the expand state, and subscribes three streams (stock0 quotes, sell/buy polling,
         * and broker detail data only while the row is expanded).
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // CompositeDisposable.clear disposes the subscriptions of whatever stock the holder
            // showed before, so a recycled holder does not keep receiving updates for its old
            // symbol.
            holder.disposes.clear();
            build.onBindViewHolder(this, holder, position);
            // productSymbol is read after build.onBindViewHolder, so the expand state follows the
            // stock assigned to the holder by that call.
            boolean isExpand = expands.contains(holder.productSymbol.no);
            holder.toggle.setImageResource(ModelSetting.Factory.getImageOrColor(isExpand ? "分點戰報_收合_m" : "分點戰報_展開_m"));
            holder.brokerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            // A collapsed row gets Flowable.empty(), which completes at once without items, so no
            // broker detail data is fetched for it.
            Flowable flowable = isExpand ? ViewStreams.onMainThread(holder.mPointStream.finalData(holder.productSymbol, currentBrokerId)).doOnSubscribe(new ViewHolderConsumer(holder,2)) : Flowable.empty();
            // Errors from each stream go to Functions.ERROR_CONSUMER instead of a per-row handler.
            holder.disposes.addAll(
                    ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(holder.lifecycleOwner, ViewStreams.onMainThread(holder.mPointStream.autoStock0(holder.productSymbol)))).subscribe(new ViewHolderConsumer(holder,0), Functions.ERROR_CONSUMER),
                    ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(holder.lifecycleOwner, ViewStreams.onMainThread(RxPollings.sellbuy(holder.productSymbol)))).subscribe(new ViewHolderConsumer(holder,1), Functions.ERROR_CONSUMER),
                    ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle(holder.lifecycleOwner, flowable)).subscribe(new DispatchConsumer(1,this,holder), Functions.ERROR_CONSUMER)
            );
            // Codes 0 and 1 send row clicks and toggle clicks to onItemClick and onToggleClick
            // with this adapter and holder.
            holder.itemView.setOnClickListener(new ChipContentClickListener(this,holder,0));
            holder.toggle.setOnClickListener(new ChipContentClickListener(this,holder,1));
        }

        /**
         * Wraps build's row in a vertical LinearLayout and adds a 30dp toggle icon and a 300dp
         * ChipBrokerView after createViewHolder returns, so both follow whatever build placed in
         * the layout.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ViewHolder holder = build.createViewHolder(linearLayout);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(Utils.convertDpToPixel(30,mContext),Utils.convertDpToPixel(30,mContext));
            params.gravity = Gravity.CENTER;
            holder.toggle = new ImageView(mContext);
            holder.toggle.setPadding(Utils.convertDpToPixel(5,mContext),0,Utils.convertDpToPixel(5,mContext),0);
            holder.toggle.setImageResource(ModelSetting.Factory.getImageOrColor("分點戰報_展開_m"));
            linearLayout.addView(holder.toggle , params);
            holder.brokerView = new ChipBrokerView(mContext);
            LinearLayout.LayoutParams paramsBroker = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.convertDpToPixel(300,mContext));
            paramsBroker.setMargins(Utils.convertDpToPixel(5,mContext),0,Utils.convertDpToPixel(5,mContext),Utils.convertDpToPixel(5,mContext));
            linearLayout.addView(holder.brokerView , paramsBroker);
            return holder;
        }

        /**
         * Recycled holders drop their subscriptions, so off-screen rows stop streaming until they
         * are bound again.
         */
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);
            holder.disposes.clear();
        }

        /**
         * Returns early on NO_POSITION, which the holder reports when its row is no longer in the
         * adapter; otherwise passes the whole current list and the clicked row to build.
         */
        private void onItemClickInner(ViewHolder holder, View view) {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            ChipFragment.ChipItemData itemData = asyncListDiffer.getCurrentList().get(adapterPosition);
            build.getListAndClick(asyncListDiffer.getCurrentList(), itemData);
        }

        /**
         * Adds or removes the row's symbol in expands; notifyItemChanged then reruns
         * onBindViewHolder, which flips the icon, shows or hides brokerView and subscribes or
         * drops the detail stream.
         */
        private void onToggleClickInner(ViewHolder holder, View view) {

            String symbol = holder.productSymbol.no;
            if (!expands.contains(symbol)) {
                expands.add(symbol);
            } else {
                expands.remove(symbol);
            }
            notifyItemChanged(holder.getAdapterPosition());
        }

        /**
         * datas[0] is the RFOwlData series and datas[1] the broker list. By default the range
         * covers the `days` dates that precede the newest one: with count 61 and days 5, start is
         * getDate(55) and end is getDate(59).
         */
        private void bindBrokerDataInner(ViewHolder holder, Object[] datas) throws Exception {
            int days = Integer.parseInt(currentDays);
            String startDate = ((RFOwlData) datas[0]).getDate(( ((RFOwlData) datas[0]).getCount()-1)-days);
            String endDate = ((RFOwlData) datas[0]).getDate(( ((RFOwlData) datas[0]).getCount()-2));
            // A series of exactly 60 dates ends at the last index instead: with days 5, start is
            // getDate(55) and end is getDate(59). Otherwise, when days is 60, start is set to the
            // first date, getDate(0).
            if(((RFOwlData) datas[0]).getCount() == 60){
                startDate = ((RFOwlData) datas[0]).getDate(( ((RFOwlData) datas[0]).getCount()-days));
                endDate = ((RFOwlData) datas[0]).getDate(( ((RFOwlData) datas[0]).getCount()-1));
            }else if(days == 60){
                startDate = ((RFOwlData) datas[0]).getDate(0);
            }
            holder.brokerView.setData(startDate , endDate);
            holder.brokerView.setValue((RFOwlData) datas[0]);
            holder.brokerView.setBroker((List) datas[1] ,startDate);
        }
        /**
         * Clears brokerView; the Subscription parameter only gives this the shape of an
         * on-subscribe callback.
         */
        private static void clearBrokerViewInner(ViewHolder holder,Subscription subscription) throws Exception{
            holder.brokerView.clear();
        }


        /**
         * Static forwarders that take the adapter and holder as parameters; bindBrokerData and
         * clearBrokerView rethrow any failure unchecked through rethrowUnchecked.
         */
        public static void onItemClick(ChipContentAdapter adapter, ViewHolder holder, View view) {
            adapter.onItemClickInner(holder , view);
        }

        public static void onToggleClick(ChipContentAdapter adapter, ViewHolder holder, View view) {
            adapter.onToggleClickInner(holder , view);
        }
        public static void clearBrokerView(ViewHolder holder, Subscription subscription) {
            try {
                clearBrokerViewInner(holder,subscription);
            } catch (Throwable throwable) {
                rethrowUnchecked(throwable);
            }
        }
        public static void bindBrokerData(ChipContentAdapter adapter, ViewHolder holder, Object[] datas) {
            try {
                adapter.bindBrokerDataInner(holder , datas);
            } catch (Throwable throwable) {
                rethrowUnchecked(throwable);
            }
        }

    }

    /**
     * Base class for the row holders that build creates. build.onBindViewHolder fills
     * productSymbol, mPointStream and lifecycleOwner, which onBindViewHolder needs before it
     * subscribes.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements ChipViewHolderInterface {
        public PointStream mPointStream;
        public WebsocketGetter websocketGetter;
        /**
         * Owned by this holder; it is cleared on every bind and every recycle, so it never
         * outlives one binding.
         */
        public final CompositeDisposable disposes = new CompositeDisposable();
        public LifecycleOwner lifecycleOwner;
        public ProductSymbol productSymbol;
        private ImageView toggle;
        public ChipBrokerView brokerView;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row views receive quote snapshots through setValue and sell/buy figures through setSellBuy.
     */
    public interface ChipViewHolderInterface {
        void setValue(RFStock0Data data);
        void setSellBuy(RFSellBuyField data);
    }

    /**
     * Every list shown goes through here, so the expand state is reset and the list returns to the
     * top on each new list.
     */
    public void notificationAdapter(List<ChipItemData> list){
        contentAdapter.setDetailItemList(list);
    }

    /**
     * Shows the ProgressUtil indicator on mContext; its (fragment, Disposable) parameters match
     * the shape of a doOnSubscribe callback.
     */
    public static void displayDaysProgress(ChipFragment fragment, Disposable disposable) {

        try {
            fragment.displayDaysProgress(disposable);
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
        }

    }
    /**
     * Every dismiss* helper in this class makes this same ProgressUtil.getInstance().dismiss()
     * call.
     */
    private static void dismissDaysProgressNow() throws Exception {
        ProgressUtil.getInstance().dismiss();
    }
    private void displayDaysProgress(Disposable disposable) throws Exception {
        ProgressUtil.getInstance().show(this.mContext);
    }
    /**
     * Records the reported date range and flattens buy entries followed by sell entries into one
     * list. Symbols starting with "00" are left out. applyDaysTop15Result keeps this unsorted
     * result in defaultList for the None sort state.
     */
    private ArrayList buildDaysTop15ItemsInner(RFDaysTop15 itemData) throws Exception {
        startDate = itemData.startDate;
        endDate = itemData.endDate;
        ArrayList<ChipItemData> chipItemData = new ArrayList<>();
        if (!itemData.buyTop15.isEmpty()) {
            for (RFDaysTop15.ItemData item : itemData.buyTop15) {
                // Symbols beginning with "00" are skipped on both sides, so the list can have
                // fewer than 30 rows.
                if(item.symbol.startsWith("00"))continue;
                ChipItemData chipItem = new ChipItemData();
                chipItem.symbol = item.symbol;
                chipItem.symbolName = item.symbolName;
                chipItem.total = item.total;
                chipItemData.add(chipItem);
            }
        }
        if (!itemData.sellTop15.isEmpty()) {
            for (RFDaysTop15.ItemData item : itemData.sellTop15) {
                if(item.symbol.startsWith("00"))continue;
                ChipItemData chipItem = new ChipItemData();
                chipItem.symbol = item.symbol;
                chipItem.symbolName = item.symbolName;
                chipItem.total = item.total;
                chipItemData.add(chipItem);
            }
        }
        return chipItemData;
    }

    /**
     * Static wrapper that rethrows any failure unchecked through rethrowUnchecked.
     */
    public static void dismissDaysProgress() {
        try {
            dismissDaysProgressNow();
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
        }
    }
    /**
     * The return null after rethrowUnchecked only satisfies the compiler, because that call always
     * throws.
     */
    public static ArrayList buildDaysTop15Items(ChipFragment fragment, RFDaysTop15 daysTop15) {
        try {
            return fragment.buildDaysTop15ItemsInner(daysTop15);
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
            return null;
        }
    }
    /**
     * Stores the server-order copy first, so that a later None sort can restore it even if the
     * list shown now is sorted.
     */
    private void applyDaysTop15ResultInner(ArrayList result) throws Exception {
        defaultList.clear();
        defaultList.addAll(result);
        // With a sort column active, build.sortList receives the new rows; otherwise they are
        // submitted as they are.
        if(currentSortItemView != null){
            build.sortList(currentSortItemView,result);
        }else {
            notificationAdapter(result);
        }
    }


    public static void applyDaysTop15Result(ChipFragment fragment, ArrayList result) {
        try {
            fragment.applyDaysTop15ResultInner(result);
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
        }
    }

    /**
     * true shows the stock list and sort bar and hides the broker grid; false does the opposite.
     * The Void return lets the method be used as a value-returning callback.
     */
    private Void setListVisibleInner(Boolean visible) {
        content.setVisibility(visible ? View.VISIBLE : View.GONE);
        grid.setVisibility(visible ? View.GONE : View.VISIBLE);
        // The sort bar copies the list's visibility, so it is never shown over the grid.
        sortView.setVisibility(content.getVisibility());
        return null;
    }

    public static Void setListVisible(ChipFragment fragment, Boolean visible){
        return  fragment.setListVisibleInner(visible);
    }

    /**
     * Loads the broker group at the tab index. This requires selectList to already hold that
     * index, which it does only after broker tags arrive.
     */
    private void onBrokerSelectedInner(int index){
        setSelectList(index,selectList);
    }

    public static void onBrokerSelected(ChipFragment fragment, TextView view, int index, MotionEvent event, int previousIndex){
        fragment.onBrokerSelectedInner(index);
    }

    /**
     * Calls the callback with TRUE first, then takes the broker name at the grid index as
     * currentBrokerId and requests its data for the current day span.
     */
    private void onBrokerItemSelectedInner(Method1 method, int index){

        method.invoke(Boolean.TRUE);
        select_txt.setText(currentSelectArray.get(index));
        currentBrokerId = currentSelectArray.get(index);
        callDaysTop15(currentBrokerId,currentDays);

    }

    public static void onBrokerItemSelected(ChipFragment fragment, Method1 method, int index){
        fragment.onBrokerItemSelectedInner(method,index);
    }

    /**
     * Passes true while the grid is visible and false otherwise; a callback that treats true as
     * "show the list" therefore switches between grid and list.
     */
    private void toggleGridVisibilityInner(Method1 method, View view){
        method.invoke(grid.getVisibility()==View.VISIBLE);
    }

    public static void toggleGridVisibility(ChipFragment fragment, Method1 method, View view){
        fragment.toggleGridVisibilityInner(method , view);
    }

    /**
     * Turns the tab label into a day count, for example "60日" into "60", and reuses the broker
     * shown in select_txt, so only the day span changes.
     */
    private void onDaysTabSelectedInner(int index){
        currentDays = daysTabList.get(index).replace("日","");
        currentBrokerId = select_txt.getText().toString();
        callDaysTop15(currentBrokerId,currentDays);

    }

    public static void onDaysTabSelected(ChipFragment fragment, TextView view, int index, MotionEvent event, int previousIndex) {
        fragment.onDaysTabSelectedInner(index);
    }

    /**
     * Switches to the cached buy side: it marks the buy button white and the sell button with a
     * fixed color, and rebuilds defaultList from latestTop10s.buyTop10.
     */
    private void onBuyTop10ClickInner(View view){

        buy_top10.setTextColor(Color.WHITE);
        sell_top10.setTextColor(Color.parseColor("#036703"));
        defaultList.clear();
        ArrayList<ChipItemData> finalChipItemData = new ArrayList<>();
        // If latestTop10s is still null or a field is missing, the exception is printed and an
        // empty list is shown.
        try {
            if (!latestTop10s.buyTop10.isEmpty()) {
                for (RFLatestTop10.ItemData item : latestTop10s.buyTop10) {
                    if(item.symbol.startsWith("00"))continue;
                    ChipItemData chipItem = new ChipItemData();
                    chipItem.symbol = item.symbol;
                    chipItem.symbolName = item.symbol_name;
                    chipItem.total = item.total;
                    finalChipItemData.add(chipItem);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Same storing and sorting path as applyDaysTop15ResultInner, so an active sort column
        // also applies to the switched side.
        defaultList.addAll(finalChipItemData);
        if(currentSortItemView != null){
            build.sortList(currentSortItemView,finalChipItemData);
        }else {
            notificationAdapter(finalChipItemData);
        }

    }

    public static void onBuyTop10Click(ChipFragment fragment, View view) {
        fragment.onBuyTop10ClickInner(view);
    }

    /**
     * Mirror of onBuyTop10ClickInner for latestTop10s.sellTop10, with the two button colors
     * swapped.
     */
    private void onSellTop10ClickInner(View view){
        buy_top10.setTextColor(Color.parseColor("#AF2020"));
        sell_top10.setTextColor(Color.WHITE);
        ArrayList<ChipItemData> finalChipItemData = new ArrayList<>();
        defaultList.clear();
        try {
            if (!latestTop10s.sellTop10.isEmpty()) {
                for (RFLatestTop10.ItemData item : latestTop10s.sellTop10) {
                    if(item.symbol.startsWith("00"))continue;
                    ChipItemData chipItem = new ChipItemData();
                    chipItem.symbol = item.symbol;
                    chipItem.symbolName = item.symbol_name;
                    chipItem.total = item.total;
                    finalChipItemData.add(chipItem);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        defaultList.addAll(finalChipItemData);
        if(currentSortItemView != null){
            build.sortList(currentSortItemView,finalChipItemData);
        }else {
            notificationAdapter(finalChipItemData);
        }
    }
    public static void onSellTop10Click(ChipFragment fragment, View view) {
        fragment.onSellTop10ClickInner(view);
    }

    /**
     * Same dismiss call as the other progress helpers.
     */
    private static void dismissBrokerProgressNow() throws Exception {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissBrokerProgress() {
        try {
            dismissBrokerProgressNow();
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
        }
    }

    /**
     * A top-10 page opened by the broker search sits on the back stack and goes back to the tab;
     * otherwise the screen closes.
     */
    private void onBackClickInner(View view){
        if (isTop10 && getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            requireActivity().finish();
        }
    }
    public static void onBackClick(ChipFragment fragment, View view) {
        fragment.onBackClickInner(view);
    }
    /**
     * Replaces selectList with the new tags and returns their names in the same order, so tab
     * index i always matches selectList.get(i).
     */
    private List collectBrokerNames(List brokerTags) throws Exception {
        selectList.clear();
        selectList.addAll(brokerTags);
        List<String> brokerName = new ArrayList<>();
        for(RFBrokerTags rf : (List<RFBrokerTags>) brokerTags){
            brokerName.add(rf.name);
        }

        return brokerName;
    }
    /**
     * Static wrappers that rethrow any failure unchecked; mapBrokerNames runs inside the
     * broker-tags map step on the io thread.
     */
    public static void showBrokerProgress(ChipFragment fragment, Disposable disposable) {
        try {
            fragment.displayBrokerProgress(disposable);
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
        }

    }
    public static List mapBrokerNames(ChipFragment fragment, List brokerTags) {
        try {
            return fragment.collectBrokerNames(brokerTags);
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
            return null;
        }
    }

    private void displayBrokerProgress(Disposable disposable) throws Exception {
        ProgressUtil.getInstance().show(this.mContext);
    }

    public static void showLatestTop10Progress(ChipFragment fragment, Disposable disposable) {
        try {
            fragment.displayLatestTop10Progress(disposable);
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
        }

    }


    /**
     * Shows the group names on the tab bar, then selects group 0, which also requests days-top15
     * data for that group's first broker. Neither the list nor the first group may be empty.
     */
    private void applyBrokerTagsInner(List brokerTags) throws Exception {

        chipTabBar.refreshItem(brokerTags);
        setSelectList(0, selectList);

    }

    public static void applyBrokerTags(ChipFragment fragment, List tags) {
        try {
            fragment.applyBrokerTagsInner(tags);
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
        }
    }

    /**
     * Caches the whole response for the buy and sell buttons and returns only the buy side as the
     * first list shown.
     */
    private List buildLatestTop10ItemsInner(RFLatestTop10 itemData) throws Exception {
        latestTop10s = itemData;
        // Start and end dates both come from the first buy entry, so an empty buyTop10 throws
        // here, and the wrapper rethrows the exception unchecked.
        startDate = itemData.buyTop10.get(0).date;
        endDate = itemData.buyTop10.get(0).date;
        ArrayList<ChipItemData> chipItemData = new ArrayList<>();
        for (RFLatestTop10.ItemData item : itemData.buyTop10) {
            if(item.symbol.startsWith("00"))continue;
            ChipItemData chipItem = new ChipItemData();
            chipItem.symbol = item.symbol;
            chipItem.symbolName = item.symbol_name;
            chipItem.total = item.total;
            chipItemData.add(chipItem);
        }

        return chipItemData;
    }
    /**
     * The return null after rethrowUnchecked is never reached, because that call always throws.
     */
    public static List buildLatestTop10Items(ChipFragment fragment, RFLatestTop10 latestTop10) {
        try {
            return fragment.buildLatestTop10ItemsInner(latestTop10);
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
            return null;
        }

    }

    /**
     * Same storing and sorting path as applyDaysTop15ResultInner, for the first top-10 list.
     */
    private void applyLatestTop10ResultInner(List items) throws Exception {
        defaultList.clear();
        defaultList.addAll(items);
        if(currentSortItemView != null){
            build.sortList(currentSortItemView,items);
        }else {
            notificationAdapter(items);
        }
    }

    public static void applyLatestTop10Result(ChipFragment fragment, List items) {
        try {
            fragment.applyLatestTop10ResultInner(items);
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
        }

    }

    /**
     * Shows the same ProgressUtil indicator used for the other requests.
     */
    private void displayLatestTop10Progress(Disposable disposable) throws Exception {
        ProgressUtil.getInstance().show(this.mContext);
    }
    private static void dismissLatestTop10ProgressNow() throws Exception {
        ProgressUtil.getInstance().dismiss();
    }

    public static void dismissLatestTop10Progress() {
        try {
            dismissLatestTop10ProgressNow();
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
        }
    }
    /**
     * Fills the grid with the brokers of group index, selects that group's first broker and
     * requests it with currentDays; the group's broker list must not be empty.
     */
    private void setSelectList(int index,List<RFBrokerTags> selectList){
        gridList.clear();
        // gridList and currentSelectArray are refilled from the same brokers, so a grid index maps
        // to the same name in both.
        gridList.addAll(selectList.get(index).brokers);
        currentSelectArray.clear();
        currentSelectArray.addAll(gridList);
        select_txt.setText(currentSelectArray.get(0));
        currentBrokerId = select_txt.getText().toString();
        // The request starts before the grid is notified; its result arrives later on the main
        // thread.
        callDaysTop15(currentSelectArray.get(0),currentDays);
        chipGrid.notifyDataSetChanged();
    }

    /**
     * Builds a new StockInfoDialog on mContext each time it is called.
     */
    private StockInfoDialog createInfoDialogInner(){
        return new StockInfoDialog(this.mContext);
    }
    public static StockInfoDialog createInfoDialog(ChipFragment fragment){
        return fragment.createInfoDialogInner();
    }
    /**
     * Public field, so the dialog source can be replaced; onInfoClickInner asks it for a dialog on
     * every click and calls popUpBrokerInfo on the result.
     */
    public Method0<StockInfoDialog> mGetInfoDialogMethod = new ChipFragmentCallback(this, 3);
    private void onInfoClickInner(View view){
        StockInfoDialog dialog = mGetInfoDialogMethod.invoke();
        dialog.popUpBrokerInfo();
    }
    public static void onInfoClick(ChipFragment fragment, View view){
        fragment.onInfoClickInner(view);
    }
    /**
     * Opens the broker search as a dialog in the child fragment manager, passing the current day
     * span so that it starts from the same span.
     */
    private void onSearchClickInner(View view){
        ChipSearchFragment chipSearchFragment = new ChipSearchFragment(currentDays);
        chipSearchFragment.show(getChildFragmentManager(),ChipSearchFragment.TAG);
    }
    public static void onSearchClick(ChipFragment fragment, View view){
        fragment.onSearchClickInner(view);
    }
    /**
     * The None state clears the sort and restores the server order; any other state remembers the
     * column and sorts the rows currently shown.
     */
    private void onSortItemClickInner(View view){
        ArrayList<ChipItemData> chipItemData = new ArrayList<>();
        SortItemView sortItem = (SortItemView) view;
        if (sortItem.getStatus() == SortItemView.Status.None) {
            currentSortItemView = null;
            // Submits a new copy of defaultList, because the differ ignores a list it already
            // holds and later loads refill defaultList in place.
            chipItemData.addAll(defaultList);
            notificationAdapter(chipItemData);
        } else {
            // The column is kept so that later loads and the buy/sell switches are sorted the same
            // way.
            currentSortItemView = sortItem;
            build.sortList(sortItem, contentAdapter.getDetailItemList());
        }
    }
    public static void onSortItemClick(ChipFragment fragment, View view) {
        fragment.onSortItemClickInner(view);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
