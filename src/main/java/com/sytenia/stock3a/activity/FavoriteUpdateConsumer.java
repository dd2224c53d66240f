/*
 * Consumes stream emissions for one favorite row on ActivityUpDown, and the type given at
 * construction decides the work. Type 0 takes a sell/buy split and draws the sell share of the
 * total on the row's percent view. Any other type parses a JSON array of history records and binds
 * the first record, or null, to the holder. The holder and activity are fixed for each instance,
 * so one consumer serves one row.
 */
package com.sytenia.stock3a.activity;

import android.view.View;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.model.HistoryItem;
import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.talrevex.basechart.activity.ModelBaseActivity;
import com.talrevex.starwave_meta.params.RFSellBuyField;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FavoriteUpdateConsumer implements Consumer {
    public final int type;
    public final ActivityUpDown activity;
    public final FavoriteViewHolder holder;

    public FavoriteUpdateConsumer(ActivityUpDown activityUpDown, FavoriteViewHolder favoriteViewHolder, int i) {
        this.type = i;
        this.activity = activityUpDown;
        this.holder = favoriteViewHolder;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i = this.type;
        FavoriteViewHolder favoriteViewHolder = this.holder;
        ActivityUpDown activityUpDown = this.activity;
        switch (i) {
            case 0:
                RFSellBuyField rFSellBuyField = (RFSellBuyField) obj;
                int i2 = ActivityUpDown.NO_FLAG;
                // The getClass call throws if the activity is null, before any view is touched.
                activityUpDown.getClass();
                long j = rFSellBuyField.sell;
                long j2 = rFSellBuyField.buy;
                float f = (float) (j + j2);
                // The sell share is a percentage of sell plus buy: for sell 30 and buy 70 the
                // total is 100 and the value is 30.0. A zero total gives 0 instead of dividing by
                // zero.
                float f2 = f != 0.0f ? (((float) j) / f) * 100.0f : 0.0f;
                ModelBaseActivity modelBaseActivity = activityUpDown.self;
                // When neither side has volume, both bar colors are the neutral stock id
                // background. Otherwise the fall color and the rise color are passed, in that
                // order.
                if (f == 0.0f) {
                    favoriteViewHolder.binding.percentView.setBackgroundColor(modelBaseActivity.getResources().getColor(R.color.favorite_stock_id_bg), modelBaseActivity.getResources().getColor(R.color.favorite_stock_id_bg));
                } else {
                    favoriteViewHolder.binding.percentView.setBackgroundColor(modelBaseActivity.getResources().getColor(R.color.favorite_overview_fall_text), modelBaseActivity.getResources().getColor(R.color.favorite_overview_rise_text));
                }
                // The value is set whenever the total is nonzero.
                if (f != 0.0f) {
                    favoriteViewHolder.binding.percentView.setValue(f2);
                    favoriteViewHolder.binding.percentView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                JsonArray jsonArray = (JsonArray) obj;
                int i3 = ActivityUpDown.NO_FLAG;
                activityUpDown.getClass();
                // The token's generic type lets Gson build HistoryItem elements. An empty array
                // gives an empty list, so historyItem stays null and bindHistory receives null.
                List list = new Gson().fromJson(jsonArray, new HistoryListTypeToken().getType());
                HistoryItem historyItem = null;
                if (list.size() > 0) {
                    historyItem = (HistoryItem) list.get(0);
                }
                favoriteViewHolder.bindHistory(historyItem);
                return;
        }
    }
}
