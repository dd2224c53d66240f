/*
 * A segmented tab bar; in showType 2 its tabs share one grid row with one span per tab. The whole
 * bar carries a tinted rounded outline, and the focused tab is filled with the same tint in a
 * shape that depends on its position. setMultiOrEmpty switches the tint between the rise and fall
 * colours, then re-binds the tabs so their styles follow.
 */
package com.sytenia.stock3a.object.kf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.object.kf.base.TabBar;

public class RoundBar extends TabBar {

    public Drawable bgLeftDrawable, bgCenterDrawable, bgRightDrawable;
    public Drawable bgFullDrawable;
    public ColorDrawable solidDrawable;
    /**
     * These colours are applied with SRC_IN, so each drawable keeps only its shape and takes the
     * tint.
     */
    public String riseColorHex = "#FF777D", fallColorHex = "#127512";
    public GridLayoutManager gridLayoutManager;

    public boolean multiOrEmpty; // 多方或空方

    public RoundBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        autoResize = false;
        setShowType(2);

        // The drawables must exist before setMultiOrEmpty below, because that method tints them.
        bgFullDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_tag_bar_white);
        bgLeftDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_tag_bar_white_l);
        bgRightDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_tag_bar_white_r);
        bgCenterDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_tag_bar_white_center);
        solidDrawable = new ColorDrawable(Color.WHITE);

        setMultiOrEmpty(true);
    }

    @Override
    public final void onBindTab(AdapterTab.ViewHolder holder) {
        // MATCH_PARENT, so each tab fills its grid cell.
        holder.textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Both paddings are 5 dp, so the text sits evenly between top and bottom.
        int pressPadding = AppApplication.resizeTools.dpToPx(5.0F), noPressPadding = AppApplication.resizeTools.dpToPx(5.0F);
        TextView textView = holder.textView;
        textView.setPadding(0, pressPadding, 0, noPressPadding); // 設置上下內距
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    @Override
    public final void takeFocusStyle(TextView textView) {
        // The tab's position must be stored as an Integer tag. In a bar of one tab, that tab takes
        // the left-rounded shape.
        int index = (int) textView.getTag();
        // End tabs take shapes rounded on their outer side; middle tabs get the plain tinted fill.
        Drawable bg = index == 0 ? bgLeftDrawable
                : index == items.size() - 1 ? bgRightDrawable
                : solidDrawable;
        textView.setBackground(bg);
        textView.setTextColor(Color.WHITE);
    }

    @Override
    public final void nonFocusStyle(TextView textView) {
        int index = (int) textView.getTag();
        // Only bars of three or more tabs have middle tabs. Those get the centre drawable, which
        // setMultiOrEmpty leaves untinted, while end tabs show no background of their own.
        if (items.size() > 2
                && index != 0
                && index != items.size() - 1) {
            textView.setBackground(bgCenterDrawable);
        } else {
            textView.setBackgroundResource(0);
        }
        textView.setTextColor(Color.parseColor("#979797"));
    }

    public void setMultiOrEmpty(boolean multiOrEmpty) {
        this.multiOrEmpty = multiOrEmpty;

        String colorHex = multiOrEmpty ? riseColorHex : fallColorHex;

        bgFullDrawable.setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_IN);
        bgLeftDrawable.setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_IN);
        bgRightDrawable.setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_IN);
        solidDrawable.setColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.SRC_IN);

        setBackground(bgFullDrawable);

        // Re-binding reapplies the focus styles, so the focused tab shows the new tint.
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void swapAdapter(Adapter adapter, boolean removeAndRecycle) {
        super.swapAdapter(adapter, removeAndRecycle);

        if (showType == 2) {
            if (gridLayoutManager == null) {
                // The manager is created once and reused on later adapter swaps.
                gridLayoutManager = new GridLayoutManager(mContext, 1);
            }

            // One span per item puts every tab in one equal-width row, so three tabs give span
            // count 3. The floor of 1 keeps an empty adapter from giving zero, which
            // GridLayoutManager rejects.
            gridLayoutManager.setSpanCount(Math.max(1, adapter.getItemCount()));
            setLayoutManager(gridLayoutManager);
        }
    }
}
