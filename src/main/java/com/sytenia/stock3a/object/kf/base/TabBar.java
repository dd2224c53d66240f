/*
 * Shows a horizontal strip of tappable text tabs in a RecyclerView, with the tab at focusIndex
 * drawn in the focus style and the rest in the plain style. setItems stores the list and handler
 * and builds a touch listener. That listener reads a tab's position from its view tag, moves the
 * focus and forwards the tap. setItems then attaches a fresh AdapterTab on a later post. Each bind
 * sizes, tags and styles a tab, then lets the subclass finish it through onBindTab; changing the
 * show type or the focus rebinds every tab.
 */
package com.sytenia.stock3a.object.kf.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.fragment.TabSelectionHandler;
import com.talrevex.base.view.object.base.BaseLinearLayoutManager;
import com.talrevex.base.view.object.base.BaseRecyclerView;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.DelayTouchListener;

import java.util.ArrayList;
import java.util.List;

public abstract class TabBar extends BaseRecyclerView {
    public List<?> items;
    public int focusIndex = 0;
    /**
     * Set to true in the only constructor and final, so every handled tap moves the focus before
     * the handler is told.
     */
    public final boolean focusEnabled;
    public DelayTouchListener touchListener;

    public AdapterTab adapter;
    public OnItemClickListener itemClickListener;

    /**
     * Show type 2 splits the bar's inner width evenly among the tabs; any other value keeps the
     * width the holder was created with.
     */
    public int showType = 0;

    /**
     * Read when each holder is made: true gives auto-resizing text in a fixed scaled width that
     * fills the bar's height, false gives a plain text view that wraps its content.
     */
    public boolean autoResize = true;

    public interface OnItemClickListener {
        /**
         * A tab was tapped: its view, its position, the last up event and the number of taps in
         * the run.
         */
        void onTabSelected(TextView view, int position, MotionEvent event, int clickCount);
    }

    public TabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        focusEnabled = true;
        setLayoutManager(new BaseLinearLayoutManager(mContext, BaseLinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Shows count placeholder tabs. The current handler is kept.
     */
    public void setDataCount(int count) {
        ArrayList<String> temps = new ArrayList<>();
        for (int i = 0; i < count; i++)
            temps.add("—");

        // The handler already stored is passed back, cast to TabSelectionHandler as setItems
        // requires, so only the labels change; a null handler stays null.
        setItems(temps, (TabSelectionHandler) itemClickListener);
    }

    public void setShowType(int type) {
        this.showType = type;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private Context contextForPlainText() {
        return mContext;
    }

    private Context contextForAutoText() {
        return mContext;
    }

    /**
     * Left plus right padding, then top plus bottom; for example, 20 on every side gives {40, 40}.
     */
    public int[] getPaddingMargin() {
        return new int[]{getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom(),};
    }

    /**
     * Stores the list as given and the handler; focusIndex is left as it was.
     */
    public final void setItems(ArrayList byItems, TabSelectionHandler onItemSelectedListener) {
        this.items = byItems;
        this.itemClickListener = onItemSelectedListener;

        if (onItemSelectedListener != null) {
            // Rebuilt only when a handler is given; with a null handler any earlier listener stays
            // in touchListener.
            this.touchListener = new DelayTouchListener(mContext, 0) {
                @Override
                public void onNTouch(View v, MotionEvent event, int clickCount) {
                    try {
                        // The tag holds the position written in onBindViewHolder; a missing or
                        // non-numeric tag throws and is caught below, and that tap is then
                        // dropped.
                        Integer position = Integer.valueOf(v.getTag().toString());

                        if (focusEnabled) setFocusIndex(position);

                        if (itemClickListener != null)
                            ((TabSelectionHandler) itemClickListener).onTabSelected((TextView) v, position, event, clickCount);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        // A null list detaches the adapter at once, without a post; the adapter field keeps its
        // old value.
        if (items == null) {
            swapAdapter(null, true);
            return;
        }

        adapter = null;
        adapter = new AdapterTab();
        // attach the new adapter asynchronously
        post(() -> swapAdapter(adapter, true));
    }

    public List<?> getTabList() {
        return this.items;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Needs a non-null list and a focusIndex inside it, else get throws; setFocusIndex checks no
     * bounds.
     */
    public Object getFocusItem() {
        return items.get(focusIndex);
    }

    /**
     * Rebinds every tab, so both the old and the new focused tab change style.
     */
    public void setFocusIndex(int index) {
        focusIndex = index;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public class AdapterTab extends RecyclerView.Adapter<AdapterTab.ViewHolder> {

        @Override
        public int getItemCount() {
            if (AppUtil.isEmpty(items)) return 0;
            return items.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Inner width over the tab count, with integer division: a bar 1080 wide with 40 of
            // horizontal padding and 4 tabs gives each tab 260.
            if (showType == 2)
                ((RecyclerView.LayoutParams) holder.textView.getLayoutParams()).width = (getWidth() - getPaddingMargin()[0]) / items.size();

            Object item = items.get(position);
            // Stored as the tag for the touch listener to read back as the position.
            holder.textView.setTag(position);

            // **************** Style ****************
            TextView txtView = holder.textView;
            // Each bind sets one style or the other, because a recycled view may still carry the
            // focus style from an earlier position.
            if (focusIndex == position) takeFocusStyle(txtView);
            else nonFocusStyle(txtView);
            // ***************************************

            // **************** Show ****************
            if (item instanceof String) txtView.setText((String) item);
            // ***************************************

            onBindTab(holder);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            // autoResize is read for each new holder, so changing it affects only holders created
            // afterwards.
            if (autoResize) view = new AutoResizeTextView(contextForAutoText());
            else view = new BaseTextView(contextForPlainText());

            return new ViewHolder((AppCompatTextView) view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;

            public ViewHolder(AppCompatTextView itemView) {
                super(itemView);
                this.textView = itemView;

                textView.setLayoutParams(new RecyclerView.LayoutParams(autoResize ?
                        AppApplication.resizeTools.scale(80) : RecyclerView.LayoutParams.WRAP_CONTENT, autoResize ?
                        RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT));
                textView.setGravity(Gravity.CENTER);

                // Attached once, when the holder is made, using the touchListener current at that
                // moment.
                textView.setOnTouchListener(touchListener);
            }
        }
    }

    /**
     * Called at the end of every bind, after the tag, style and label are set.
     */
    public abstract void onBindTab(AdapterTab.ViewHolder holder);

    /**
     * Applied on each bind to every tab except the one at focusIndex.
     */
    public abstract void nonFocusStyle(TextView txtView);

    /**
     * Applied on each bind to the tab at focusIndex.
     */
    public abstract void takeFocusStyle(TextView txtView);
}
