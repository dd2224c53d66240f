/*
 * Shows a stock's history of RSI-type hits as a row of type tabs above a list of dated entries,
 * with an empty-state panel in place of the list when nothing matches. start fetches the history
 * for a symbol off the main thread, parses the JSON array into HistoryItem objects and passes them
 * to setHistoryList, which stores them in items and applies the current tab through filterByType.
 * filterByType builds the list to show, marks again which rows open a new day, and hands that list
 * to HistoryAdapter; tapping a tab in StrategyTypeAdapter updates selectedType and calls
 * filterByType again. initView must run before start or any list update, because it creates
 * historyList, emptyView and historyAdapter, which those methods use without null checks.
 */
package com.sytenia.stock3a.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.LifecycleFlowableConverter;
import app.rx.lifecycle.LifecycleOwnerHolder;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.model.HistoryItem;
import com.sytenia.stock3a.model.RsiType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.tools.methods.Method0;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class HistoryView extends BaseLinearLayout implements StockSubView {
    /**
     * Holds the current history request; start clears it before each new request and release
     * clears it, so at most one request added here is live at a time.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The full parsed list from the last response, unfiltered; filterByType always reads from
     * here, so switching tabs never needs a new request.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Types accepted under the RsiType.全部 tab; RsiType.超過熱 is not among them, so its entries
     * appear only under their own tab.
     */
    public static final List<String> abnormalTypeNames = Arrays.asList(RsiType.低估.name, RsiType.過熱.name, RsiType.再低估.name);
    public RecyclerView historyList;
    public LinearLayout emptyView;
    public HistoryAdapter historyAdapter;
    public LayoutCallback historyHelper;
    /**
     * Name of the selected tab; it starts at RsiType.全部.name and is kept across requests, so each
     * new response is filtered by the tab the user last picked.
     */
    public String selectedType = RsiType.全部.name;
    /**
     * Read only when start builds the lifecycle binding, so a lifecycle set later takes effect
     * from the next start.
     */
    public Lifecycle lifecycle;

    public HistoryView(Context context, Lifecycle lifecycle) {
        super(context);
        this.lifecycle = lifecycle;
    }

    @Override
    public final void start(RxGatewayStarwave gateway, ProductSymbol symbol) {
        // Disposing the previous request first means a slow response for an earlier symbol cannot
        // arrive later and overwrite the list for this one.
        disposables.clear();

        // Network work runs on the io scheduler and results are delivered on the main thread,
        // which setHistoryList needs because it changes view visibility and the adapter.
        Flowable flowable = RxLogicHttpClient.getApi()
            .getHistory(symbol.no, "30")
            .toFlowable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        LifecycleOwnerHolder lifecycleOwnerHolder = new LifecycleOwnerHolder(lifecycle);
        // The subscription is bound to the lifecycle through the converter and also held in
        // disposables, so either one can end it. Gson needs the token to get the generic element
        // type. An error is printed and the list is cleared, so no earlier list stays shown.
        Disposable disposable = ((ObservableSubscribeProxy) flowable.as(new LifecycleFlowableConverter(lifecycleOwnerHolder)))
            .subscribe(
                (Consumer<JsonArray>) json -> setHistoryList(new Gson().fromJson(json, new HistoryItemTypeToken().getType())),
                (Consumer<Throwable>) throwable -> {
                    throwable.printStackTrace();
                    setHistoryList(null);
                }
            );

        // Added after subscribing, so the next start or release can dispose it.
        disposables.add(disposable);
    }

    @Override
    public final void setDefaultHeight(int height, int chartParts) {
        // Do Nothing
    }
    @Override
    public final boolean isScrollable() {
        return false;
    }
    @Override
    public final void release() {
        // Clearing disposes the live request, so no response reaches setHistoryList after release.
        if (disposables != null) {
            disposables.clear();
        }
    }
    @Override
    public final void initView() {
        // Builds three stacked children in this order: the tab row, historyList and emptyView;
        // historyList starts GONE, so emptyView shows until a non-empty response arrives.
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        // Tab titles come from the stock_history_list string array; each must equal an RsiType
        // name, because a tap stores the tapped title in selectedType and filterByType matches it
        // against those names.
        ArrayList arrayList = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.stock_history_list)));
        StrategyTypeAdapter strategyTypeAdapter = new StrategyTypeAdapter(arrayList);
        // The tab row is full width and 36dp tall; the zero top margin leaves it flush with the
        // top.
        LinearLayout.LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36, mContext));
        itemLayoutParams.setMargins(0, Utils.convertDpToPixel(0, mContext), 0, 0);

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setBackgroundResource(R.drawable.bg_history_type);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so tabs lay out side by side and scroll
        // sideways if they overflow.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
        recyclerView.setAdapter(strategyTypeAdapter);
        // With no item animator, the full rebinds from notifyDataSetChanged redraw at once.
        recyclerView.setItemAnimator(null);
        addView(recyclerView, itemLayoutParams);
        historyAdapter = new HistoryAdapter();
        // Fresh params for each child; historyList and emptyView both take MATCH_PARENT, and the
        // code keeps only one of them visible at a time.
        itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        historyList = new RecyclerView(mContext);
        historyList.setBackgroundColor(ContextCompat.getColor(mContext,R.color.rfbackground));
        historyList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        historyList.setAdapter(historyAdapter);
        historyList.setItemAnimator(null);
        addView(historyList, itemLayoutParams);
        historyList.setVisibility(View.GONE);

        emptyView = new LinearLayout(mContext);
        emptyView.setOrientation(VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(itemLayoutParams);
        addView(emptyView);
        // The empty-state icon is mResizeUtil.scaleX(76) on both sides, with 70dp above it and
        // 20dp below it.
        itemLayoutParams = new LayoutParams(mResizeUtil.scaleX(76), mResizeUtil.scaleX(76));
        itemLayoutParams.gravity = Gravity.CENTER;
        itemLayoutParams.setMargins(0, Utils.convertDpToPixel(70, mContext), 0, Utils.convertDpToPixel(20, mContext));

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.mipmap.ico_nodate2);
        emptyView.addView(imageView, itemLayoutParams);
        itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemLayoutParams.gravity = Gravity.CENTER;

        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,21f);
        textView.setTextColor(Color.WHITE);
        textView.setText("目前暫無觸及紀錄");
        emptyView.addView(textView, itemLayoutParams);

        historyHelper = new LayoutCallback(this);
    }

    @SuppressLint("SimpleDateFormat")
    public void setHistoryList(List<HistoryItem> list) {
        items.clear();

        if (list != null && list.size() != 0) {
            historyList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // Both this list and the filtered list hold the same HistoryItem objects, so the later
            // marking in filterByType decides which header is drawn.
            markDayHeads(list);

            items.addAll(list);
            filterByType(selectedType);
        } else {
            historyList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** Marks the first entry of each day in list, which is then shown with a date header. */
    @SuppressLint("SimpleDateFormat")
    private static void markDayHeads(List<HistoryItem> list) {
        // Date key of the last head seen; each entry is compared only with it, so entries of one
        // day must sit next to each other to get one head per day.
        String goodDate = "";

        // The first entry of each day is shown with a date header
        for (int i = 0; i < list.size(); i++) {
            try {
                // Parsing and formatting back gives a normalized yyyyMMdd key for comparison; an
                // entry whose date fails to parse keeps its old isHead flag and leaves goodDate
                // unchanged.
                Date date = new SimpleDateFormat("yyyyMMdd").parse(list.get(i).date);
                if (date != null) {
                    String s = new SimpleDateFormat("yyyyMMdd").format(date);

                    // Example: for dates A, A, B, A the flags come out true, false, true, true,
                    // since a day met again after another day gets a second head.
                    if (i == 0) {
                        list.get(i).isHead = true;
                        goodDate = s;
                    } else if (goodDate.equals(s)) {
                        list.get(i).isHead = false;
                    } else {
                        list.get(i).isHead = true;
                        goodDate = s;
                    }
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds a new list from items for the given tab name; a name that matches no branch yields an
     * empty list and shows the empty view. The new list replaces the adapter's list rather than
     * being edited in place, so historyAdapter.items and items stay separate lists.
     */
    public final void filterByType(String str) {
        ArrayList list = new ArrayList();

        // The 全部 tab keeps only types in abnormalTypeNames, not every entry; entries of any other
        // type, RsiType.超過熱 included, are dropped here.
        if (RsiType.全部.name.equals(str)) {
            for (HistoryItem historyItem: (ArrayList<HistoryItem>) items) {
                String type = historyItem.getType();
                if (abnormalTypeNames.contains(type)) {
                    list.add(historyItem);
                }
            }
        } else if (RsiType.低估.name.equals(str)) {
            for (HistoryItem historyItem: (ArrayList<HistoryItem>) items) {
                if (RsiType.低估.name.equals(historyItem.getType())) {
                    list.add(historyItem);
                }
            }
        } else if (RsiType.再低估.name.equals(str)) {
            for (HistoryItem historyItem: (ArrayList<HistoryItem>) items) {
                if (RsiType.再低估.name.equals(historyItem.getType())) {
                    list.add(historyItem);
                }
            }
        } else if (RsiType.過熱.name.equals(str)) {
            for (HistoryItem historyItem: (ArrayList<HistoryItem>) items) {
                if (RsiType.過熱.name.equals(historyItem.getType())) {
                    list.add(historyItem);
                }
            }
        } else if (RsiType.超過熱.name.equals(str)) {
            for (HistoryItem historyItem: (ArrayList<HistoryItem>) items) {
                if (RsiType.超過熱.name.equals(historyItem.getType())) {
                    list.add(historyItem);
                }
            }
        }

        // With nothing to show the adapter keeps its previous list, but historyList is hidden, so
        // those rows are not seen.
        if (list.size() == 0) {
            historyList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        historyList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Head flags are set again on the shown rows, so the first shown row of each day carries
        // the date header.
        markDayHeads(list);
        // Assigned before notifying, so the full rebind reads the new list and its fresh head
        // flags.
        historyAdapter.items = list;
        historyAdapter.notifyDataSetChanged();

        // Scrolls to the top so a new tab or response does not open partway down at the previous
        // scroll position.
        if (list.size() > 0) {
            historyList.scrollToPosition(0);
        }
    }
    @Override
    public void setStatusChangedListener(Method0<Void> method0) {

    }
    @Override
    public void setSubTabName(String str) {

    }

    /**
     * Affects only the next call to start, since the lifecycle binding is built there.
     */
    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public Object getContainer() {
        return null;
    }

    /**
     * Draws each HistoryItem in items as one row, all with the same HistoryFullViewHolder layout,
     * whose date banner and thin divider are switched by isHead on bind.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced whole by filterByType, which then calls notifyDataSetChanged.
         */
        public List<HistoryItem> items = new ArrayList<>();

        @Override
        @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
            // Any exception, from an unparsable date or a non-numeric close, 漲跌 or 漲跌幅 value, is
            // caught and printed; that row's remaining views keep what they were last bound with.
            try {
                HistoryItem historyItem = items.get(pos);
                Date date = new SimpleDateFormat("yyyyMMdd").parse(historyItem.date);
                HistoryFullViewHolder historyFullViewHolder = (HistoryFullViewHolder) viewHolder;
                // A head row shows the date banner without the thin divider; other rows show only
                // the divider, so rows of the same day are separated by a line.
                if (historyItem.isHead) {
                    historyFullViewHolder.contentLayout.setVisibility(View.VISIBLE);
                    historyFullViewHolder.dividerLine.setVisibility(View.GONE);
                } else {
                    historyFullViewHolder.contentLayout.setVisibility(View.GONE);
                    historyFullViewHolder.dividerLine.setVisibility(View.VISIBLE);
                }

                Objects.requireNonNull(date);
                // The date is shown as yyyy-MM-dd plus a fixed suffix; the text is set on non-head
                // rows too, where contentLayout is hidden.
                historyFullViewHolder.dateText.setText(String.format("%s 觸及", new SimpleDateFormat("yyyy-MM-dd").format(date)));

                // RsiType.低估 and RsiType.再低估 use the fall color and RsiType.過熱 and RsiType.超過熱 the
                // rise color; any other type hides the label as INVISIBLE, which keeps its space
                // so the columns stay aligned.
                if (RsiType.低估.name.equals(historyItem.getType()) || RsiType.再低估.name.equals(historyItem.getType())) {
                    historyFullViewHolder.typeText.setVisibility(View.VISIBLE);
                    historyFullViewHolder.typeText.setText(historyItem.getType());
                    historyFullViewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.favorite_overview_fall_text));
                } else if (RsiType.過熱.name.equals(historyItem.getType()) || RsiType.超過熱.name.equals(historyItem.getType())) {
                    historyFullViewHolder.typeText.setVisibility(View.VISIBLE);
                    historyFullViewHolder.typeText.setText(historyItem.getType());
                    historyFullViewHolder.typeText.setTextColor(mContext.getResources().getColor(R.color.favorite_overview_rise_text));
                } else {
                    historyFullViewHolder.typeText.setVisibility(View.INVISIBLE);
                }

                // Example: close 12.3 shows as 12.30. String.format uses the default locale, so
                // the decimal mark follows the device setting.
                historyFullViewHolder.closePriceText.setText(String.format("%.2f", Float.parseFloat(historyItem.close)));
                // The sign of 漲跌 picks color and marker: 漲跌 -1.5 with 漲跌幅 -2.3 gives
                // -1.50(-2.30%)▼ in the fall color, 0 gives 0.00(0.00%)- in white, and 1.5 with
                // 2.3 gives +1.50(2.30%)▲, where the plus comes from the format because %.2f
                // prints no sign for positive values.
                if (Float.parseFloat(historyItem.漲跌) < 0f) {
                    historyFullViewHolder.closePriceText.setTextColor(mContext.getResources().getColor(R.color.favorite_overview_fall_text));
                    historyFullViewHolder.changeText.setTextColor(mContext.getResources().getColor(R.color.favorite_overview_fall_text));
                    historyFullViewHolder.changeText.setText(String.format("%.2f(%.2f%%)▼", Float.parseFloat(historyItem.漲跌), Float.parseFloat(historyItem.漲跌幅)));
                } else if (Float.parseFloat(historyItem.漲跌) == 0f) {
                    historyFullViewHolder.closePriceText.setTextColor(Color.WHITE);
                    historyFullViewHolder.changeText.setTextColor(Color.WHITE);
                    historyFullViewHolder.changeText.setText(String.format("%.2f(%.2f%%)-", Float.parseFloat(historyItem.漲跌), Float.parseFloat(historyItem.漲跌幅)));
                } else {
                    historyFullViewHolder.closePriceText.setTextColor(mContext.getResources().getColor(R.color.favorite_overview_rise_text));
                    historyFullViewHolder.changeText.setTextColor(mContext.getResources().getColor(R.color.favorite_overview_rise_text));
                    historyFullViewHolder.changeText.setText(String.format("+%.2f(%.2f%%)▲", Float.parseFloat(historyItem.漲跌), Float.parseFloat(historyItem.漲跌幅)));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            // Each row is built in code on a new LinearLayout; the view type argument is ignored
            // because every row uses the same layout.
            return new HistoryFullViewHolder(new LinearLayout(mContext));
        }

        /**
         * Builds a row from top to bottom: a 1dp gray divider, a banner with the date label
         * centered over a 1.5dp line, and a horizontal strip of three columns for type, close
         * price and change.
         */
        public class HistoryFullViewHolder extends RecyclerView.ViewHolder {
            public View dividerLine;
            public TextView closePriceText;
            public RelativeLayout contentLayout;
            public TextView changeText;
            public TextView dateText;
            public TextView typeText;

            public HistoryFullViewHolder(@NonNull LinearLayout baseView) {
                super(baseView);
                baseView.setOrientation(LinearLayout.VERTICAL);
                baseView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                baseView.setBackgroundColor(mContext.getResources().getColor(R.color.rfbackground));
                baseView.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) baseView.getLayoutParams();
                // The 10dp side margins are set on the params object just assigned to baseView, so
                // they take effect without setting the params again.
                linearLayoutParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LayoutParams dividerLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, mContext));
                dividerLine = new View(mContext);
                dividerLine.setBackgroundColor(mContext.getResources().getColor(R.color.history_gray_line));
                baseView.addView(dividerLine, dividerLineParams);
                contentLayout = new RelativeLayout(mContext);
                baseView.addView(contentLayout, layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The line is added before the date label and both are centered, so the label with
                // its black background is drawn over the middle of the line.
                RelativeLayout.LayoutParams linearLayoutParams_height = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.convertDpToPixel(1.5f, mContext));
                View dividerLineB = new View(mContext);
                dividerLineB.setBackgroundColor(mContext.getResources().getColor(R.color.stock_tab_click_bg));
                linearLayoutParams_height.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.addView(dividerLineB, linearLayoutParams_height);

                dateText = new TextView(mContext);
                dateText.setGravity(Gravity.CENTER);
                dateText.setBackgroundColor(Color.BLACK);
                int convertDpToPixel = Utils.convertDpToPixel(10, mContext);
                dateText.setPadding(convertDpToPixel, convertDpToPixel, convertDpToPixel, convertDpToPixel);
                dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f);
                dateText.setTextColor(mContext.getResources().getColor(R.color.stock_tab_click_bg));
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.addView(dateText, layoutParams2);

                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                baseView.addView(linearLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                LinearLayout.LayoutParams linearLearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                linearLearLayoutParams.gravity = Gravity.CENTER;
                // Weights of 1, 1 and 0.8 divide the strip among the type, close price and change
                // columns.
                linearLearLayoutParams.weight = 1f;
                LinearLayout linearLayout3 = new LinearLayout(mContext);
                linearLayout3.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(linearLayout3, linearLearLayoutParams);

                linearLearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                linearLearLayoutParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, 0, 0);

                typeText = new TextView(mContext);
                typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                typeText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // This starting color is replaced on each successful bind by the fall or rise
                // color for the row's type.
                typeText.setTextColor(ContextCompat.getColor(mContext, R.color.favorite_overview_rise_text));
                linearLayout3.addView(typeText, linearLearLayoutParams);

                linearLearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                linearLearLayoutParams.setMargins(0, Utils.convertDpToPixel(0, mContext), 0, Utils.convertDpToPixel(0, mContext));
                linearLearLayoutParams.gravity = Gravity.CENTER;
                linearLearLayoutParams.weight = 1f;

                LinearLayout linearLayout4 = new LinearLayout(mContext);
                linearLayout4.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(linearLayout4, linearLearLayoutParams);
                TextView textView = new TextView(mContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                textView.setText("收盤價");
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.history_title));
                linearLayout4.addView(textView);

                linearLearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                linearLearLayoutParams.gravity = Gravity.CENTER;
                linearLearLayoutParams.weight = 1f;

                closePriceText = new TextView(mContext);
                closePriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                closePriceText.setTextColor(ContextCompat.getColor(mContext, R.color.history_title));
                linearLayout4.addView(closePriceText, linearLearLayoutParams);

                linearLearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                linearLearLayoutParams.setMargins(0, Utils.convertDpToPixel(0, mContext), 0, Utils.convertDpToPixel(0, mContext));
                linearLearLayoutParams.gravity = Gravity.CENTER;
                linearLearLayoutParams.weight = 0.8f;
                LinearLayout linearLayout5 = new LinearLayout(mContext);
                linearLayout5.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(linearLayout5, linearLearLayoutParams);

                ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                marginLayoutParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);
                TextView textView2 = new TextView(mContext);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                textView2.setText("漲跌幅");
                textView2.setGravity(Gravity.CENTER);
                textView2.setTextColor(ContextCompat.getColor(mContext, R.color.history_title));
                linearLayout5.addView(textView2, marginLayoutParams);

                linearLearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                linearLearLayoutParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);
                linearLearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                linearLearLayoutParams.weight = 1f;

                changeText = new TextView(mContext);
                changeText.setGravity(Gravity.CENTER);
                changeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                changeText.setTextColor(mContext.getResources().getColor(R.color.favorite_overview_rise_text));
                linearLayout5.addView(changeText, linearLearLayoutParams);
                // Starts hidden; onBindViewHolder shows it only on rows that are not day heads.
                dividerLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter for the tab row; selectedIndex marks the highlighted tab and the outer selectedType
     * holds its name, and both change only when a different tab is tapped.
     */
    public class StrategyTypeAdapter extends RecyclerView.Adapter {
        public final HistoryView historyView = HistoryView.this;
        /**
         * Starts at 0 while selectedType starts at RsiType.全部.name, so highlight and filter agree
         * at start only if the first title equals that name.
         */
        public int selectedIndex = 0;
        public final List<String> types;

        public StrategyTypeAdapter(ArrayList types) {
            this.types = types;
        }

        @Override
        public final int getItemCount() {
            return types.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
            TypeItemViewHolder typeItemViewHolder = (TypeItemViewHolder) viewHolder;

            String strategyTypeName = types.get(pos);
            typeItemViewHolder.nameText.setText(strategyTypeName);
            // Only the selected position is white with its indicator shown; the others use a fixed
            // gray and an INVISIBLE indicator that still keeps its space.
            typeItemViewHolder.nameText.setTextColor((selectedIndex == pos) ? Color.WHITE : Color.parseColor("#787D8A"));
            typeItemViewHolder.indicatorView.setVisibility((selectedIndex == pos) ? View.VISIBLE : View.INVISIBLE);

            // pos and strategyTypeName are captured at bind time; types is only read after
            // construction, so the captured position keeps pointing at the same title.
            typeItemViewHolder.itemView.setOnClickListener(view -> {
                // Tapping the tab that is already selected does nothing, so there is no refilter
                // and no scroll reset.
                if (strategyTypeName.equals(selectedType)) {
                    return;
                }

                selectedType = strategyTypeName;
                selectedIndex = pos;
                // Rebinds every tab, so the old tab loses its highlight and the new one gains it.
                notifyDataSetChanged();
                filterByType(selectedType);
            });
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            // Each tab is a fifth of mResizeUtil.getPixelX() wide; for example, 1080 gives 216 px
            // tabs, so five fit across and any more scroll sideways.
            float width = mResizeUtil.getPixelX() / 5f;

            LinearLayout baseView = new LinearLayout(mContext);
            LayoutParams layoutParams = new LayoutParams((int) (width), LayoutParams.MATCH_PARENT);
            baseView.setLayoutParams(layoutParams);
            return new TypeItemViewHolder(baseView);
        }

        public class TypeItemViewHolder extends RecyclerView.ViewHolder {
            public View indicatorView;
            public TextView nameText;

            public TypeItemViewHolder(@NonNull LinearLayout baseView) {
                super(baseView);
                baseView.setOrientation(LinearLayout.VERTICAL);

                nameText = new TextView(mContext);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(Utils.convertDpToPixel(5, mContext),
                    Utils.convertDpToPixel(5, mContext),
                    Utils.convertDpToPixel(5, mContext),
                    Utils.convertDpToPixel(2, mContext));

                layoutParams.gravity = Gravity.CENTER;

                // This starting color is always replaced on bind by white or the fixed gray.
                nameText.setTextColor(ResourceProvider.getColor("stock_group_bar_unclick", mContext));
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f);
                nameText.setGravity(Gravity.CENTER);

                baseView.addView(nameText, layoutParams);

                // MATCH_PARENT, so the 2dp indicator spans the tab minus its margins.
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,Utils.convertDpToPixel(2, mContext));
                layoutParams.setMargins(Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext), 0);
                layoutParams.gravity = Gravity.BOTTOM;

                indicatorView = new View(mContext);
                indicatorView.setBackgroundColor(Color.WHITE);
                indicatorView.setVisibility(View.INVISIBLE);

                baseView.addView(indicatorView, layoutParams);
            }
        }
    }
}
