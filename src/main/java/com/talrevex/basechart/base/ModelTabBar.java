package com.talrevex.basechart.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrevex.basechart.R;
import com.talrevex.basechart.breaker.BreakerItemDecoration;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.view.TabBar;

/**
 * Tab bar styled by a TabBarSetting from the resource factory. With a setting, tabs take its text
 * colours and its selected/unselected backgrounds (only the outer corners of the end tabs are
 * rounded). Without one (null), each style falls back to its WithOutTabBarSetting variant, which
 * subclasses override to use their own colours and drawables.
 */
public class ModelTabBar extends TabBar {
    protected final TabBarSetting tabBarSetting;
    protected final DrawableUtil drawableUtil;
    /**
     * Set by the stock screen: its tabs wrap their text instead of taking a fixed width.
     */
    public boolean isStockPage = false;

    public ModelTabBar(Context context, TabBarSetting tabBarSetting) {
        super(context);
        this.tabBarSetting = tabBarSetting;
        this.drawableUtil = new DrawableUtil(context, new ModelResourceSetting(ModelSetting.此App為淺色底));
    }

    @Override
    public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int position, Object item) {
        super.onBindViewHolder(holder, position, item);
        if (isStockPage) {
            holder.txt.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void takeFocusStyle(TextView txt) {
        if (tabBarSetting == null) {
            takeFocusStyleWithOutTabBarSetting(txt);
            return;
        }
        int position = positionOf(txt);
        txt.setTextColor(tabBarSetting.選取文字色);
        txt.setBackground(drawableUtil.get選取Bg(tabBarSetting, position == 0, position == tabCount() - 1));
    }

    @Override
    public void nonFocusStyle(TextView txt) {
        if (tabBarSetting == null) {
            nonFocusStyleWithOutTabBarSetting(txt);
            return;
        }
        int position = positionOf(txt);
        txt.setTextColor(tabBarSetting.未選取文字色);
        txt.setBackground(drawableUtil.get未選取Bg(tabBarSetting, position == 0, position == tabCount() - 1));
    }

    /**
     * Focus style when there is no setting: the focus text colour on no background.
     */
    public void takeFocusStyleWithOutTabBarSetting(TextView txt) {
        txt.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_focus));
        txt.setBackground(null);
    }

    public void nonFocusStyleWithOutTabBarSetting(TextView txt) {
        txt.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_nonFocus));
        txt.setBackground(null);
    }

    /**
     * Separates the tabs with the setting's divider colour and top/bottom spacing. Does nothing
     * without a setting.
     */
    public void showDivider() {
        if (tabBarSetting == null) return;
        addItemDecoration(new BreakerItemDecoration(getContext(), drawableUtil.get項目分隔線(tabBarSetting),
                false, 0, tabBarSetting.項目分隔線上下間距));
    }

    /**
     * Separates the tabs with a 1px line of the given colour, kept verticalPadding from the top and
     * bottom.
     */
    public void showDivider(int color, int verticalPadding) {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(color);
        divider.setSize(1, 1);
        addItemDecoration(new BreakerItemDecoration(getContext(), divider, false, 0, verticalPadding));
    }

    /**
     * Whether new tabs shrink their text to fit (set before the data source).
     */
    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    /**
     * Sets the bar's margins in params: the given top, and the given left and right unless the
     * setting has its own side margin (TabBar與其他物件左右兩邊margin).
     */
    public void setMargin(ViewGroup.MarginLayoutParams params, int top, int left, int right) {
        if (tabBarSetting != null && tabBarSetting.TabBar與其他物件左右兩邊margin != 0) {
            left = tabBarSetting.TabBar與其他物件左右兩邊margin;
            right = tabBarSetting.TabBar與其他物件左右兩邊margin;
        }
        params.setMargins(left, top, right, 0);
        setLayoutParams(params);
    }

    /**
     * A tab's tag holds its position as set when it was bound; -1 when it is missing.
     */
    private int positionOf(TextView txt) {
        try {
            return Integer.parseInt(txt.getTag().toString());
        } catch (Exception e) {
            return -1;
        }
    }

    private int tabCount() {
        return tabList == null ? 0 : tabList.size();
    }
}
