package com.talrevex.basechart.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.TabBarSetting;

/**
 * Builds the backgrounds that BaseLinearLayout views share: tab backgrounds from a TabBarSetting,
 * item dividers, and the limit-up/limit-down price backgrounds. Every call returns a new drawable,
 * so callers may tint or resize it freely.
 */
public class DrawableUtil {
    private final Context mContext;
    private final ModelResourceSetting resource;

    public DrawableUtil(Context context, ModelResourceSetting resource) {
        this.mContext = context;
        this.resource = resource;
    }

    /**
     * Selected tab: 選取背景色 with the 邊框顏色 border, every corner rounded.
     */
    public Drawable get選取Bg(TabBarSetting setting) {
        return get選取Bg(setting, true, true);
    }

    /**
     * Selected tab at a position of the bar. Only the outer corners of the first and last tab are
     * rounded, unless 各項目四個角都圓角 rounds every tab.
     */
    public Drawable get選取Bg(TabBarSetting setting, boolean isFirst, boolean isLast) {
        return createTabBg(setting.選取背景色, setting.邊框顏色, setting, isFirst, isLast);
    }

    /**
     * Unselected tab: 未選取背景色 with the 未選取邊框顏色 border (邊框顏色 when that is unset).
     */
    public Drawable get未選取Bg(TabBarSetting setting) {
        return get未選取Bg(setting, true, true);
    }

    public Drawable get未選取Bg(TabBarSetting setting, boolean isFirst, boolean isLast) {
        int border = setting.未選取邊框顏色 != 0 ? setting.未選取邊框顏色 : setting.邊框顏色;
        return createTabBg(setting.未選取背景色, border, setting, isFirst, isLast);
    }

    /**
     * A 1px wide divider in 項目分隔線色, for BreakerItemDecoration.
     */
    public Drawable get項目分隔線(TabBarSetting setting) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(setting.項目分隔線色);
        drawable.setSize(1, 1);
        return drawable;
    }

    public Drawable get漲停Bg() {
        GradientDrawable drawable = (GradientDrawable) get漲跌停BgNoneColor();
        drawable.setColor(resource.color漲());
        return drawable;
    }

    public Drawable get跌停Bg() {
        GradientDrawable drawable = (GradientDrawable) get漲跌停BgNoneColor();
        drawable.setColor(resource.color跌());
        return drawable;
    }

    /**
     * The rounded limit background without a fill colour; the caller sets it.
     */
    public Drawable get漲跌停BgNoneColor() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(Utils.convertDpToPixel(3, mContext));
        return drawable;
    }

    private Drawable createTabBg(int fillColor, int borderColor, TabBarSetting setting, boolean isFirst, boolean isLast) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        if (setting.邊框粗度 > 0) {
            drawable.setStroke(setting.邊框粗度, borderColor);
        }
        float r = setting.四邊圓角角度;
        float left = setting.各項目四個角都圓角 || isFirst ? r : 0;
        float right = setting.各項目四個角都圓角 || isLast ? r : 0;
        // Order: top-left, top-right, bottom-right, bottom-left, each as an x/y pair.
        drawable.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
        return drawable;
    }
}
