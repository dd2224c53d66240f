/*
 * Serves three roles for a fragment held as a BaseFragment, each role casting it to another type:
 * as a tab listener it sets a Fragment3ADK's chart mode and reloads its chart, as a Function4 it
 * bundles three RFOwlData results and a JsonArray into a FragmentFavorite.FinanceDataList, and as
 * a Method0 it picks an icon from FragmentFavorite's first display mode. Each method works only
 * when the held fragment has the type it casts to.
 */
package com.sytenia.stock3a.fragment;

import android.view.MotionEvent;
import android.widget.TextView;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.object.kf.base.TabBar;
import com.sytenia.stock3a.object.kf.chart3a.ChartRecyclerView;
import com.google.gson.JsonArray;
import com.talrevex.base.view.fragment.BaseFragment;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.functions.Function4;

public final class TabSelectionHandler implements Method0, Function4, TabBar.OnItemClickListener {
    public final BaseFragment fragment;

    public TabSelectionHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(TextView textView, int index, MotionEvent motionEvent, int extra) {
        Fragment3ADK adk = (Fragment3ADK) this.fragment;
        // Landscape always uses mode 3; portrait uses index + 1, e.g. tab 0 gives mode 1 and tab 2
        // gives mode 3.
        boolean landscape = adk.landscape;
        int newMode;
        if (landscape) {
            newMode = 3;
        } else {
            newMode = index + 1;
        }
        adk.chartMode = newMode;
        int range = adk.chartRange;
        // A chartRange above 27 posts a ChartRebuildTask without the range; 27 or less posts a
        // ChartReloadTask carrying it, run later from the chart view's message queue.
        if (range > 27) {
            ChartRecyclerView recycler = adk.chartView;
            recycler.post(new com.sytenia.stock3a.object.kf.chart3a.ChartRebuildTask(recycler, landscape, newMode));
        } else {
            ChartRecyclerView recycler = adk.chartView;
            recycler.post(new com.sytenia.stock3a.object.kf.chart3a.ChartReloadTask(recycler, landscape, newMode, range));
        }
    }

    @Override
    public final Object apply(Object first, Object second, Object third, Object fourth) {
        FragmentFavorite favorite = (FragmentFavorite) this.fragment;
        RFOwlData rfowlData = (RFOwlData) first;
        RFOwlData rfowlData2 = (RFOwlData) second;
        RFOwlData rfowlData3 = (RFOwlData) third;
        JsonArray jsonArray = (JsonArray) fourth;
        return favorite.new FinanceDataList(rfowlData, rfowlData2, rfowlData3, jsonArray);
    }

    @Override
    public final Object invoke() {
        String s = ((FragmentFavorite) this.fragment).displayModes.getFirst();
        // Returns page_btn_up_on only when the first mode equals 小報價模式, else page_btn_up; an empty
        // list makes getFirst throw NoSuchElementException.
        boolean equals = s.equals("小報價模式");
        if (!equals) {
            return Integer.valueOf(R.mipmap.page_btn_up);
        }
        return Integer.valueOf(R.mipmap.page_btn_up_on);
    }
}
