/*
 * Shows one broker's stocks as rows that combine the row data (name, symbol, net lots) with live
 * quotes, and reorders them by a header column. The constructor makes this fragment its own
 * ChipAdapterBuild, so the base ChipFragment calls createViewHolder and onBindViewHolder here.
 * onViewCreated must run before any bind, because it creates the WebsocketGetter and PointStream
 * that every bound holder receives. Quotes passed to setValue and quotes fetched for a sort both
 * land in stock0Map, which the change and volume comparators read. A pending quote fetch is
 * disposed by the next sort and by onDestroyView.
 */
package com.talrevex.basechart.view.chip;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytenia.stock3a.object.kf.tools.WebsocketGetter;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.base.StockItemClickEvent;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.PointStream;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The 分點 tab: a ChipFragment whose rows show each stock's live quote, volume and the broker's
 * net lots. The header sorts by change, volume or net lots. createFragment makes the top-10 page
 * of one broker, which the broker search opens.
 */
public class DefaultChipFragment extends ChipFragment implements ChipAdapterBuild {

    static {
        // The static initializer sets ChipFragment's createFragment factory as soon as this class
        // loads. Each page it makes is flagged isTop10 and keeps the brokerId and days it was
        // given.
        createFragment = (brokerId, days) -> {
            DefaultChipFragment fragment = new DefaultChipFragment();
            fragment.isTop10 = true;
            fragment.currentBrokerId = brokerId;
            fragment.currentDays = days;
            return fragment;
        };
    }

    /**
     * Latest quote per symbol, kept for the change and volume sorts.
     */
    private final Map<String, RFStock0Data> stock0Map = new ConcurrentHashMap<>();
    /**
     * Replaced in onViewCreated for each new view and handed to rows on bind. It is null until the
     * first view exists.
     */
    private WebsocketGetter websocketGetter;
    private PointStream pointStream;
    /**
     * Holds the quote fetch of the latest change or volume sort. Disposing it stops a late result
     * from calling sort().
     */
    private Disposable pendingQuotes;

    /**
     * Points the base class's build field back at this instance, which implements
     * ChipAdapterBuild.
     */
    public DefaultChipFragment() {
        build = this;
    }

    /**
     * The row's stock block: opens the stock like a click on the row.
     */
    public class DefaultViewHolder extends ChipFragment.ViewHolder {
        /**
         * Set by bind; onDefaultItemClick does nothing until both item and adapter are set.
         */
        public ChipItemData item;
        public ChipContentAdapter adapter;
        public final LinearLayout stockLayout;
        public final TextView nameText;
        public final TextView noText;
        public final TextView priceText;
        public final TextView changeText;
        public final TextView volumeText;
        public final TextView sellBuyText;
        public final TextView totalText;
        /**
         * Supplies the rise, fall and flat colours used by bind and setValue.
         */
        private final ModelResourceSetting resource = new ModelResourceSetting(ModelSetting.此App為淺色底);

