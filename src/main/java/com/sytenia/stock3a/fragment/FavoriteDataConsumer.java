/*
 * Receives the results of several favorite-list data streams and writes each into a
 * FavoriteViewHolder's views, with the branch fixed by the constructor: the symbol constructor
 * always gives the default branch, the other takes a mode. Mode 0 stores a quote on the fragment
 * and draws the trend view, mode 1 passes sell/buy fields to FragmentFavorite.bindSellBuy, mode 2
 * parses a JSON array of history items, and any other mode fills the eps, pe, pb, roa, roe and
 * rate text views and the medium view from a FinanceDataList.
 */
package com.sytenia.stock3a.fragment;

import android.view.View;
import android.widget.TextView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.model.HistoryItem;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.sytenia.stock3a.util.ValueParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class FavoriteDataConsumer implements Consumer {
    public final int mode;
    /**
     * Holds a FragmentFavorite or a ProductSymbol; accept casts it by mode, so the target must
     * match the mode or a ClassCastException follows.
     */
    public final Object target;
    public final FavoriteViewHolder holder;

    public FavoriteDataConsumer(FavoriteViewHolder holder, ProductSymbol symbol) {
        // Mode 3 lands in the default branch of accept.
        this.mode = 3;
        this.target = symbol;
        this.holder = holder;
    }

    public FavoriteDataConsumer(FragmentFavorite fragmentFavorite, FavoriteViewHolder favoriteViewHolder, int mode) {
        this.mode = mode;
        this.target = fragmentFavorite;
        this.holder = favoriteViewHolder;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                FragmentFavorite fragmentFavorite = (FragmentFavorite) this.target;
                RFStock0Data rFStock0Data = (RFStock0Data) obj;
                // Stores the quote on the fragment as lastStock0Data before binding it into the
                // holder.
                fragmentFavorite.lastStock0Data = rFStock0Data;
                FavoriteViewHolder favoriteViewHolder = this.holder;
                favoriteViewHolder.setValue(rFStock0Data);
                // When 試撮 is set, the trend view gets zeros for all four prices instead of open,
                // ref, high and low.
                if (rFStock0Data.試撮) {
                    float f = 0.0f;
                    favoriteViewHolder.binding.trendView.setPrices(f, f, 0.0f, 0.0f);
                } else {
                    favoriteViewHolder.binding.trendView.setPrices(rFStock0Data.open, rFStock0Data.ref, rFStock0Data.high, rFStock0Data.low);
                }
                // postInvalidate schedules a redraw with the new prices and may be called from any
                // thread.
                favoriteViewHolder.binding.trendView.postInvalidate();
                // When 清盤 is set the percent view is hidden but keeps its space; this branch never
                // makes it visible again.
                if (rFStock0Data.清盤) {
                    // View.INVISIBLE keeps the percent view hidden but keeps its space in the
                    // layout.
                    favoriteViewHolder.binding.percentView.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 1:
                FragmentFavorite.bindSellBuy((FragmentFavorite) this.target, this.holder, (RFSellBuyField) obj);
                return;
            case 2:
                FavoriteViewHolder favoriteViewHolder3 = this.holder;
                JsonArray jsonArray = (JsonArray) obj;
                // Gson maps the array to HistoryItem objects through the TypeToken; only the first
                // item is bound, and an empty array binds null.
                List list = new Gson().fromJson(jsonArray, new TypeToken<List<HistoryItem>>() {
                }.getType());
                favoriteViewHolder3.bindHistory(list.size() > 0 ? (HistoryItem) list.get(0) : null);
                return;
            default:
                ProductSymbol symbol = (ProductSymbol) this.target;
                // Entries are read by position: 0, 1 and 2 as RFOwlData, and 3 as a List passed to
                // the medium view.
                AbstractList dataList = (FragmentFavorite.FinanceDataList) obj;
                // Each figure is read in its own try block, so a short list, missing row or bad
                // cast leaves only that figure at 0 while the rest still fill.
                float f2 = 0.0f;
                try {
                    String raw = (String) ((ArrayList) ((RFOwlData) dataList.get(0)).getData().get(0)).get(10);
                    f2 = ValueParser.parseFloatOrZero(raw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextView textView = this.holder.binding.eps;
                // A value of exactly 0 shows "--"; any other value is shown with two decimals in
                // the default locale, e.g. 3.14159 shows as 3.14.
                textView.setText(f2 != 0.0f ? String.format(Locale.getDefault(), "%.2f", Float.valueOf(f2)) : "--");
                float f3 = 0.0f;
                try {
                    String raw2 = (String) ((ArrayList) ((RFOwlData) dataList.get(0)).getData().get(0)).get(24);
                    f3 = ValueParser.parseFloatOrZero(raw2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                this.holder.binding.pe.setText(f3 != 0.0f ? String.format(Locale.getDefault(), "%.2f", Float.valueOf(f3)) : "--");
                float f4 = 0.0f;
                try {
                    String raw3 = (String) ((ArrayList) ((RFOwlData) dataList.get(1)).getData().get(0)).get(6);
                    float parseFloatOrZero = ValueParser.parseFloatOrZero(raw3);
                    String raw4 = (String) ((ArrayList) ((RFOwlData) dataList.get(0)).getData().get(0)).get(12);
                    float parseFloatOrZero2 = ValueParser.parseFloatOrZero(raw4);
                    // The ratio is field 6 of entry 1 over field 12 of entry 0; a zero divisor
                    // leaves it at 0, shown as "--", while e.g. 50 over 20 shows 2.50.
                    if (parseFloatOrZero2 != 0.0f) {
                        f4 = parseFloatOrZero / parseFloatOrZero2;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                this.holder.binding.pb.setText(f4 != 0.0f ? String.format(Locale.getDefault(), "%.2f", Float.valueOf(f4)) : "--");
                float f5 = 0.0f;
                try {
                    String raw5 = (String) ((ArrayList) ((RFOwlData) dataList.get(2)).getData().get(0)).get(4);
                    f5 = ValueParser.parseFloatOrZero(raw5);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                this.holder.binding.roa.setText(f5 != 0.0f ? String.format(Locale.getDefault(), "%.2f", Float.valueOf(f5)) : "--");
                float f6 = 0.0f;
                try {
                    String raw6 = (String) ((ArrayList) ((RFOwlData) dataList.get(2)).getData().get(0)).get(3);
                    f6 = ValueParser.parseFloatOrZero(raw6);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                this.holder.binding.roe.setText(f6 != 0.0f ? String.format(Locale.getDefault(), "%.2f", Float.valueOf(f6)) : "--");
                float floatValue = 0.0f;
                try {
                    // The rate is looked up in AppApplication.configMap by the symbol's no; a
                    // missing key fails requireNonNull and a non-Float value fails the cast, both
                    // caught, so the rate shows "--".
                    Float rate = (Float) AppApplication.configMap.get(symbol.no);
                    Objects.requireNonNull(rate);
                    floatValue = rate;
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                TextView textView2 = this.holder.binding.rate;
                textView2.setText(floatValue != 0.0f ? String.format(Locale.getDefault(), "%.2f", Float.valueOf(floatValue)) : "--");
                // Entry 3 is read outside any try block, so the list must hold at least four
                // entries or accept throws.
                this.holder.binding.medium.setData((List) dataList.get(3));
                return;
        }
    }
}
