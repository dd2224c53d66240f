/*
 * Shows a vertical list of stacked stock chart panels for one product symbol, each panel built by
 * providerFactory and fed by its own network stream. The adapter binds each MixChartProvider in
 * providers by position and moves its layout into a RelativeLayout cell. It then subscribes either
 * to a repeating minute feed of 40 rows or to a non-repeating daily feed of 60 rows, and flattens
 * the JSON into RFOwlData rows for ChartRangeConsumer. Subscriptions are held in each holder's
 * CompositeDisposable and tied to the lifecycle owner; detaching clears them and reattaching binds
 * again. A long press on a panel toggles vertical scrolling.
 */
package com.sytenia.stock3a.object.kf.chart3a;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.object.kf.base.BaseTextView;
import com.sytenia.stock3a.object.kf.chart3a.draw.MixChartExecutor;
import com.sytenia.stock3a.object.kf.tools.PriceRangeGetter;
import com.talrevex.base.view.object.base.BaseRecyclerView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.tools.WhenDispose;
import com.talrevex.starwave_meta.tools.mmap.RxReuse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import chart.handlers.ChartFlowMapper;
import chart.handlers.ChartSelectionListener;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function2;

import org.reactivestreams.Publisher;

/**
 * The compact and repeating flags are read when a provider is built or a cell is bound, so a
 * change affects only later builds and binds. productSymbol must be set before the first bind
 * because both feeds read its number.
 */
public class ChartRecyclerView extends BaseRecyclerView {
    /**
     * Every chart subscription is tied to this owner's lifecycle through WhenDispose, in addition
     * to the per-holder disposables.
     */
    public final LifecycleOwner lifecycleOwner;
    public ProductSymbol productSymbol;
    /**
     * These result views sit outside the list. Every layout made by providerFactory receives them,
     * and a K線圖 panel makes each non-null one visible.
     */
    public BaseTextView[] delegateResultView;
    /**
     * Holds one entry per list row. getItemCount and onBindViewHolder read it by position, so it
     * must match what the adapter was last notified about.
     */
    public final ArrayList<MixChartProvider> providers = new ArrayList<>();
    public final GridLayoutManager layoutManager;
    public final GestureDetector gestureDetector;
    /**
     * True while a long press has locked vertical scrolling; the layout manager reads it on every
     * scroll check.
     */
    public boolean scrollLocked = false;
    public boolean compact = false;
    public boolean repeating = false;

    public final ChartAdapter adapter;

