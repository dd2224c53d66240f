/*
 * Shows a screen of the stocks that institutional investors bought or sold most, and lets the user
 * filter them by direction, day span and investor type. connect() fetches one table and hands its
 * results to a consumer on the main thread; setInvestorList() stores the full row list.
 * refreshView() then narrows it to the rows matching the three current selections and passes them
 * to the adapter. Each tab bar's touch handler updates one selection field and calls refreshView()
 * again. Each bound row opens its own quote, sell/buy and trend streams, and recycling the row
 * clears them.
 */
package com.talrevex.basechart.view.investors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.adapter.ApiResultMapper;
import com.sytenia.stock3a.object.down.StockDataConsumer;
import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.breaker.BreakerItemDecoration;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.client.RxPollings;
import com.talrevex.basechart.item.Investor;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.base.StockCellView;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.transport.upload.CallbackDispatcher;
import app.ui.ViewStreams;

public class InvestorsView extends BaseLinearLayout {

    /**
     * Holds the table subscription made in connect(); disconnect() disposes it and sets it to
     * null.
     */
    private CompositeDisposable disposes;
    /**
     * Made in connect(); every bound row uses it for its quote stream, so rows must not be bound
     * before connect() has run.
     */
    private RxGatewayStarwave rxGatewayStarwave;

    /**
     * The unfiltered rows for every day span, investor type and direction; null until
     * setInvestorList() is called.
     */
    private List<Investor> currentInvestorList;
    /**
     * Stock numbers of every row in currentInvestorList, kept in list order; setInvestorList()
     * rebuilds it.
     */
    private List<String> currentSymbolList = new ArrayList<>();

    private TextView dateText;

    private StockListAdapter stockListAdapter;
    private View.OnClickListener dayListener;

    /**
     * Each code must equal an Investor.day value exactly, because refreshView() compares them with
     * equals().
     */
    public enum Day {
        OneDay("1"), TwoDay("2"), ThreeDay("3"), FiveDay("5"),
        TenDay("10"), TwentyDay("20"), SixtyDay("60");

        public String day;

        Day(String day) {
            this.day = day;
        }
    }

    /**
     * Each code is compared with the investor type column, the seventh field parsed by
     * parseInvestors().
     */
    public enum InvestorType {
        外資("q"), 投信("f"), 自營("d"), 合計("t");

        public String type;

        InvestorType(String type) {
            this.type = type;
        }
    }

    /**
     * Each code is compared with the sell/buy column, the fifth field parsed by parseInvestors();
     * the selected value also picks the count color in setInvestorSellBuyData().
     */
    public enum TabType {
        Buy("B"), Sell("S");

        public String sellBuy;

        TabType(String sellBuy) {
            this.sellBuy = sellBuy;
        }
    }

    private TabType currentTabType = TabType.Buy;

    private InvestorType currentInvestorType = InvestorType.外資;

    private Day currentDay = InvestorsView.Day.OneDay;

    /**
     * setView() runs before initListener(), so dayListener is still null while the tab bars are
     * built.
     */
    public InvestorsView(Context context) {
        super(context, ResourceTag.法人動向內頁);
        setView();
        initListener();
    }


    private void initListener() {
        this.dayListener = new ViewClickDispatcher(this, 23);
    }


    // Entry points of the listener and mapper classes.
    public static void handleDayTagClick(InvestorsView view, View v) {
        view.selectDayTag(v);
    }

    /**
     * Day tab touches are routed through onDayTabTouch(), which tags the view and forwards it to
     * dayListener, rather than changing the selection here.
     */
    public static void handleDayTabTouch(InvestorsView view, TextView textView, int position, MotionEvent event, int touchCode) {
        view.onDayTabTouch(textView, position, event, touchCode);
    }

    public static void handleBuySellTabTouch(InvestorsView view, TextView textView, int position, MotionEvent event, int touchCode) {
        view.selectBuySellTab(textView, position, event, touchCode);
    }

    public static void handleTypeTabTouch(InvestorsView view, List typeList, TextView textView, int position, MotionEvent event, int touchCode) {
        view.selectInvestorType(typeList, textView, position, event, touchCode);
    }

