/*
 * Routes a row click to one of four handlers, chosen by the type stored at construction. Type 0
 * passes the bound position to a StrategyAdapter's item-click callback. Types 1 and 2 pass the
 * target, position and view to the delete and tag handlers, and any other type goes to the
 * category handler. Each branch casts both adapter and target, so the type must match the objects
 * supplied.
 */
package com.sytenia.stock3a.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.domain.Category;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.fragment.TagItem;
import com.talrevex.base.view.object.addfavorite.AddFavoriteView;
import com.talrevex.base.view.object.favorite.FunctionAdapter;
import com.talrevex.base.view.object.information.InformationLayout;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final Object target;
    public final int position;

    /**
     * StrategyAdapter form, always type 0, with the row position captured at bind time.
     */
    public ItemClickListener(StrategyAdapter strategyAdapter, int i, ProductSymbol productSymbol) {
        this.type = 0;
        this.adapter = strategyAdapter;
        this.position = i;
        this.target = productSymbol;
    }

    /**
     * Generic form. The argument order is adapter, target, position, then type.
     */
    public ItemClickListener(RecyclerView.Adapter adapter, Object obj, int i, int i2) {
        this.type = i2;
        this.adapter = adapter;
        this.target = obj;
        this.position = i;
    }


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        int i2 = this.position;
        Object obj = this.target;
        RecyclerView.Adapter adapter = this.adapter;
        switch (i) {
            case 0:
                StrategyAdapter strategyAdapter = (StrategyAdapter) adapter;
                StrategyAdapter.OnItemClickListener onItemClickListener = strategyAdapter.itemClickListener;
                // If no callback is registered, the click is dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(i2);
                    return;
                }
                return;
            case 1:
                AddFavoriteView.StockAdapter.handleStockDeleteClick((AddFavoriteView.StockAdapter) adapter, (SearchResult) obj, i2, view);
                return;
            case 2:
                ((FunctionAdapter) adapter).onItemClick((TagItem) obj, i2, view);
                return;
            default:
                InformationLayout.CategoryAdapter.onCategoryClick((InformationLayout.CategoryAdapter) adapter, (Category) obj, i2, view);
                return;
        }
    }
}