        public DefaultViewHolder(LinearLayout itemView) {
            super(itemView);
            Context context = itemView.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Adds 10dp of padding on each side of a fixed 50dp row.
            row.setPadding(Utils.convertDpToPixel(10, context), 0, Utils.convertDpToPixel(10, context), 0);
            itemView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, context)));

            // Four equal columns under the header: stock, change, volume, net lots.
            stockLayout = new LinearLayout(context);
            stockLayout.setOrientation(LinearLayout.VERTICAL);
            stockLayout.setGravity(Gravity.CENTER_VERTICAL);
            // Each column gets weight 1 and zero width, so the four columns share the row equally.
            row.addView(stockLayout, column());
            nameText = text(context, stockLayout, "分點戰報_個股股名文字_c", Gravity.START);
            noText = text(context, stockLayout, "分點戰報_個股股號文字_c", Gravity.START);
            noText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            LinearLayout priceLayout = new LinearLayout(context);
            priceLayout.setOrientation(LinearLayout.VERTICAL);
            priceLayout.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(priceLayout, column());
            priceText = text(context, priceLayout, "分點戰報_個股價格文字_c", Gravity.END);
            changeText = text(context, priceLayout, "分點戰報_個股價格文字_c", Gravity.END);
            changeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            LinearLayout volumeLayout = new LinearLayout(context);
            volumeLayout.setOrientation(LinearLayout.VERTICAL);
            volumeLayout.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(volumeLayout, column());
            volumeText = text(context, volumeLayout, "分點戰報_個股量文字_c", Gravity.END);
            sellBuyText = text(context, volumeLayout, "分點戰報_個股量文字_c", Gravity.END);
            sellBuyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The net-lots text is added straight to the row as the fourth column. text() gave it
            // MATCH_PARENT width, which would take the rest of the row, so the weighted column
            // params replace those.
            totalText = text(context, row, "分點戰報_個股量文字_c", Gravity.END);
            totalText.setLayoutParams(column());
        }

        private LinearLayout.LayoutParams column() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            return params;
        }

        /**
         * Builds one styled, single-line text cell, appends it to parent at full width and wrapped
         * height, and returns it. Its colour comes from the colorKey resource, and the given
         * gravity is combined with vertical centring.
         */
        private TextView text(Context context, LinearLayout parent, String colorKey, int gravity) {
            // single-line texts that shrink to their column, so that a long change or 買/賣 text shows whole
            TextView text = new AutoResizeTextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setSingleLine();
            text.setGravity(gravity | Gravity.CENTER_VERTICAL);
            text.setTextColor(ModelSetting.Factory.getImageOrColor(colorKey));
            parent.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ModelSetting.Style.setMiddleBoldText(text);
            return text;
        }

        /**
         * The broker's net lots: positive totals take the rise colour, negative the fall colour.
         */
        public void bind(ChipContentAdapter adapter, ChipItemData item) {
            this.adapter = adapter;
            this.item = item;
            nameText.setText(item.symbolName);
            noText.setText(item.symbol);
            // Holders are reused, so the quote fields go back to "--". Otherwise a recycled row
            // would keep the previous stock's price until setValue arrives for this one.
            priceText.setText("--");
            changeText.setText("--");
            volumeText.setText("--");
            sellBuyText.setText("");
            totalText.setText(item.total);
            // parse removes thousands separators, so "-1,250" gives -1250 and the fall colour.
            // Text that does not parse gives 0 and the plain text colour.
            float total = parse(item.total);
            totalText.setTextColor(total > 0 ? resource.color漲() : total < 0 ? resource.color跌() : ModelSetting.Factory.getImageOrColor("分點戰報_個股量文字_c"));
            stockLayout.setOnClickListener(new ChipSearchClickListener(this, 3));
        }

        /**
         * Every quote is stored before the null check, so a quote without a price or reference
         * still counts in the sorts. Only a quote with both updates the row. For example, price
         * 101 against ref 100 paints the price and change in the rise colour.
         */
        @Override
        public void setValue(RFStock0Data data) {
            stock0Map.put(data.stockNo, data);
            if (data.price == null || data.ref == null) return;
            float price = data.price;
            float ref = data.ref;
            int color = price > ref ? resource.color漲() : price < ref ? resource.color跌() : resource.color平盤();
            priceText.setText(String.valueOf(data.price));
            priceText.setTextColor(color);
            // When data.清盤 is set, the change shows "--"; otherwise it shows the DF_INFO field's
            // text.
            changeText.setText(data.清盤 ? "--" : data.get(RFStock0Data.Stock0Field.DF_INFO));
            changeText.setTextColor(color);
            // Volume can read "--" even when a price is shown, because total is checked
            // separately.
            volumeText.setText(data.total == null ? "--" : String.valueOf(data.total));
        }

        /**
         * The buy and sell counts go under the volume, e.g. "買 120 / 賣 80".
         */
        @Override
        public void setSellBuy(RFSellBuyField data) {
            sellBuyText.setText(String.format("買 %d / 賣 %d", data.buy, data.sell));
        }

        /**
         * Handles a row click. It is ignored until the holder is bound; after that it passes the
         * adapter's whole list and the clicked item to the owning fragment's getListAndClick,
         * where the subscription check happens.
         */
        public static void onDefaultItemClick(DefaultViewHolder holder, View view) {
            if (holder.item == null || holder.adapter == null) return;
            holder.getFragment().getListAndClick(holder.adapter.getDetailItemList(), holder.item);
        }

        /**
         * Lets the static click handler reach the enclosing fragment through the holder.
         */
        private DefaultChipFragment getFragment() {
            return DefaultChipFragment.this;
        }
    }

    /**
     * The rows' live quotes follow a connection bound to this view, made anew with each view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The getter and stream are new for each view and tied to the view's lifecycle owner. Rows
        // bound after the view is recreated receive these new objects through onBindViewHolder.
        websocketGetter = new WebsocketGetter(requireContext(), getViewLifecycleOwner());
        pointStream = new PointStream(websocketGetter);
        // A top-10 page lies over the screen that opened it and takes every touch on it.
        if (isTop10) view.setClickable(true);
    }

    @Override
    public void onDestroyView() {
        // Disposes the fetch before the view goes, so its callback cannot sort or notify after the
        // view is destroyed.
        if (pendingQuotes != null) pendingQuotes.dispose();
        super.onDestroyView();
    }

    /**
     * Returns 0 for null text as well: replace throws on null and the catch returns 0. For
     * example, "1,234" gives 1234 and "--" gives 0.
     */
    private static float parse(String text) {
        try {
            return Float.parseFloat(text.replace(",", ""));
        } catch (Exception e) {
            return 0f;
        }
    }

    @Override
    public ChipFragment.ViewHolder createViewHolder(LinearLayout itemView) {
        return new DefaultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChipContentAdapter adapter, ChipFragment.ViewHolder holder, int position) {
        // Binding reads the adapter's detail list, the same list that onDefaultItemClick later
        // passes on.
        ChipItemData item = adapter.getDetailItemList().get(position);
        // Each bind refreshes productSymbol, the getter, the stream and the lifecycle owner. A
        // recycled holder may have been bound to another symbol or to an earlier view.
        holder.productSymbol = StockInfoLoader.getInstance().safeGet(item.symbol);
        holder.websocketGetter = websocketGetter;
        holder.mPointStream = pointStream;
        holder.lifecycleOwner = getViewLifecycleOwner();
        ((DefaultViewHolder) holder).bind(adapter, item);
    }

    /**
     * The header items are 個股漲跌, 成交量 and 買賣超. A change or volume sort first fetches the last
     * quotes of every listed stock, so that each row ranks by its own quote, shown or not; a newer
     * sort drops a fetch still in flight.
     */
    @Override
    public void sortList(SortItemView sortItemView, List<ChipItemData> list) {
        // Disposing first means only the newest sort's fetch can reach sort(). The net-lots sort
        // needs no fetch because totals come with the rows.
        if (pendingQuotes != null) pendingQuotes.dispose();
        if ("買賣超".equals(sortItemView.getText())) {
            sort(sortItemView, list);
            return;
        }
        // Fetches quotes for every row in list order, including rows not on screen.
        String[] symbols = new String[list.size()];
        for (int i = 0; i < symbols.length; i++) symbols[i] = list.get(i).symbol;
        // A failed fetch becomes an empty list, so the sort still runs on the quotes stock0Map
        // already holds. The request runs on the io scheduler, and the result is handled on the
        // main thread, where the adapter is updated.
        pendingQuotes = RxOwlHttpClient.getInstance().metaApi.getLastPrice(symbols)
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quotes -> {
                    // Fetched quotes overwrite any live quote already stored for the same stockNo.
                    for (RFStock0Data quote : quotes) stock0Map.put(quote.stockNo, quote);
                    // a sort turned off meanwhile keeps the server's order
                    if (currentSortItemView != null) sort(sortItemView, list);
                });
    }

    /**
     * Rows without a quote count as 0.
     */
    private void sort(SortItemView sortItemView, List<ChipItemData> list) {
        // Sorts a copy, so the caller's list keeps its order, and hands the copy to
        // notificationAdapter.
        List<ChipItemData> sorted = new ArrayList<>(list);
        Comparator<ChipItemData> comparator;
        // Header text outside the two named cases falls to the default branch, the net-lots order.
        switch (sortItemView.getText()) {
            case "個股漲跌":
                // Orders by dfRate from stock0Map, so rates -2.5, 0 (no quote) and 3.1 sort in
                // that order when ascending.
                comparator = (a, b) -> Float.compare(rate(a), rate(b));
                break;
            case "成交量":
                comparator = (a, b) -> Long.compare(volume(a), volume(b));
                break;
            default:
                // Orders by net lots parsed from text, so "1,200" ranks above "-300".
                comparator = (a, b) -> Float.compare(parse(a.total), parse(b.total));
                break;
        }
        // An isASC of null or false gives descending order through reverseOrder. For example,
        // volumes 500, 0 (no quote) and 1200 come out as 1200, 500, 0. Equal keys keep their list
        // order, because Collections.sort is stable.
        Collections.sort(sorted, Boolean.TRUE.equals(sortItemView.isASC()) ? comparator : Collections.reverseOrder(comparator));
        notificationAdapter(sorted);
    }

    private float rate(ChipItemData item) {
        RFStock0Data data = stock0Map.get(item.symbol);
        // The rate is 0 when the symbol has no stored quote or the quote's dfRate is null.
        return data == null || data.dfRate == null ? 0f : data.dfRate;
    }

    private long volume(ChipItemData item) {
        RFStock0Data data = stock0Map.get(item.symbol);
        return data == null || data.total == null ? 0L : data.total;
    }

    /**
     * Opening a stock is for subscribers; everyone else gets the purchasing dialog.
     */
    @Override
    public void getListAndClick(List<ChipItemData> list, ChipItemData item) {
        // Non-subscribers see only the purchasing dialog; nothing is opened.
        if (!AppUtil.isSubscribe(requireContext())) {
            AppUtil.popUpPurchasingDialog(requireContext());
            return;
        }
        // Passes every row symbol, in list order, to StockItemClickEvent together with the clicked
        // symbol.
        ArrayList<String> symbols = new ArrayList<>();
        for (ChipItemData data : list) {
            symbols.add(data.symbol);
        }
        StockItemClickEvent.getInstance().onStockItemClick(requireContext(), item.symbol, symbols);
    }
}
