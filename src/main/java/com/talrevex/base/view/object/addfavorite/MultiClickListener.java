/*
 * Sends a click to one of four handlers, chosen by action, passing the stored target, argument and
 * item cast to the types that handler expects. Action 0 goes to AddFavoriteView's group adapter, 1
 * and 2 go to the group adapters of the two add-stock layouts, and any other value becomes a tab
 * click on LinearTabListView. Whoever creates the listener must pass objects that match the
 * action, because a mismatch only fails, as a ClassCastException, when the click happens.
 */
package com.talrevex.base.view.object.addfavorite;

import android.view.View;

import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.addstock.AddStockLayout;
import com.talrevex.base.view.object.addstocks.AddStocksLayout;
import com.talrevex.base.view.object.base.LinearTabListView;
import com.talrevex.basechart.StockContainer.TabListener;

/**
 * Shared click listener; {@code action} selects which handler receives the stored arguments.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each instance always routes to the same handler.
     */
    public final int action;
    public final Object target;
    public final Object argument;
    public final Object item;

    public MultiClickListener(Object target, int action, Object argument, Object item) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int id = action;
        Object obj = item;
        Object obj2 = argument;
        Object obj3 = target;
        switch (id) {
            case 0:
                AddFavoriteView.GroupAdapter.handleGroupClick((AddFavoriteView.GroupAdapter) obj3,
                        (AddFavoriteView.GroupAdapter.ViewHolder) obj2, (Group) obj, view);
                return;
            case 1:
                AddStockLayout.GroupAdapter.onGroupItemClick((AddStockLayout.GroupAdapter) obj3,
                        (AddStockLayout.GroupAdapter.ViewHolder) obj2, (Group) obj, view);
                return;
            case 2:
                ((AddStocksLayout.GroupAdapter) obj3).onGroupClicked(
                        (AddStocksLayout.GroupAdapter.ViewHolder) obj2, (Group) obj, view);
                return;
            default:
                // For this case the argument must be a TabListener and the item a String.
                LinearTabListView.onTabClick((LinearTabListView) obj3, (TabListener) obj2, (String) obj, view);
                return;
        }
    }
}
