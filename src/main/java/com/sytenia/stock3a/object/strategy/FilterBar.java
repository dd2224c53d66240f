/*
 * Builds a horizontal row of filter item views, one per name, inside a single background
 * container, laid out one of three ways chosen by chain. Each view is tagged with its name's
 * index, given a FilterItemClickListener, and kept in itemViews in list order for callers of
 * getFilterItemList. The shown constructor always uses the SPRED_INSIDE layout.
 */
package com.sytenia.stock3a.object.strategy;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.base.FilterItemView;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.ResourceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.FilterItemClickListener;

public class FilterBar extends BaseLinearLayout{
    public ArrayList<String> filterNames;
    public CHAIN chain = CHAIN.SPRED;
    public FilterListener listener;
    public final ArrayList<FilterItemView> itemViews = new ArrayList<>();
    public static final int DEFAULT_INDEX = 0;

    public enum CHAIN {
        SPRED,
        SPRED_INSIDE,
        SPRED_END;
    }

    public interface FilterListener {
    }

    public FilterBar(Context context, ArrayList<String> filterNames){
        super(context);
        this.filterNames = filterNames;
        this.chain = CHAIN.SPRED_INSIDE;
        init();
    }

    public List<FilterItemView> getFilterItemList(){
        return itemViews;
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Each call adds one more container and appends to itemViews without clearing, so calling init
     * again duplicates the row.
     */
    public final void init() {
        // When AppUtil.isEmpty reports the list empty, names come from the favorite_filter_list
        // string array instead.
        if(AppUtil.isEmpty(filterNames)){
            filterNames = new ArrayList<>(Arrays.asList(ResourceProvider.getStringArray("favorite_filter_list", mContext)));
        }
        LinearLayout container = new LinearLayout(mContext);
        AppBarLayout.LayoutParams containerParams = new AppBarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setBackgroundColor(ResourceProvider.getColor("filter_bg", mContext));
        addView(container, containerParams);

        switch (chain){
            case SPRED:
                for(String s: filterNames) {
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    FilterItemView view = new FilterItemView(mContext, s);
                    // Weight 1 on every item splits the leftover width evenly, so items spread
                    // across the row.
                    itemParams.weight = 1;
                    // indexOf returns the first match, so duplicate names share the first one's
                    // index as tag.
                    view.setTag(filterNames.indexOf(s));

                    container.addView(view, itemParams);
                    view.setOnClickListener(new FilterItemClickListener(this, view, s, 0));
                    itemViews.add(view);
                }
                break;

            case SPRED_INSIDE:
                for(String s: filterNames) {
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    RelativeLayout insideContainer = new RelativeLayout(mContext);
                    // Each cell takes an equal share of the leftover width, and the item is placed
                    // inside its cell by gravity.
                    itemParams.weight = 1;

                    // Three names A, B, C: A sits at the start, C at the end with scaleX(11) of
                    // right padding, B centered in its cell; a single name counts as first and
                    // only gets start gravity.
                    if(filterNames.indexOf(s) == 0){
                        insideContainer.setGravity(GravityCompat.START);
                    } else if (filterNames.indexOf(s) == filterNames.size() -1 ){
                        insideContainer.setPadding(0,0,mResizeUtil.scaleX(11),0);
                        insideContainer.setGravity(GravityCompat.END);
                    } else {
                        insideContainer.setGravity(Gravity.CENTER);
                    }
                    container.addView(insideContainer, itemParams);

                    LinearLayout.LayoutParams insideParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    FilterItemView view = new FilterItemView(mContext, s);
                    view.setTag(filterNames.indexOf(s));

                    insideContainer.addView(view,insideParams);
                    view.setOnClickListener(new FilterItemClickListener(this, view, s, 2));
                    itemViews.add(view);
                }
                break;
            case SPRED_END:
                for(String s: filterNames) {
                    ViewGroup.MarginLayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    FilterItemView view = new FilterItemView(mContext, s);
                    // Each item gets scaleX(10) of right margin, including the last, and the END
                    // gravity set on the container packs the row against its end edge.
                    itemParams.setMargins(0,0,mResizeUtil.scaleX(10),0);
                    view.setTag(filterNames.indexOf(s));

                    container.setGravity(Gravity.END);
                    container.addView(view, itemParams);
                    view.setOnClickListener(new FilterItemClickListener(this, view, s, 1));
                    itemViews.add(view);
                }
                break;
        }
    }

}
