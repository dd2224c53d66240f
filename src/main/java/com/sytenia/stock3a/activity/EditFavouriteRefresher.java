/*
 * Creates and attaches the adapter on the first run, points it at the activity's symbols, and
 * redraws every row.
 */
package com.sytenia.stock3a.activity;

import java.util.ArrayList;

public final class EditFavouriteRefresher implements Runnable {
    public final ActivityEditFavourite activity;

    public EditFavouriteRefresher(ActivityEditFavourite activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter == null) {
            activity.recyclerView.setAdapter(activity.adapter = activity.new MyAdapter());
        }
        // When symbols is non-empty, the adapter holds that same list object, so removals and
        // swaps made through adapter.items change activity.symbols too.
        activity.adapter.items = activity.symbols.isEmpty() ? new ArrayList<>() : activity.symbols;
        activity.adapter.notifyDataSetChanged();
    }

}
