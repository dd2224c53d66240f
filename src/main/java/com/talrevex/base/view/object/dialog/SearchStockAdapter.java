/*
 * Supplies rows for an AdapterView of search results, each shown as a TextView with the result's
 * no and name. Touching a row highlights it, and clicking it passes that SearchResult to the
 * Listener. refresh replaces the whole list and asks the view to redraw.
 */
package com.talrevex.base.view.object.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchStockAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter owns this list. Both constructors and refresh copy into it rather than keeping
     * the caller's list.
     */
    private List<SearchResult> stockList = new ArrayList<>();
    private Listener listener;

    public SearchStockAdapter(Context context, Listener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public SearchStockAdapter(Context context, List<SearchResult> stockList ,Listener listener) {
        this.mContext = context;
        this.stockList.addAll(stockList);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return stockList.size();
    }

    @Override
    public Object getItem(int i) {
        return stockList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across refresh.
        return i;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new TextView is built only when no recycled view is passed in. A recycled view keeps
        // its padding and size.
        if (view == null) {
            int margin = Utils.convertDpToPixel(10, mContext);
            int margin_left = Utils.convertDpToPixel(40, mContext);

            view = new TextView(mContext);
            view.setPadding(margin_left, margin, margin, margin);
            view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            ((TextView) view).setGravity(Gravity.LEFT);
            ((TextView) view).setTextColor(Color.BLACK);
        }
        // A recycled view may still show the pressed colours from an earlier touch, so they are
        // reset on every bind.
        view.setBackgroundColor(Color.TRANSPARENT);
        ((TextView)view).setTextColor(Color.BLACK);
        GalaxySetting.Style.setBoldText(((TextView)view));

        try {
            SearchResult stock = stockList.get(position);

            view.setTag(position);
            ((TextView) view).setText(String.format("%s %s", stock.no, stock.name));

            // The lambda captures this row's stock, so a click reports the item bound last, not
            // the position at creation.
            view.setOnClickListener((v)->{
                listener.onStockSelected(stock);
            });

            // Down or move switches to the highlight background and white text. Up or cancel
            // restores transparent and black.
            view.setOnTouchListener(( v, motionEvent)->{
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("查詢個股搜尋結果點選背景_c"));
                        ((TextView) v).setTextColor(Color.WHITE);

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(Color.TRANSPARENT);
                        ((TextView) v).setTextColor(Color.BLACK);
                        break;
                }

                // Returning false leaves the event unconsumed, so the click listener above still
                // fires on release.
                return false;
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Clears the list before copying, so the result holds only the new items. notifyDataSetChanged
     * makes the AdapterView call getView again.
     */
    public void refresh(List<SearchResult> stockList) {
        this.stockList.clear();
        this.stockList.addAll(stockList);
        this.notifyDataSetChanged();
    }

    public interface Listener {
        void onStockSelected(SearchResult stock);
    }
}
