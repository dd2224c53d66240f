/*
 * Fills one favorite-list row from a value emitted by an RxJava stream, with the part filled
 * depending on kind. Kind 0 fills a buy/sell share bar, 1 the latest history entry, 2 the list
 * drawn by the medium view, and the default branch the fundamentals block. source holds whatever
 * the chosen branch needs, so each constructor pairs with its own set of kinds. All work is on
 * holder's views, so, as Android requires, accept must run on the thread allowed to touch those
 * views.
 */
package com.sytenia.stock3a.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.databinding.ItemStockFavorBinding;
import com.sytenia.stock3a.model.HistoryItem;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.sytenia.stock3a.util.ValueParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.talrevex.basechart.view.PercentView;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class FavoriteBindAction implements Consumer {
    public final int kind;
    /**
     * Cast per branch: a String symbol in the default branch and a StrategyAdapter in kind 0;
     * kinds 1 and 2 ignore it.
     */
    public final Object source;
    public final FavoriteViewHolder holder;

    /**
     * Fixes kind at 3, so accept takes the default branch. The string is the key looked up in
     * AppApplication.configMap (the yield per stock number).
     */
    public FavoriteBindAction(FavoriteViewHolder favoriteViewHolder, String string) {
        this.kind = 3;
        this.holder = favoriteViewHolder;
        this.source = string;
    }

    /**
     * Meant for kinds 0 to 2; any other kind reaches the default branch, which casts source to
     * String.
     */
    public FavoriteBindAction(StrategyAdapter strategyAdapter, FavoriteViewHolder favoriteViewHolder, int n) {
        this.kind = n;
        this.source = strategyAdapter;
        this.holder = favoriteViewHolder;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                StrategyAdapter adapter = (StrategyAdapter) this.source;
                RFSellBuyField field = (RFSellBuyField) obj;
                RFStock0Data stockData = adapter.latestData;
                // When the adapter's latest data has 清盤 set, the bar is hidden; with no latest
                // data yet, the bar is drawn as usual.
                if (stockData != null && stockData.清盤) {
                    this.holder.binding.percentView.setVisibility(View.INVISIBLE);
                } else {
                    long buy = field.buy;
                    // With both sides zero the bar is left as it was, which also keeps the
                    // division below from producing NaN.
                    if (buy != 0L || field.sell != 0L) {
                        long sell = field.sell;
                        PercentView percentView = this.holder.binding.percentView;
                        Context context = adapter.context;
                        percentView.setBackgroundColor(context.getResources()
                                .getColor(R.color.favorite_overview_fall_text),
                                context.getResources().getColor(R.color.favorite_overview_rise_text));
                        ItemStockFavorBinding binding = this.holder.binding;
                        // The value is the sell side's share in percent, computed as a float: sell
                        // 30 and buy 70 give 30 / 100 * 100 = 30.
                        binding.percentView.setValue((float) sell / (buy + sell) * 100.0F);
                        binding.percentView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 1: {
                JsonArray array = (JsonArray) obj;
                List list = new Gson().fromJson(array, new HistoryListTypeToken().getType());
                // An empty history binds null instead of a first item.
                this.holder.bindHistory(list.size() > 0 ? (HistoryItem) list.get(0) : null);
                return;
            }
            case 2: {
                JsonArray array = (JsonArray) obj;
                List list = new Gson().fromJson(array, new RsiValueListTypeToken().getType());
                // The decoded list goes to the medium view as is; an empty array gives an empty
                // list.
                this.holder.binding.medium.setData(list);
                return;
            }
            default: {
                // Fills EPS, P/E, P/B, ROA, ROE and the rate from the three loaded data sets;
                // each value is filled on its own so one missing value leaves the others intact.
                String symbol = (String) this.source;
                // The three entries are RFOwlData. Each read below takes row 0 of one entry and a
                // fixed column from it, so a missing row or column throws and is caught by that
                // value's own try.
                AbstractList list = (StrategyTablesList) obj;
                try {
                    // Values are formatted to two decimals in the default locale, so the decimal
                    // separator may be a comma.
                    this.holder.binding.eps.setText(String.format(Locale.getDefault(), "%.2f",
                            Float.valueOf(ValueParser.parseFloatOrZero((String) ((ArrayList) ((RFOwlData) list.get(0)).getData()
                            .get(0)).get(10)))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    this.holder.binding.pe.setText(String.format(Locale.getDefault(), "%.2f",
                            Float.valueOf(ValueParser.parseFloatOrZero((String) ((ArrayList) ((RFOwlData) list.get(0)).getData()
                            .get(0)).get(24)))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // P/B divides column 6 of the second data set by column 12 of the first; for
                    // example, 50 over 25 shows 2.00.
                    float price = ValueParser.parseFloatOrZero((String) ((ArrayList) ((RFOwlData) list.get(1)).getData().get(0)).get(6));
                    float bookValue = ValueParser.parseFloatOrZero((String) ((ArrayList) ((RFOwlData) list.get(0)).getData().get(0))
                            .get(12));
                    // A zero divisor skips the update, leaving the previous pb text on screen.
                    if (bookValue != 0.0F) {
                        this.holder.binding.pb.setText(String.format(Locale.getDefault(), "%.2f", Float.valueOf(price / bookValue)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // roa and roe both come from row 0 of the third data set, columns 4 and 3.
                    this.holder.binding.roa.setText(String.format(Locale.getDefault(), "%.2f",
                            Float.valueOf(ValueParser.parseFloatOrZero((String) ((ArrayList) ((RFOwlData) list.get(2)).getData()
                            .get(0)).get(4)))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    this.holder.binding.roe.setText(String.format(Locale.getDefault(), "%.2f",
                            Float.valueOf(ValueParser.parseFloatOrZero((String) ((ArrayList) ((RFOwlData) list.get(2)).getData()
                            .get(0)).get(3)))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    TextView rate = this.holder.binding.rate;
                    // configMap is application-wide state, read at the moment this row is bound.
                    HashMap rateMap = AppApplication.configMap;
                    // A symbol absent from the map shows empty text instead of keeping the old
                    // rate.
                    rate.setText(rateMap.get(symbol) == null ? "" : String.format(Locale.getDefault(), "%.2f", rateMap.get(symbol)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