    public ChartRecyclerView(@NonNull Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
        adapter = new ChartAdapter();
        setAdapter(adapter);
        setBackgroundColor(0xFF16171C);

        // Uses four spans per row, and canScrollVertically is overridden so the lock flag can
        // freeze scrolling without replacing the manager.
        layoutManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return !scrollLocked;
            }
        };
        setLayoutManager(layoutManager);

        // Only the long press is handled here. The detector is fed from each panel's touch
        // listener, not from this view's own touch handling.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                scrollLocked = !scrollLocked;
                // After each toggle the selection listener is called with no chart type and no
                // position.
                selectionHandler.invoke(null, null);
            }
        });
    }

    public void setDelegateResultView(BaseTextView... data){
        this.delegateResultView = data;
    }

    /**
     * Rebinds every cell, so each bind builds its feed key and request from the new symbol number.
     */
    public void setProductSymbol(ProductSymbol symbol) {
        productSymbol = symbol;
        adapter.notifyDataSetChanged();
    }


    /**
     * Instance initializers run before the constructor body, so this field is already set when the
     * long-press callback created there calls it.
     */
    public final ChartSelectionListener selectionHandler = new ChartSelectionListener(this);

    /**
     * MixChartConfig picks ranges, keys and height by matching these exact titles, and K線圖 is also
     * matched below for the price panel's height and result views.
     */
    public static final String[] labels = {"K線圖", "Step 1", "Step 2", "加分指標"};

    /**
     * Builds a panel for a title and chart type: a layout, a config that copies the current
     * compact flag, and an executor, all wrapped in a MixChartProvider. The layout's size and
     * result area are fixed here, so a provider must be rebuilt to pick up a later compact change.
     */
    public final Function2<String, Integer, MixChartProvider> providerFactory = (title, chartType) -> {
        MixChartLayout layout = new MixChartLayout(mContext);
        layout.setDelegateResult(delegateResultView);
        MixChartConfig config = new MixChartConfig(title, chartType);
        config.compact = compact;
        MixChartExecutor executor = new MixChartExecutor(config);
        final MixChartProvider chartProvider = new MixChartProvider(layout, executor);
        // The K線圖 panel hides its own query result view and shows the delegate result views in its
        // place; every other panel keeps its own result view visible.
        if ("K線圖".equals(title)){
            if(compact){
                if (layout.queryResultView != null)
                    layout.queryResultView.setVisibility(View.GONE);
                if(delegateResultView!=null) {
                    for(View view: delegateResultView) {
                        if (view!=null)
                            view.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if (layout.queryResultView != null)
                    layout.queryResultView.setVisibility(View.GONE);
                if(delegateResultView!=null) {
                    for(View view: delegateResultView) {
                        if (view!=null)
                            view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{
            if (layout.queryResultView != null)
                layout.queryResultView.setVisibility(View.VISIBLE);
        }
        // Only K線圖 overrides the config height: compact mode uses a scaled 150, otherwise half of
        // this list's measured height, which is 0 until the list has been measured. Other titles
        // keep the height MixChartConfig chose.
        if(compact){
            config.height = "K線圖".equals(title)? AppApplication.resizeTools.scale(150): config.height;
            layout.settResult(View.GONE);
        }else{
            config.height = "K線圖".equals(title)? getMeasuredHeight()/2 : config.height;
            layout.settResult(12);
        }
        // onBindViewHolder later casts these params to RelativeLayout.LayoutParams to set margins,
        // so the type must stay RelativeLayout.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, config.height));

        // Every event goes first to the long-press detector and then to the selection listener
        // with this panel's chart type and the touch x in pixels. Returning true consumes the
        // gesture, so the panel also receives the later move and up events.
        layout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                selectionHandler.invoke(chartType, (int) event.getX());
                return true;
            }
        });
        return chartProvider;
    };

    /**
     * Cells are empty RelativeLayouts. The chart view belongs to the provider and is moved into
     * whichever cell binds its position.
     */
    public class ChartAdapter extends RecyclerView.Adapter<VH3AChart> {

        public final PriceRangeGetter priceRangeGetter = new PriceRangeGetter();

        public ChartAdapter() {
        }

        @NonNull
        @Override
        public VH3AChart onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH3AChart(new RelativeLayout(mContext));
        }

        @Override
        public void onBindViewHolder(@NonNull VH3AChart holder, int i) {
            MixChartProvider provider = providers.get(i);
            MixChartLayout layout = provider.layout;
            ViewGroup itemView = (ViewGroup) holder.itemView;
            // A view can have only one parent, and Android throws an exception on adding a view
            // that already has one, so the layout is first removed from any earlier cell.
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null)
                parent.removeView(layout);
            itemView.addView(layout);
            MixChartConfig config = provider.config;
            // Compact or plain panels get a black result background; all others get the grey given
            // here.
            layout.setResultBackgroundColor(
                    compact || config.plain ? Color.BLACK : Color.parseColor("#3D404A")
            );
            // Margins are a scaled 3 on each side in compact mode and 0 otherwise.
            int p = AppApplication.resizeTools.scale(compact ? 3 : 0);
            ((RelativeLayout.LayoutParams)layout.getLayoutParams()).setMargins(p, p, p, p);
            // The config takes the list's current flag at each bind, so the branch below follows
            // the latest setting.
            config.repeating = repeating;

            // This bind's subscription is collected here, and the detach and recycle callbacks
            // clear it.
            CompositeDisposable disposables = holder.disposables;
            // Repeating mode requests 40 minute bars through getMkData and repeats as
            // ChartFlowMapper's handler allows; the other branch requests 60 daily bars through
            // getDkData without repeating. Both retry on the shared predicate, pass through the
            // common transformer and join RxReuse under a key built from chart type, symbol number
            // and count. For example, chart type 5 and symbol number 2330 give
            // /getStock3a/5k/2330/40.
            if (config.repeating)
                disposables.addAll(
                        RxReuse.join(
                                        "/getStock3a/" + config.chartType + "k/" + productSymbol.no + "/" + 40,
                                        RxLogicHttpClient.getApi()
                                                .getMkData(String.valueOf(config.chartType), productSymbol.no, String.valueOf(40))
                                                .retry(PredicateHolder.retryPredicate())
                                                .repeatWhen((Function<Flowable<Object>, Publisher<?>>) new ChartFlowMapper(config, 0))
                                                .map(new Function<JsonObject, RFOwlData>() {
                                                    // The mapper object's fields survive across
                                                    // emissions of the same subscription, so rows
                                                    // accumulate and each new poll updates or adds bars
                                                    // rather than starting over.
                                                    JsonObject json;
                                                    // Ordered by first insertion of each key, so bars
                                                    // stay in the order the server first sent them.
                                                    final LinkedHashMap<String, ArrayList<String>> rows = new LinkedHashMap<>();
                                                    final RFOwlData owlData = new RFOwlData();
                                                    // Gives the column order of every row; titles must
                                                    // stay index-aligned with it.
                                                    final ArrayList<String> keys = new ArrayList<>(Arrays.asList("date", "hhmm", "open", "high", "low", "close", "volume", "k", "mts", "stm", "fast", "slow"));
                                                    final ArrayList<String> titles = new ArrayList<>(Arrays.asList("日期", "時分", "開盤價", "最高價", "最低價", "收盤價", "成交量", "k", "mts", "stm", "fast", "slow"));

                                                    // Merges the given fields of each entry into the row keyed by its date and time
                                                    void collectRows(String collection, String... keyItems) {
                                                        // A missing array is skipped, leaving those columns
                                                        // unchanged.
                                                        JsonArray array = json.getAsJsonArray(collection);
                                                        if (array == null)
                                                            return;
                                                        for (int jx = 0; jx < array.size(); jx++) {
                                                            JsonObject item = array.get(jx).getAsJsonObject();
                                                            // Concatenating date and hhmm gives one row per
                                                            // minute bar, and an entry lacking either field
                                                            // throws out of apply.
                                                            String key = item.get("date").getAsString() + item.get("hhmm").getAsString();
                                                            ArrayList<String> row = rows.get(key);
                                                            if (row == null) {
                                                                // A new row starts as a copy of keys, so any column
                                                                // that no collection fills keeps its key name as
                                                                // text, such as k.
                                                                rows.put(key, row = new ArrayList<>(keys));
                                                            }
                                                            for (String k : keyItems) {
                                                                try {
                                                                    // A field missing from the entry throws inside the
                                                                    // try, is printed, and leaves that cell as it was.
                                                                    row.set(keys.indexOf(k), item.get(k).getAsString());
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public RFOwlData apply(JsonObject obj) throws Exception {
                                                        json = obj;
                                                        // Titles are set only once, on the first emission.
                                                        if (owlData.getTitle() == null)
                                                            owlData.setTitle(titles);
                                                        // Price arrays come first, so a bar's row normally
                                                        // exists before its indicators arrive. An indicator
                                                        // entry with an unseen key still creates a row,
                                                        // whose price cells hold key names.
                                                        collectRows("ohlcMinutes", "date", "hhmm", "open", "high", "low", "close", "volume");
                                                        collectRows("kdMinutes", "k");
                                                        collectRows("trendMinutes", "mts", "stm");
                                                        collectRows("triggerMinutes", "fast", "slow");
                                                        // Keeps at most the latest 40 rows
                                                        List<ArrayList<String>> ranged;
                                                        // For example, 45 rows give sizeDiff 5, compare
                                                        // returns 1, and subList(5, 45) keeps the newest 40.
                                                        // Exactly 40 rows give sizeDiff 0 and subList(0,
                                                        // 40), the whole list.
                                                        int sizeDiff = rows.size() - 40;
                                                        switch (Integer.compare(sizeDiff, 0)) {
                                                            case 0:
                                                            case 1:
                                                                ranged = new ArrayList<>(rows.values()).subList(sizeDiff, rows.size());
                                                                break;
                                                            default:
                                                            case -1:
                                                                ranged = new ArrayList<>(rows.values());
                                                                for (int i = 0; i < sizeDiff; i++) {
                                                                    ranged.add(0, null);
                                                                }

                                                        }
                                                        // setData receives a new list on each emission, but
                                                        // its rows are the same objects that later polls
                                                        // keep editing.
                                                        owlData.setData(ranged);
                                                        return owlData;
                                                    }
                                                })
                                                .compose(TransformerHolder.commonTransformer())
                                )
                                .as(WhenDispose.of(lifecycleOwner))
                                .subscribe(new ChartRangeConsumer(this, config, provider, 0)));
            else
                disposables.addAll(
                        RxReuse.join(
                                        "/getStock3a/" + config.chartType + "/" + productSymbol.no + "/" + 60,
                                        RxLogicHttpClient.getApi()
                                                .getDkData(String.valueOf(config.chartType), productSymbol.no, String.valueOf(60))
                                                .retry(PredicateHolder.retryPredicate())
                                                .map(new Function<JsonObject, RFOwlData>() {
                                                    // Merges the same way as the minute mapper above,
                                                    // except that rows are keyed by date alone, have no
                                                    // hhmm column, and at most 60 are kept.
                                                    JsonObject json;
                                                    final LinkedHashMap<String, ArrayList<String>> rows = new LinkedHashMap<>();
                                                    final RFOwlData owlData = new RFOwlData();
                                                    final ArrayList<String> keys = new ArrayList<>(Arrays.asList("date", "open", "high", "low", "close", "volume", "k", "mts", "stm", "fast", "slow"));
                                                    final ArrayList<String> titles = new ArrayList<>(Arrays.asList("日期", "開盤價", "最高價", "最低價", "收盤價", "成交量", "k", "mts", "stm", "fast", "slow"));

                                                    // Merges the given fields of each entry into the row keyed by its date
                                                    void collectRows(String collection, String... keyItems) {
                                                        JsonArray array = json.getAsJsonArray(collection);
                                                        if (array == null)
                                                            return;
                                                        for (int jx = 0; jx < array.size(); jx++) {
                                                            JsonObject item = array.get(jx).getAsJsonObject();
                                                            // Gives one row per date, and entries from the four
                                                            // arrays that share a date fill the same row.
                                                            String key = item.get("date").getAsString();
                                                            ArrayList<String> row = rows.get(key);
                                                            if (row == null) {
                                                                rows.put(key, row = new ArrayList<>(keys));
                                                            }
                                                            for (String k : keyItems) {
                                                                try {
                                                                    row.set(keys.indexOf(k), item.get(k).getAsString());
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public RFOwlData apply(JsonObject obj) throws Exception {
                                                        json = obj;
                                                        if (owlData.getTitle() == null)
                                                            owlData.setTitle(titles);
                                                        collectRows("ohlcDates", "date", "open", "high", "low", "close", "volume");
                                                        collectRows("kdDates", "k");
                                                        collectRows("trendDates", "mts", "stm");
                                                        collectRows("triggerDates", "fast", "slow");
                                                        // Keeps at most the latest 60 rows
                                                        List<ArrayList<String>> ranged;
                                                        // For example, 75 rows give sizeDiff 15, and
                                                        // subList(15, 75) keeps the newest 60.
                                                        int sizeDiff = rows.size() - 60;
                                                        switch (Integer.compare(sizeDiff, 0)) {
                                                            case 0:
                                                            case 1:
                                                                ranged = new ArrayList<>(rows.values()).subList(sizeDiff, rows.size());
                                                                break;
                                                            default:
                                                            case -1:
                                                                ranged = new ArrayList<>(rows.values());
                                                                for (int i = 0; i < sizeDiff; i++) {
                                                                    ranged.add(0, null);
                                                                }

                                                        }
                                                        owlData.setData(ranged);
                                                        return owlData;
                                                    }
                                                })
                                                .compose(TransformerHolder.commonTransformer())
                                        .toFlowable()
                                )
                                .as(WhenDispose.of(lifecycleOwner))
                                .subscribe(new ChartRangeConsumer(this, config, provider, 1)));
        }

        @Override
        public int getItemCount() {
            return providers.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull VH3AChart holder) {
            super.onViewAttachedToWindow(holder);
            int position = holder.getAdapterPosition();
            // A detach leaves the disposables empty, so a cell scrolled back into view subscribes
            // again, while a freshly bound cell already holds its subscription and is not bound
            // twice. NO_POSITION skips holders whose item has been removed.
            if (holder.disposables.size() == 0 && position != RecyclerView.NO_POSITION)
                onBindViewHolder(holder, position);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull VH3AChart holder) {
            super.onViewDetachedFromWindow(holder);
            // Clearing stops the stream while the view is off screen. Reattaching or a later
            // rebind subscribes again.
            holder.disposables.clear();
        }

        @Override
        public void onViewRecycled(@NonNull VH3AChart holder) {
            super.onViewRecycled(holder);
            // Stops the feed and detaches the provider's layout, so the next bind of that provider
            // can place it in another cell.
            holder.disposables.clear();
            ((ViewGroup)holder.itemView).removeAllViews();
        }

    }

}
