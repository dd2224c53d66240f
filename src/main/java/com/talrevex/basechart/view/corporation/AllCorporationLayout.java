/*
 * Builds the institutional-investor ranking screen as one vertical column: a title bar, a four-tab
 * switcher, a five-column sortable header and a list of up to 30 stock rows. Each row pairs a
 * shared stock cell with a 2×2 grid of institutional ratios, coloured by sign. Rows are filled
 * through `AllCorporationAdapter.setList`, which also records whether the 投信 or 外資 wording
 * applies. Binding a row opens three live streams for its symbol, so `connect` must supply the
 * gateway before any row binds. Recycling a row ends those streams.
 */
package com.talrevex.basechart.view.corporation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.SortListView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.client.RxPollings;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.base.StockCellView;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.ui.ViewStreams;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class AllCorporationLayout extends BaseLinearLayout {
    protected SortListView sortListView;
    protected AllCorporationAdapter adapter;
    protected ModelTabBar tabBar;

    /**
     * Ranking names kept as fields so `titleList` can refer to them, in the order buy-投本, buy-外本,
     * sell-投本, sell-外本.
     */
    protected final String 投本比買超排行 = "投本比買超排行";
    protected final String 外本比買超排行 = "外本比買超排行";
    protected final String 投本比賣超排行 = "投本比賣超排行";
    protected final String 外本比賣超排行 = "外本比賣超排行";

    public final List<String> titleList = new ArrayList<>(Arrays.asList(
            投本比買超排行,
            外本比買超排行,
            投本比賣超排行,
            外本比賣超排行
    ));

    /**
     * Runs the base setup with this screen's resource tag, then builds the child views. It needs
     * the base class's `baseView`, which `initView` fills.
     */
    public AllCorporationLayout(Context context) {
        super(context, ResourceTag.法人佈局排行內頁);
        initView();
    }

    /**
     * Children are stacked in call order, so the screen reads from the top as title, tab bar,
     * column header, list. Reordering these calls reorders the screen.
     */
    private void initView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        ViewStreams.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, baseView);
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));

        setTitleView();
        setTabBar();
        setHeader();
        setRecycleView();
    }

    /**
     * Five header labels; the newline in the second splits that label over two lines in the
     * 50dp-high header row.
     */
    private void setHeader() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;

        ArrayList<String> headerList = new ArrayList<>(Arrays.asList(
                "買賣超",
                "近日\n投本比",
                "持股比",
                "資增減",
                "券增減"
        ));
        sortListView = new SortListView(mContext, headerList, null);
        sortListView.setTextSize(14);
        baseView.addView(sortListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, mContext)));
    }

    /**
     * The adapter is created here but has no data stream yet. Rows bind only after `setList` gives
     * it items, and `connect` must be called before that, because binding calls the gateway
     * directly.
     */
    private void setRecycleView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adapter = new AllCorporationAdapter(mContext);
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // A plain vertical list with no scrollbar and no overscroll glow; it is added last and so
        // sits below the header.
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        baseView.addView(recyclerView, layoutParams);
    }

    /**
     * The tab bar reads its setting object by key and casts it to `TabBarSetting`, so the setting
     * stored under that key must be that type. The two "WithOutTabBarSetting" overrides supply
     * this screen's focused and unfocused colours and backgrounds from app resources.
     */
    private void setTabBar() {
        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("法人佈局_功能切換TabBar設定_o");
        tabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.corporation_all_tabbar_nonFocus));
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_corporation_tabbar_nonfocus));
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.corporation_all_tabbar_focus));
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_corporation_tabbar_focus));
            }

            // After the base binding, each tab label is re-centred and set in the middle-bold
            // style, so these two steps must stay after the super call.
            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder viewHolderTabBar, int position, Object hold) {
                super.onBindViewHolder(viewHolderTabBar, position, hold);
                viewHolderTabBar.txt.setGravity(Gravity.CENTER);
                ModelSetting.Style.setMiddleBoldText(viewHolderTabBar.txt);
            }
        };
        // Fixed 38dp height across the full width; auto-resize is turned off so that height holds.
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(38, mContext));
        tabLayoutParams.gravity = Gravity.CENTER;
        tabBar.setShowType(0);
        tabBar.setAutoResize(false);
        tabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.corporation_all_tabbar_bg));
        tabBar.setLayoutParams(tabLayoutParams);
        tabBar.showDivider();
        baseView.addView(tabBar);
    }

    private void setTitleView() {
        TitleView title = new TitleView(mContext, "法人佈局");
        title.showBackButton(null);
        baseView.addView(title);
    }


    /**
     * The data grid shown under each stock cell: four title/value pairs from the inflated cell
     * layout, placed at row 1 and row 2, columns 1 and 2.
     */
    public class CorporationDataView extends BaseLinearLayout {

        private LinearLayout 投本外本比layout;
        private TextView 投本外本比Title;
        private TextView 投本外本比Value;
        private LinearLayout 持股比layout;
        private TextView 持股比Title;
        private TextView 持股比Value;

        private LinearLayout 資增減layout;
        private TextView 資增減Title;
        private TextView 資增減Value;
        private LinearLayout 券增減layout;
        private TextView 券增減Title;
        private TextView 券增減Value;

        public CorporationDataView(Context context) {
            super(context);
            initView();
        }

        /**
         * The layout is inflated straight into `baseView`, so the ids below are found there. The
         * one drawable object fetched here gets this screen's cell colour and is then set as the
         * background of all four cells.
         */
        private void initView() {

            View.inflate(mContext, R.layout.view_corporation_cell, baseView);

            GradientDrawable bgColor = (GradientDrawable) drawableUtil.get漲跌停BgNoneColor();
            bgColor.setColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料背景_c"));

            投本外本比layout = baseView.findViewById(R.id.corporation_cell_row1_col1);
            投本外本比layout.setBackground(bgColor);

            投本外本比Title = baseView.findViewById(R.id.corporation_r1c1_title);
            投本外本比Title.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            投本外本比Value = baseView.findViewById(R.id.corporation_r1c1_value);
            投本外本比Value.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            ModelSetting.Style.setBoldText(投本外本比Title);
            ModelSetting.Style.setBoldText(投本外本比Value);

            持股比layout = baseView.findViewById(R.id.corporation_cell_row1_col2);
            持股比layout.setBackground(bgColor);

            持股比Title = baseView.findViewById(R.id.corporation_r1c2_title);
            持股比Title.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            持股比Value = baseView.findViewById(R.id.corporation_r1c2_value);
            持股比Value.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            ModelSetting.Style.setBoldText(持股比Title);
            ModelSetting.Style.setBoldText(持股比Value);

            資增減layout = baseView.findViewById(R.id.corporation_cell_row2_col1);
            資增減layout.setBackground(bgColor);

            資增減Title = baseView.findViewById(R.id.corporation_r2c1_title);
            資增減Title.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            資增減Value = baseView.findViewById(R.id.corporation_r2c1_value);
            資增減Value.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            ModelSetting.Style.setBoldText(資增減Title);
            ModelSetting.Style.setBoldText(資增減Value);

            券增減layout = baseView.findViewById(R.id.corporation_cell_row2_col2);
            券增減layout.setBackground(bgColor);

            券增減Title = baseView.findViewById(R.id.corporation_r2c2_title);
            券增減Title.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            券增減Value = baseView.findViewById(R.id.corporation_r2c2_value);
            券增減Value.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            ModelSetting.Style.setBoldText(券增減Title);
            ModelSetting.Style.setBoldText(券增減Value);
        }

        /**
         * Fills the grid from one record. `is投本比` chooses 投信 or 外資 wording for the first two
         * titles. Each value is coloured by sign: up colour when above zero and down colour below
         * zero. A value of exactly zero is then repainted in the title colour, which is why each
         * zero check follows its sign check. For example, a percent of -0.8 gets the down colour
         * and a 持股比 of 0 gets the title colour.
         */
        public void setCorporation(boolean is投本比, Corporation corporation) {

            投本外本比Title.setText(is投本比 ? "近日投本比" : "近日外本比");
            持股比Title.setText(is投本比 ? "投信持股比" : "外資持股比");

            投本外本比Value.setTextColor(corporation.getPercent() > 0 ? resource.color漲(): resource.color跌() );

            if (corporation.getPercent() == 0) 投本外本比Value.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            持股比Value.setTextColor(corporation.get持股比() > 0 ? resource.color漲() : resource.color跌());

            if (corporation.get持股比() == 0) 持股比Value.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            資增減Value.setTextColor(corporation.get資增減() > 0 ? resource.color漲() : resource.color跌());

            if (corporation.get資增減() == 0) 資增減Value.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            券增減Value.setTextColor(corporation.get券增減() > 0 ? resource.color漲() : resource.color跌()  );
            if (corporation.get券增減() == 0) 券增減Value.setTextColor(ModelSetting.Factory.getImageOrColor("法人佈局_Cell下方資料標題文字_c"));

            // The first two values come from the raw fields with a percent sign appended, so a
            // percent field of "1.25" shows as "1.25%". The margin and short changes are shown as
            // stored.
            投本外本比Value.setText(String.format(Locale.getDefault(), "%s%%", corporation.percent));
            持股比Value.setText(String.format(Locale.getDefault(), "%s%%", corporation.持股比));
            資增減Value.setText(corporation.資增減);
            券增減Value.setText(corporation.券增減);

        }
    }

    /**
     * Holds the rows now shown plus their stock numbers in a parallel list, and opens the live
     * updates for each bound row.
     */
    public class AllCorporationAdapter extends RecyclerView.Adapter<AllCorporationAdapter.CorporationViewHolder> {
        private boolean is投本比 = true;
        private Context mContext;
        private List<Corporation> corporationList = new ArrayList<>();
        private List<String> currentSymbolList = new ArrayList<>();
        private RxGatewayStarwave rxGatewayStarwave;

        public AllCorporationAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void connect(RxGatewayStarwave rxGatewayStarwave) {
            this.rxGatewayStarwave = rxGatewayStarwave;
        }

        @Override
        public int getItemCount() {
            return corporationList.size();
        }

        /**
         * Replaces both lists together with at most the first 30 records. For example, 45 records
         * keep indices 0–29, and null leaves the list empty. The flag is stored first so the rows
         * rebound by `notifyDataSetChanged` use the new wording.
         */
        public void setList(boolean is投本比, List<Corporation> corporationList) {
            this.is投本比 = is投本比;
            this.corporationList.clear();
            this.currentSymbolList.clear();
            if (corporationList != null) {
                int want = Math.min(30, corporationList.size());
                for (int i = 0; i < want; i++) {
                    this.corporationList.add(corporationList.get(i));
                    this.currentSymbolList.add(corporationList.get(i).stockNo);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * `holder.setCorporation` runs first because it resolves `holder.productSymbol`, which the
         * three streams below subscribe with. A null record returns before any subscription is
         * made.
         */
        @Override
        public void onBindViewHolder(@NonNull CorporationViewHolder holder, int position) {
            Corporation corporation = corporationList.get(position);
            if (corporation == null)
                return;
            holder.setCorporation(corporation);

            // Opens three streams for the symbol: snapshot data from the gateway, and polled
            // buy/sell and trend data. Each is moved to the main thread and tied to the lifecycle
            // of `mContext`, which must therefore be a `LifecycleOwner`. Each consumer is tagged
            // 0, 1 or 2, and errors go to the shared error consumer. Every subscription is stored
            // in the holder so it can be ended later.
            holder.disposes.addAll(
                    ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle((LifecycleOwner) mContext,
                            ViewStreams.onMainThread(rxGatewayStarwave.stock0(holder.productSymbol))
                    )).subscribe(new HolderUpdateConsumer(holder, 0), Functions.ERROR_CONSUMER),
                    ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle((LifecycleOwner) mContext,
                            ViewStreams.onMainThread(RxPollings.sellbuy(holder.productSymbol))
                    )).subscribe(new HolderUpdateConsumer(holder, 1), Functions.ERROR_CONSUMER),
                    ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle((LifecycleOwner) mContext,
                            ViewStreams.onMainThread(RxPollings.trend(holder.productSymbol))
                    )).subscribe(new HolderUpdateConsumer(holder, 2), Functions.ERROR_CONSUMER)
            );

        }

        /**
         * Every row starts as an empty `LinearLayout`; `viewType` is not used, since all rows
         * share one layout.
         */
        @Override
        @NonNull
        public CorporationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CorporationViewHolder(new LinearLayout(mContext));
        }

        /**
         * Clearing the holder's disposables ends the old symbol's streams before the view is
         * reused, so updates for a stock that scrolled away cannot land on the new row.
         */
        @Override
        public void onViewRecycled(@NonNull CorporationViewHolder holder) {
            super.onViewRecycled(holder);
            holder.disposes.clear();
        }

        /**
         * One list row: the shared stock cell with the data grid nested inside it. `disposes`
         * collects the live subscriptions opened when the row binds.
         */
        public class CorporationViewHolder extends RecyclerView.ViewHolder {
            private Corporation corporation;
            public StockCellView stockCellView;
            public CorporationDataView corporationView;
            public ProductSymbol productSymbol;
            public final CompositeDisposable disposes = new CompositeDisposable();

            public CorporationViewHolder(@NonNull View itemView) {
                super(itemView);

                LinearLayout row = (LinearLayout) itemView;
                initView(row);
            }

            /**
             * `stockCellView.initView(row)` builds the cell's views inside the row. The data grid
             * is then added into the cell's `customLayout` at full width, with wrap-content
             * height.
             */
            private void initView(LinearLayout row) {

                row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setBackgroundColor(ModelSetting.Factory.getImageOrColor("法人佈局_內容背景_c"));


                /****   StockCell (Header) *****/
                stockCellView = new StockCellView(mContext);
                stockCellView.initView(row);


                /****  CorporationDataView (Content)  *****/
                new LinearLayout(mContext).setBackgroundColor(Color.RED);
                corporationView = new CorporationDataView(mContext);
                stockCellView.customLayout.addView(corporationView, new LinearLayout.LayoutParams((int) LinearLayout.LayoutParams.MATCH_PARENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT));


            }

            /**
             * The cell gets a copy of the current symbol list, so a later `setList` that clears
             * the adapter's list does not change the list this cell already holds.
             */
            private void setClickEvent() {
                stockCellView.setStockPageClickEvent(new ArrayList<>(currentSymbolList));
            }

            /**
             * Builds the caption "投信買賣超 N 張" or "外資買賣超 N 張" in three colour spans. The fixed
             * offset 5 matches the five-character label. For a value of 1234 the caption is 12
             * characters long: [0,5) takes the label colour, [5,11) covers " 1234 " in the sign
             * colour, and [11,12) gives 張 the label colour again. The offsets assume the label
             * stays five characters.
             */
            private void setInvestorSellBuyData() {

                final int prefixColor = ModelSetting.Factory.getImageOrColor("共用Cell買賣超_c");

                String captionStr = String.format("%s買賣超 %s 張", is投本比 ? "投信" : "外資", corporation.value);
                final int suffixHeadEnd = 5;
                final int suffixTailStart = 5;
                final int length = captionStr.length() - 1;
                SpannableStringBuilder ssb = new SpannableStringBuilder(captionStr);
                ssb.setSpan(new ForegroundColorSpan(prefixColor), 0, suffixHeadEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int color = corporation.getValue() > 0 ? resource.color漲() : resource.color跌();

                //買賣超為 0 時，數字使用共用Cell買賣超顏色
                if(corporation.getValue() == 0){color = ModelSetting.Factory.getImageOrColor("共用Cell買賣超_c");}

                // The middle span ends one character before the end, so only the trailing 張 falls
                // into the last span.
                ssb.setSpan(new ForegroundColorSpan(color), suffixTailStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(prefixColor), length, captionStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stockCellView.setAmountText(ssb);
            }

            /**
             * Stores the record and resolves its symbol before the nested views use it. The grid
             * is filled with the adapter's current `is投本比`, then the caption and click target are
             * set.
             */
            public void setCorporation(Corporation corporation) {
                this.corporation = corporation;
                productSymbol = StockInfoLoader.getInstance().safeGet(corporation.stockNo);
                stockCellView.setProductSymbol(productSymbol);

                corporationView.setCorporation(is投本比, corporation);

                setInvestorSellBuyData();
                setClickEvent();
            }

            /**
             * The next three methods pass live data through to the stock cell unchanged.
             */
            public void setSellBuy(RFSellBuyField sellBuy) {
                stockCellView.setSellBuyView(sellBuy);
            }

            public void setStock0Data(RFStock0Data stock0Data) {
                stockCellView.setStock0Data(stock0Data);
            }

            public void setTrendView(RFOwlData trendData) {
                stockCellView.setTrendView(trendData);
            }
        }

    }
}
