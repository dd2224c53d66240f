/*
 * An RxJava consumer whose kind decides both the target's type and what the received value is used
 * for. Kind 0 finishes the edit-favourites activity, kind 1 passes a stock list to
 * ActivityUpDown.refreshStocks, and any other kind sets a quote on a row holder.
 */
package com.sytenia.stock3a.activity;

import com.sytenia.stock3a.object.favorite.FavoriteViewHolder;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

import java.util.List;

final public class ResultConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ResultConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object t) {
        switch (kind) {
            case 0:
                ActivityEditFavourite activity = (ActivityEditFavourite) target;
                List<String> symbols = (List<String>) t;
                activity.finish();
                return;
            case 1:
                ((ActivityUpDown) target).refreshStocks((List<BaseStockData>) t);
                return;
            default:
                ((FavoriteViewHolder) target).setValue((RFStock0Data) t);
                return;
        }
    }
}
