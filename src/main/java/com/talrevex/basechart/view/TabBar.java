package com.talrevex.basechart.view;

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
import com.sytenia.stock3a.object.kf.base.BaseTextView;
import com.talrevex.base.view.object.base.BaseLinearLayoutManager;
import com.talrevex.base.view.object.base.BaseRecyclerView;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.DelayTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract horizontal RecyclerView of tab labels. Subclasses supply the focused and unfocused
 * styles and any extra binding per tab.
 */
public abstract class TabBar extends BaseRecyclerView {
    public List<?> tabList;
    public int focusIndex = 0;
    /**
     * When false, a tap only reaches the handler and the focus stays where it was.
     */
    public boolean autoFocus = true;
    public DelayTouchListener touchListener;

    public AdapterTab adapter;
    public OnItemClickListener itemClickListener;

    public int showType = 0;

    public boolean autoResize = true;

    public interface OnItemClickListener {
        /**
         * A tab was tapped: its view, its position, the last up event and the number of taps in
         * the run.
         */
        void onNTouch(TextView view, int position, MotionEvent event, int clickCount);
    }

    public TabBar(Context context) {
        super(context);
        setLayoutManager(new BaseLinearLayoutManager(mContext, BaseLinearLayoutManager.HORIZONTAL, false));
    }

    public TabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new BaseLinearLayoutManager(mContext, BaseLinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Shows count placeholder tabs. The current handler and touchListener are kept.
     */
    public void setDataCount(int count) {
        ArrayList<String> temps = new ArrayList<>();
        for (int i = 0; i < count; i++)
            temps.add("—");

        setDataSource(temps, itemClickListener, focusIndex);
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Even tabs (show type 2) take their width from the bar's, so they are bound again once
        // it is known. Posted, because the bar is in its layout pass here.
        if (showType == 2 && w != oldw) post(this::notifyDataSetChanged);
    }

    public int[] getPaddingMargin() {
        return new int[]{getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom(),};
    }

    /**
     * The list is stored as given, not copied, and the tab at focusIndex takes the focus. A new
     * touchListener is built only when a handler is passed and none was built before.
     */
    public final void setDataSource(List<?> byItems, OnItemClickListener onItemSelectedListener, int focusIndex) {
        this.tabList = byItems;
        this.itemClickListener = onItemSelectedListener;
        this.focusIndex = focusIndex;

        if (onItemSelectedListener != null && touchListener == null) buildTouchListener(0);

        if (tabList == null) {
            swapAdapter(null, true);
            return;
        }

        // The field is replaced at once but attached only on a later frame. Until then,
        // notifyDataSetChanged from setFocusIndex reaches an unattached adapter.
        adapter = null;
        adapter = new AdapterTab();
        // attach the new adapter asynchronously
        AdapterTab newAdapter = adapter;
        post(() -> swapAdapter(newAdapter, true));
    }

    /**
     * Replaces the tabs and keeps the handler; the tab at focusIndex takes the focus.
     */
    public void refreshItem(List<?> byItems, int focusIndex) {
        setDataSource(byItems, itemClickListener, focusIndex);
    }

    /**
     * Replaces the tabs and keeps the handler and the focus index.
     */
    public void refreshItem(List<?> byItems) {
        refreshItem(byItems, focusIndex);
    }

    /**
     * Sets the handler alone. Taps on the same tab within delay ms are reported together.
     */
    public void setClickListener(OnItemClickListener listener, int delay) {
        this.itemClickListener = listener;
        buildTouchListener(delay);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds every tab, so the styles are applied again.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    /**
     * The position of the tab with this label, -1 when there is none.
     */
    public int getItemPosition(String name) {
        return tabList == null ? -1 : tabList.indexOf(name);
    }

    private void buildTouchListener(int delay) {
        this.touchListener = new DelayTouchListener(mContext, delay) {
            @Override
            public void onNTouch(View v, MotionEvent event, int clickCount) {
                try {
                    // The tag is the position set in onBindViewHolder. A missing or
                    // non-numeric tag, or any error from the handler, is printed and
                    // swallowed.
                    Integer position = Integer.valueOf(v.getTag().toString());

                    // Focus changes before the handler runs, so the handler sees the new
                    // getFocusIndex.
                    if (autoFocus) setFocusIndex(position);

                    if (itemClickListener != null)
                        itemClickListener.onNTouch((TextView) v, position, event, clickCount);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public List<?> getTabList() {
        return this.tabList;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Throws if tabList is null or focusIndex is out of range. setFocusIndex never checks bounds.
     */
    public Object getFocusItem() {
        return tabList.get(focusIndex);
    }

    public void setFocusIndex(int index) {
        focusIndex = index;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public class AdapterTab extends RecyclerView.Adapter<AdapterTab.ViewHolder> {

        @Override
        public int getItemCount() {
            // A null or empty list yields no tabs.
            if (AppUtil.isEmpty(tabList)) return 0;
            return tabList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Splits the inner width evenly with integer division. For example, width 400, padding
            // 10+10 and 4 items give 95 each.
            if (showType == 2)
                ((RecyclerView.LayoutParams) holder.txt.getLayoutParams()).width = (getWidth() - getPaddingMargin()[0]) / tabList.size();
            // Show type 3 lets each tab wrap its text.
            else if (showType == 3)
                holder.txt.getLayoutParams().width = RecyclerView.LayoutParams.WRAP_CONTENT;

            Object item = tabList.get(position);
            holder.txt.setTag(position);
            // Set on every bind, so a listener built by setClickListener reaches the old holders.
            holder.txt.setOnTouchListener(touchListener);

            // **************** Show ****************
            TextView txtView = holder.txt;
            if (item instanceof String) txtView.setText((String) item);
            // ***************************************

            // **************** Style ****************
            // After the label, so a style may replace the text (the stock page shows its own
            // names and icons).
            if (focusIndex == position) takeFocusStyle(txtView);
            else nonFocusStyle(txtView);
            // ***************************************

            TabBar.this.onBindViewHolder(holder, position, item);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            // autoResize is read when a holder is created, so changing it later affects only new
            // holders.
            if (autoResize) view = new AutoResizeTextView(contextForAutoText());
            else view = new BaseTextView(contextForPlainText());

            return new ViewHolder((AppCompatTextView) view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView txt;

            public ViewHolder(AppCompatTextView itemView) {
                super(itemView);
                this.txt = itemView;

                // Auto-resize tabs are a fixed scaled 80 wide and fill the height. Plain tabs wrap
                // both ways.
                txt.setLayoutParams(new RecyclerView.LayoutParams(autoResize ?
                        AppApplication.resizeTools.scale(80) : RecyclerView.LayoutParams.WRAP_CONTENT, autoResize ?
                        RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT));
                txt.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Called after each tab is labelled and styled; subclasses adjust the tab here.
     */
    public void onBindViewHolder(AdapterTab.ViewHolder holder, int position, Object item) {
    }

    public abstract void nonFocusStyle(TextView txtView);

    public abstract void takeFocusStyle(TextView txtView);
}
