/*
 * Handles two unrelated clicks with one class whose untyped owner, container and adapter fields
 * are cast by mode. Mode 0 toggles the expanded state of one favorite stock row in the fragment's
 * expandedStates map and refreshes the stock adapter, where expanding a row collapses every other
 * row in the map; any other mode passes a Fragment3ADK, a LinearLayout and an AtomicReference to
 * Fragment3ADK.enterMainView.
 */
package com.sytenia.stock3a.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.object.favorite.StockAdapter;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class FavoriteToggleClickListener implements View.OnClickListener {
    public final Object adapter;
    public final Object container;
    public final Object owner;
    public final int mode;

    /**
     * Arguments must match the mode: a FavoriteHolderBuilder, ProductSymbol and StockAdapter for
     * mode 0, otherwise a Fragment3ADK, LinearLayout and AtomicReference, or the casts in onClick
     * throw.
     */
    public FavoriteToggleClickListener(Object owner, int mode, Object container, Object adapter) {
        this.mode = mode;
        this.owner = owner;
        this.container = container;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object adapter = this.adapter;
        Object container = this.container;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                FragmentFavorite.FavoriteHolderBuilder builder = (FragmentFavorite.FavoriteHolderBuilder) owner;
                ProductSymbol productSymbol = (ProductSymbol) container;
                RecyclerView.Adapter stockAdapter = (StockAdapter) adapter;
                FragmentFavorite fragmentFavorite = builder.favorite;
                Boolean bool = (Boolean) fragmentFavorite.expandedStates.get(productSymbol.no);
                HashMap expandedStates = fragmentFavorite.expandedStates;
                // A missing entry counts as collapsed, so the first click on a row expands it.
                if (bool != null && bool.booleanValue()) {
                    expandedStates.put(productSymbol.no, Boolean.FALSE);
                } else {
                    // Clears every known row before marking this one, e.g. with A expanded,
                    // clicking B leaves A false and B true; putting to existing keys while
                    // iterating does not change the map's structure, so the loop does not throw
                    // ConcurrentModificationException.
                    for (String s : (Set<String>) expandedStates.keySet()) {
                        expandedStates.put(s, Boolean.FALSE);
                    }
                    expandedStates.put(productSymbol.no, Boolean.TRUE);
                }
                // A full refresh redraws all rows, since one click can change two of them.
                stockAdapter.notifyDataSetChanged();
                return;
            default:
                Fragment3ADK fragment = (Fragment3ADK) owner;
                LinearLayout favBlocks = (LinearLayout) container;
                AtomicReference favItems = (AtomicReference) adapter;
                Fragment3ADK.enterMainView(fragment, favBlocks, favItems);
                return;
        }
    }
}
