package app.ui;

import android.view.View;

import com.sytenia.stock3a.fragment.FragmentStrategy;
import com.sytenia.stock3a.object.strategy.FilterBar;
import com.talrevex.base.view.object.base.FilterItemView;

/**
 * Click on one item of a FilterBar. The item steps to its next sort state and every other item is
 * reset, so only one sort is active; the bar's listener (the strategy page) then takes the item's
 * index and reapplies its filter. The three kinds (0, 1, 2: the bar's layouts) act alike.
 */
public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterBar filterBar;
    public final FilterItemView itemView;
    public final String name;
    public final int kind;

    public FilterItemClickListener(FilterBar filterBar, FilterItemView itemView, String name, int kind) {
        this.filterBar = filterBar;
        this.itemView = itemView;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FilterBar bar = this.filterBar;
        this.itemView.onClick();
        for (FilterItemView item : bar.itemViews) {
            if (item != this.itemView) {
                item.reset();
            }
        }
        // Without a listener the click only changes the items' states.
        if (bar.listener != null) {
            FragmentStrategy fragment = (FragmentStrategy) bar.listener;
            // The tag is the name's index in the bar's filter names.
            fragment.selectedFilterIndex = (Integer) this.itemView.getTag();
            fragment.applyFilter();
        }
    }
}
