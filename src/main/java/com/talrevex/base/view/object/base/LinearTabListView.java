/*
 * Builds a horizontal strip of text tabs that split the width equally, and setTabList rebuilds the
 * whole strip each time. Each tab's text is also its tag, and focus shows only as text colour,
 * which setFocusTab sets by comparing tags against a name. A click goes through MultiClickListener
 * to the static onTabClick, which refocuses the tab and then passes the tap on to the TabListener.
 */
package com.talrevex.base.view.object.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.base.view.object.addfavorite.MultiClickListener;
import com.talrevex.basechart.StockContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs of equal width. Tapping a tab focuses it and reports its name to the
 * listener.
 */
public class LinearTabListView extends BaseLinearLayout {
    /**
     * Kept in step with the child views so setFocusTab can recolour the tabs without walking the
     * layout.
     */
    private final List<TextView> tabViews = new ArrayList<>();
    private int focusColor = Color.WHITE;
    private int nonFocusColor = Color.parseColor("#979797");

    public LinearTabListView(Context context) {
        super(context);
        baseView.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Replaces the tabs. The first one starts focused.
     */
    public void setTabList(List<String> tabs, StockContainer.TabListener listener) {
        // Both the views and the list are cleared, so a second call replaces the tabs rather than
        // adding to them.
        baseView.removeAllViews();
        tabViews.clear();
        for (String tab : tabs) {
            TextView tabView = new TextView(mContext);
            tabView.setText(tab);
            tabView.setTag(tab);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Width 0 with weight 1 gives each tab an equal share; three tabs each take a third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            // Action 3 (any action above 2) of MultiClickListener is onTabClick below.
            tabView.setOnClickListener(new MultiClickListener(this, 3, listener, tab));
            baseView.addView(tabView, params);
            tabViews.add(tabView);
        }
        setFocusTab(tabs.isEmpty() ? null : tabs.get(0));
    }

    /**
     * Tabs whose tag differs from the name are greyed, so a null or unknown name greys every tab,
     * and two tabs with the same name would both light.
     */
    public void setFocusTab(String tab) {
        for (TextView tabView : tabViews) {
            tabView.setTextColor(tabView.getTag().equals(tab) ? focusColor : nonFocusColor);
        }
    }

    /**
     * Focus is set before the listener runs, and a null listener only refocuses.
     */
    public static void onTabClick(LinearTabListView tabListView, StockContainer.TabListener listener, String tab, View view) {
        tabListView.setFocusTab(tab);
        if (listener != null) {
            listener.onClick(view, tab);
        }
    }
}