    // Each row holds: stock no, name, date, count, sell/buy, day, investor type
    public static List parseInvestors(RFOwlData rfOwlData) {

        List<Investor> investors = new ArrayList<>();

        try {
            for (int i = 0; i < rfOwlData.getData().size(); i++) {
                ArrayList<String> line = (ArrayList<String>) rfOwlData.getData().get(i);
                Investor investor = new Investor();
                investor.stockNo = line.get(0);
                investor.stockName = line.get(1);
                investor.date = line.get(2);
                investor.count = line.get(3);
                investor.sellBuy = line.get(4);
                investor.day = line.get(5);
                investor.type = line.get(6);
                investors.add(investor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return investors;
    }

    /**
     * The tag must be a String equal to one of the day-bar labels, as set by onDayTabTouch(). An
     * unknown tag leaves currentDay unchanged but still triggers a refresh. A null tag throws a
     * NullPointerException from the switch.
     */
    private void selectDayTag(@NonNull View view) {
        switch ((String) view.getTag()) {
            case "1日":
                currentDay = InvestorsView.Day.OneDay;
                break;
            case "2日":
                currentDay = InvestorsView.Day.TwoDay;
                break;
            case "3日":
                currentDay = InvestorsView.Day.ThreeDay;
                break;
            case "5日":
                currentDay = InvestorsView.Day.FiveDay;
                break;
            case "10日":
                currentDay = InvestorsView.Day.TenDay;
                break;
            case "20日":
                currentDay = InvestorsView.Day.TwentyDay;
                break;
            case "60日":
                currentDay = InvestorsView.Day.SixtyDay;
                break;
        }
        refreshView();
    }

    /**
     * Positions follow the label order in setBuySellTabBar(), so 0 is the buy tab and 1 is the
     * sell tab. Any other position keeps the current direction.
     */
    private void selectBuySellTab(TextView textView, int position, MotionEvent event, int touchCode) {
        switch (position) {
            case 0:
                currentTabType = TabType.Buy;
                break;
            case 1:
                currentTabType = TabType.Sell;
                break;
        }
        refreshView();
    }

    private void onDayTabTouch(TextView textView, int position, MotionEvent event, int touchCode) {
        // Copies the label into the tag because selectDayTag() switches on the tag, not on the
        // text.
        textView.setTag(textView.getText().toString());
        View.OnClickListener listener = dayListener;
        if (listener != null) {
            listener.onClick(textView);
        }
    }

    private void selectInvestorType(List<String> typeList, TextView textView, int position, MotionEvent event, int touchCode) {
        // Positions index the caller's list, so its order must match the labels shown. The strings
        // matched below are the labels from setTypeTabBar().
        String type = typeList.get(position);
        switch (type) {
            case "外資":
                currentInvestorType = InvestorType.外資;
                break;
            case "投信":
                currentInvestorType = InvestorType.投信;
                break;
            case "自營":
                currentInvestorType = InvestorType.自營;
                break;
            case "合計":
                currentInvestorType = InvestorType.合計;
                break;
        }
        refreshView();
    }

    private void refreshView() {
        // No data has arrived yet, so the adapter and the date label keep their current contents.
        if (currentInvestorList == null)
            return;
        try {
            // A row is kept only when it matches the day, the investor type and the direction.
            // With the defaults (day "1", type "q", direction "B"), a row with day "1", type "q"
            // and direction "B" is shown, while the same row with day "3" is skipped.
            List<Investor> newInvestor = new ArrayList<>();
            for (Investor investor : currentInvestorList) {
                if (!currentDay.day.equals(investor.day))
                    continue;
                if (!currentInvestorType.type.equals(investor.type))
                    continue;
                if (!currentTabType.sellBuy.equals(investor.sellBuy))
                    continue;
                newInvestor.add(investor);
            }
            // The adapter is updated before the date is parsed, so a failure below leaves the list
            // correct and only the label stale.
            stockListAdapter.set(newInvestor);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // The date comes from the first row of the full list, not from the filtered rows. An
            // empty list or a string that is not yyyyMMdd throws here, and the catch leaves the
            // label text as it was.
            String date = currentInvestorList.get(0).date;
            Date d = simpleDateFormat.parse(date);
            // Reformats the eight-digit yyyyMMdd value into year/month/day separated by slashes
            // before adding the label prefix.
            dateText.setText(String.format("資料更新日期 %s", new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(d)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBuySellTabBar() {

        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("法人動向_買賣超TabBar設定_o");

        final List<String> typeList = Arrays.asList("買超", "賣超");

        // These overrides apply default drawables and colors first, then replace each one with a
        // ResourceProvider resource when the lookup returns a non-zero id or color. A lookup of 0
        // means no resource is available.
        ModelTabBar modelTabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_nonfocus));
                if (ResourceProvider.getDrawable("investors_tabbar_unclick_bg",mContext)!=0){
                    textView.setBackground(ContextCompat.getDrawable(mContext, ResourceProvider.getDrawable("investors_tabbar_unclick_bg",mContext)));
                }
                textView.setTextColor(mContext.getResources().getColor(R.color.type3_tab_text_unclick));
                if (ResourceProvider.getColor("investors_unclick_text", mContext)!=0){
                    textView.setTextColor(ResourceProvider.getColor("investors_unclick_text", mContext));
                }
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_focus));
                if (ResourceProvider.getDrawable("investors_tabbar_click_bg",mContext)!=0){
                    textView.setBackground(ContextCompat.getDrawable(mContext, ResourceProvider.getDrawable("investors_tabbar_click_bg",mContext)));
                }
                textView.setTextColor(mContext.getResources().getColor(R.color.type3_tab_text_click));
                if (ResourceProvider.getColor("investors_click_text", mContext)!=0){
                    textView.setTextColor(ResourceProvider.getColor("investors_click_text", mContext));
                }
            }
        };

        // The position passed last is 0, matching the initial currentTabType of Buy.
        modelTabBar.setDataSource(typeList, new BackButtonListener(this, 1), 0);

        // Without a tab bar setting, the divider is a drawable item decoration when the divider
        // resource exists. Otherwise it is a colored line sized at 10dp.
        if (tabBarSetting == null){
            if (ResourceProvider.getDrawable("investors_tabbar_divider",mContext)!=0){
                Drawable divider = ResourcesCompat.getDrawable(mContext.getResources(), ResourceProvider.getDrawable("investors_tabbar_divider",mContext), null);
                modelTabBar.addItemDecoration(new BreakerItemDecoration(mContext,divider,true,2));
            }else{
                modelTabBar.showDivider(ContextCompat.getColor(mContext, R.color.type3_tab_line), Utils.convertDpToPixel(10,mContext));
            }
        }else{
            modelTabBar.showDivider();
        }
        // A non-zero provided color wins over the built-in tab background color.
        if (ResourceProvider.getColor("investors_bg_color", mContext)!=0){
            modelTabBar.setBackgroundColor(ResourceProvider.getColor("investors_bg_color", mContext));
        }else{
            modelTabBar.setBackgroundColor(ContextCompat.getColor(mContext,R.color.type3_tab_bg));
        }

        modelTabBar.setAutoResize(false);

        modelTabBar.setShowType(2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40, mContext));

        modelTabBar.setMargin(params,0,0,0);

        // The bar is added without params; the 40dp height params are given to setMargin()
        // instead.
        baseView.addView(modelTabBar);
    }

