/*
 * Filters a fixed copy of the suggestion strings by substring and replaces the adapter's shown
 * items with the matches, then reports the match count and list to the optional listener. The
 * constructor copies the items twice. One copy is the displayed list that publishResults clears
 * and refills; the other, allItems, never changes, so each filtering starts again from every
 * entry.
 */
package com.talrevex.basechart.view.chip.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion list for the chip search box: the entries that contain the typed text. Each finished
 * filtering is reported to the FilterListeners with the number of matches and the matches.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {
    public interface FilterListeners {
        void filteringFinished(int count, List list);
    }

    private final List<String> allItems;
    private final FilterListeners filterListeners;

    public AutoCompleteAdapter(Context context, List<String> items, FilterListeners filterListeners) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(items));
        this.allItems = new ArrayList<>(items);
        this.filterListeners = filterListeners;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. performFiltering runs on the Filter's worker thread and
        // only reads allItems, while publishResults changes the adapter on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> matches = new ArrayList<>();
                // Null or blank text matches every item. Matching is case-sensitive: "台" matches
                // "台積電", but "abc" does not match "ABC".
                String text = constraint == null ? "" : constraint.toString().trim();
                for (String item : allItems) {
                    if (text.isEmpty() || item.contains(text)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                List<String> matches = (List<String>) results.values;
                clear();
                addAll(matches);
                notifyDataSetChanged();
                // The listener may be null, in which case only the list updates.
                if (filterListeners != null) {
                    filterListeners.filteringFinished(results.count, matches);
                }
            }
        };
    }
}
