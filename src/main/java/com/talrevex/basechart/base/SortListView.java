/*
 * Lays out a horizontal row of SortItemView headers, one per title, and keeps only the clicked one
 * sorted: clicking an item advances its own status, resets every other item and then forwards the
 * click to the caller's listener with the clicked item as the view.
 */
package com.talrevex.basechart.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talrevex.basechart.setting.ModelSetting;

import java.util.ArrayList;
import java.util.List;
import com.talrevex.base.view.utils.DelayClickListener;

public class SortListView extends BaseLinearLayout {
    private List<String> sortTitles = new ArrayList<>();
    public List<SortItemView> sortItemViews  = new ArrayList<>();
    public View.OnClickListener clickListener;

    public SortListView(Context context, String title, View.OnClickListener onClickListener) {
        super(context);
        sortTitles.add(title);
        this.clickListener = onClickListener;
        setView();
    }

    public SortListView(Context context, List<String> titles, View.OnClickListener onClickListener) {
        super(context);
        this.sortTitles.addAll(titles);
        this.clickListener = onClickListener;
        setView();
    }

    private void setView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("通用_排序項目背景_c"));
        baseView.setOrientation(LinearLayout.HORIZONTAL);
        baseView.setLayoutParams(layoutParams);

        for (String sortTitle : sortTitles) {
            // The index is the count of items added so far, so repeated titles keep their own
            // position; duplicates still share a tag.
            int index = sortItemViews.size();
            // Only a row of two or more gets a first item, but the last index is always flagged,
            // so a single title is laid out as the last item with right gravity.
            SortItemView sortItemView = new SortItemView(mContext, sortTitle, sortTitles.size() > 1 && (index == 0), index == (sortTitles.size() - 1));
            sortItemView.setTag(sortTitle);
            sortItemView.setOnClickListener(new DelayClickListener(500) {
                @Override
                public void onNClick(View view) {
                    ((SortItemView)view).onClick();
                    for (int index = 0; index < SortListView.this.sortItemViews.size(); index++) {
                        // indexOf compares views by identity, so this finds the clicked item
                        // itself and skips only it.
                        if (index != SortListView.this.sortItemViews.indexOf(view)) {
                            SortListView.this.sortItemViews.get(index).reset();
                        }
                    }
                    // The listener is read at click time, so setSortItemClickEvent also affects
                    // items built earlier; null skips the callback.
                    View.OnClickListener clickListener = SortListView.this.clickListener;
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            });
            sortItemViews.add(sortItemView);
            baseView.addView(sortItemView);
        }
    }

    public void setSortItemClickEvent(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setTextSize(int size) {
        for (SortItemView itemView : sortItemViews) {
            itemView.setTextSize(size);
        }
    }

    /**
     * Indexes follow title order; an index outside the list throws IndexOutOfBoundsException.
     */
    public void disableSortFunc(int ... indexes) {
        for (int index: indexes) {
            sortItemViews.get(index).disableSortFunc();
        }
    }
}