    private void setDateText() {
        // Full width and right-aligned, with 10dp of right margin and 3dp of bottom margin.
        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(3, mContext));
        dateParams.gravity = Gravity.CENTER_VERTICAL;

        dateText = new TextView(mContext);
        dateText.setTextColor(ModelSetting.Factory.getImageOrColor("法人動向_更新日期文字_c"));
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dateText.setGravity(Gravity.RIGHT);
        // Placeholder shown until refreshView() parses a date from the data.
        dateText.setText("資料更新日期 - ");

        baseView.addView(dateText, dateParams);
        ModelSetting.Style.setBoldText(dateText);
    }

    private void setDayTabBar() {

        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("法人動向_天數TabBar設定_o");

        // These labels are the exact strings selectDayTag() switches on, so renaming one here also
        // needs the matching case changed there.
        ArrayList<String> days = new ArrayList<>(Arrays.asList("1日", "2日", "3日", "5日", "10日", "20日", "60日"));

        ModelTabBar modelTabBar = new ModelTabBar(mContext, tabBarSetting);
        // The position passed last is 0, matching the initial currentDay of OneDay.
        modelTabBar.setDataSource(days, new BackButtonListener(this, 0), 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36, mContext));

        modelTabBar.showDivider();
        modelTabBar.setAutoResize(false);
        modelTabBar.setShowType(2);
        modelTabBar.setBackgroundColor(Color.TRANSPARENT);
        baseView.addView(modelTabBar, params);
    }

    private void setStockList() {
        // Must exist before any refreshView() call, because refreshView() calls set() on it
        // without a null check.
        stockListAdapter = new StockListAdapter(mContext);

        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setAdapter(stockListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        baseView.addView(recyclerView, recyclerParams);
    }

    private void setTitleView() {
        TitleView titleView = new TitleView(mContext, "法人動向");
        titleView.showBackButton(null);
        baseView.addView(titleView);
    }

    private void setTypeTabBar() {

        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("法人動向_類型TabBar設定_o");
        // The order of these labels decides which position selectInvestorType() maps to each type,
        // and the position passed last (0) matches the initial 外資.
        ArrayList<String> types = new ArrayList<>(Arrays.asList("外資", "投信", "自營", "合計"));

        ModelTabBar modelTabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(final TextView textView) {
                // The tab's tag is expected to hold its position as text. If it is missing or not
                // a number, the index stays -1, so neither edge case matches and the center
                // drawable is used.
                int index = -1;
                try {
                    index = Integer.parseInt(textView.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textView.setBackgroundColor(Color.TRANSPARENT);
                // The first and last tabs get the _l and _r drawables, and every tab between them
                // gets _center; tabList is the tab bar's own label list.
                if (index == 0) {
                    textView.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_l);
                } else if (index == tabList.size() - 1) {
                    textView.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_r);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_center);
                }
                textView.setTextColor(getResources().getColor(R.color.tab_nonFocus));
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(final TextView textView) {
                // Same index logic as the non-focus style, but with the focus drawables and color.
                int index = -1;
                try {
                    index = Integer.parseInt(textView.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (index == 0) {
                    textView.setBackgroundResource(R.drawable.bg_tabbar_focus_l);
                } else if (index == tabList.size() - 1) {
                    textView.setBackgroundResource(R.drawable.bg_tabbar_focus_r);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_tabbar_focus_center);
                }
                textView.setTextColor(getResources().getColor(R.color.tab_focus));
            }
        };
        modelTabBar.setDataSource(types, new CallbackDispatcher(10,this,types), 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(30, mContext));

        // 8dp on each side, 15dp above and 10dp below, with the bar centered.
        params.setMargins(Utils.convertDpToPixel(8,mContext),Utils.convertDpToPixel(15,mContext),
                Utils.convertDpToPixel(8,mContext),Utils.convertDpToPixel(10,mContext));

        params.gravity = Gravity.CENTER;
        modelTabBar.setAutoResize(false);
        modelTabBar.setShowType(2);
        modelTabBar.setBackgroundColor(Color.TRANSPARENT);
        baseView.addView(modelTabBar, params);
    }

    private void setView() {

        // The views are added in vertical order: title, buy/sell bar, day bar, type bar, date
        // label, then the list. setDateText() and setStockList() must run before any data arrives,
        // because refreshView() uses dateText and stockListAdapter.
        baseView.setOrientation(VERTICAL);

        baseView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));

        setTitleView();

        setBuySellTabBar();

        setDayTabBar();

        setTypeTabBar();

        setDateText();

        setStockList();
    }

    public void connect() {

        // Resources for this screen are initialized before the gateway and the request are
        // created.
        ModelSetting.Factory.initResource(ResourceTag.法人動向內頁);

        rxGatewayStarwave = new RxGatewayStarwave(mContext);

        disposes = new CompositeDisposable();

        // The request runs on the io scheduler and delivers on the main thread, so the consumer
        // may touch views. Errors go to RxJava's shared error consumer instead of reaching this
        // view.
        disposes.add(
                RxOwlHttpClient
                        .getInstance()
                        .metaApi.getTableTheLatest(CEOwlTable.累三日_法人動向買賣超Top30清單.tableId)
                        .map(new ApiResultMapper(12))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StockDataConsumer(this, 5), Functions.ERROR_CONSUMER)
        );
    }

    public void disconnect() {
        // Each field is nulled after release, so a repeated call does nothing and the next
        // connect() starts fresh.
        if (disposes != null) {
            disposes.dispose();
            disposes = null;
        }
        if (rxGatewayStarwave != null) {
            rxGatewayStarwave.release();
            rxGatewayStarwave = null;
        }
    }

    public void setInvestorList(List<Investor> investorList) {
        this.currentInvestorList = investorList;

        // The symbol list is built from all rows, not just the filtered ones. A null list empties
        // it, and refreshView() then returns early, leaving the adapter's previous rows in place.
        currentSymbolList.clear();
        if (currentInvestorList != null) {
            for (Investor investor : currentInvestorList) {
                currentSymbolList.add(investor.stockNo);
            }
        }

        refreshView();
    }

    /**
     * Shows the filtered rows. Each holder owns the stream subscriptions for the row it is bound
     * to.
     */
    public class StockListAdapter extends RecyclerView.Adapter<StockListAdapter.StockViewHolder> {

        private List<Investor> investors = new ArrayList<>();
        private Context mContext;

        public StockListAdapter(Context context) {
            this.mContext = context;
        }

        public List<Investor> getInvestors() {
            return investors;
        }

        @Override
        public int getItemCount() {
            return investors.size();
        }

        /**
         * Stores the given list reference instead of a copy and redraws every row.
         */
        public void set(List<Investor> investors) {
            this.investors = investors;
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
            // A null entry is skipped, so its holder keeps whatever it showed before.
            Investor investor = investors.get(position);
            if (investor == null) {
                return;
            }

            // setInvestor() runs first so that holder.productSymbol belongs to this row before the
            // three streams below are subscribed with it.
            holder.setInvestor(investor);

            // Quote, sell/buy and trend streams are bound to the context's lifecycle
            holder.disposes.addAll(
                    ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle((LifecycleOwner) mContext,
                            ViewStreams.onMainThread(rxGatewayStarwave.stock0(holder.productSymbol))))
                            .subscribe(new BrokerClickListener(holder, 0), Functions.ERROR_CONSUMER),

                    ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle((LifecycleOwner) mContext,
                            ViewStreams.onMainThread(RxPollings.sellbuy(holder.productSymbol))))
                            .subscribe(new BrokerClickListener(holder, 1), Functions.ERROR_CONSUMER),

                    ((ObservableSubscribeProxy) ViewStreams.bindToLifecycle((LifecycleOwner) mContext,
                            ViewStreams.onMainThread(RxPollings.trend(holder.productSymbol))))
                            .subscribe(new BrokerClickListener(holder, 2), Functions.ERROR_CONSUMER)
            );
        }

        @NonNull
        @Override
        public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same bare horizontal container, so viewType is ignored.
            return new StockViewHolder(new LinearLayout(mContext));
        }

        @Override
        public void onViewRecycled(@NonNull StockViewHolder holder) {
            super.onViewRecycled(holder);
            // Clears this holder's stream subscriptions so a recycled row stops receiving updates
            // for its old symbol.
            holder.disposes.clear();
        }

        public class StockViewHolder extends RecyclerView.ViewHolder {

            public StockCellView stockCellView;
            private Investor investor;
            public ProductSymbol productSymbol;
            /**
             * Collects the stream subscriptions made for this holder in onBindViewHolder();
             * onViewRecycled() clears them.
             */
            public final CompositeDisposable disposes = new CompositeDisposable();

            public StockViewHolder(@NonNull View itemView) {
                super(itemView);
                initView((LinearLayout) itemView);
            }

            private void initView(LinearLayout itemView) {
                itemView.setOrientation(LinearLayout.HORIZONTAL);
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                stockCellView = new StockCellView(mContext);

                // The cell view builds its own content inside the row container passed here.
                stockCellView.initView(itemView);
            }

            private void setClickEvent() {
                // Passes a fresh copy, so a later clear() in setInvestorList() does not change the
                // list given to this row.
                stockCellView.setStockPageClickEvent(new ArrayList<>(currentSymbolList));
            }

            private void setInvestorSellBuyData() {

                int notNumberColor = ModelSetting.Factory.getImageOrColor("共用Cell買賣超_c");
                // For a count of "1200", the content is "買賣超 1200 張" (10 chars). The spans are
                // [0,3) for the label color, [3,9) for the up or down color, and [9,10) for the
                // label color again.
                String content = String.format(Locale.getDefault(), "買賣超 %s 張", investor.count);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(notNumberColor), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The color follows currentTabType at bind time: the buy tab uses color漲() and the
                // sell tab uses color跌(). Rows bound before a tab change keep their old color
                // until they are bound again.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(currentTabType == TabType.Buy ? resource.color漲() : resource.color跌()), 3, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(notNumberColor), content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                stockCellView.setAmountText(spannableStringBuilder);
            }

            public void setInvestor(Investor investor) {

                this.investor = investor;

                // The symbol is looked up by stock number and kept on the holder, because the
                // streams in onBindViewHolder() read it.
                productSymbol = StockInfoLoader.getInstance().safeGet(investor.stockNo);

                stockCellView.setProductSymbol(productSymbol);
                setInvestorSellBuyData();
                setClickEvent();
            }

            /**
             * Passes quote data straight to the cell view; the holder does no processing of its
             * own.
             */
            public void setStock0Data(RFStock0Data data) {
                stockCellView.setStock0Data(data);
            }

            public void setSellBuy(RFSellBuyField data) {
                stockCellView.setSellBuyView(data);
            }

            public void setTrendView(RFOwlData rfOwlData) {
                stockCellView.setTrendView(rfOwlData);
            }

        }
    }

}
