package com.talrevex.basechart.view.exchange.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.view.kline.KLineTab;
import com.talrevex.basechart.view.marbo.ModelMarboView;
import com.talrevex.starwave_meta.params.enums.CETick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 大盤「技術」頁：分/日/週/月 K 線頁籤，分 K 時再顯示 1~60 分的頁籤，下方為 K 線圖。
 * 頁籤的點擊由擁有者 (OtcTwseChart) 設定，再依兩個頁籤的焦點換算成 CETick。
 */
public class TechnologyView extends BaseLinearLayout {
    /**
     * Index 0 is the minute K; 1 to 3 are day, week and month, the order OtcTwseChart.getCeTick
     * reads.
     */
    public static final List<String> K_TABS = Arrays.asList("分K", "日", "週", "月");
    /**
     * Same order as OtcTwseChart.getCeTick's minute indexes.
     */
    public static final List<CETick> MINUTE_TICKS = Arrays.asList(CETick.Tick1, CETick.Tick3, CETick.Tick5,
            CETick.Tick15, CETick.Tick30, CETick.Tick60);

    public ModelMarboView marboView;
    public ModelTabBar mKTabBar;
    public ModelTabBar mMinuteKTabBar;

    public TechnologyView(Context context) {
        super(context);
        setView();
    }

    private void setView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        mKTabBar = new ModelTabBar(mContext, (TabBarSetting) ModelSetting.Factory.getObject("大盤指數頁_分日週月TabBar設定_o"));
        mKTabBar.setDataSource(new ArrayList<>(K_TABS), null, 1);
        mKTabBar.setShowType(2);
        mKTabBar.setAutoResize(false);
        mKTabBar.setBackgroundColor(Color.TRANSPARENT);
        mKTabBar.showDivider();
        LinearLayout.LayoutParams kParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(35, mContext));
        kParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(10, mContext), 0);
        baseView.addView(mKTabBar, kParams);

        ArrayList<String> minuteTabs = new ArrayList<>();
        for (CETick tick : MINUTE_TICKS) {
            minuteTabs.add(tick.getOptName());
        }
        mMinuteKTabBar = new ModelTabBar(mContext, (TabBarSetting) ModelSetting.Factory.getObject("大盤指數頁_分KTabBar設定_o"));
        mMinuteKTabBar.setDataSource(minuteTabs, null, 0);
        mMinuteKTabBar.setShowType(2);
        mMinuteKTabBar.setAutoResize(false);
        mMinuteKTabBar.setBackgroundColor(Color.TRANSPARENT);
        mMinuteKTabBar.showDivider();
        mMinuteKTabBar.setVisibility(GONE);
        LinearLayout.LayoutParams minuteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(35, mContext));
        minuteParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(10, mContext), 0);
        baseView.addView(mMinuteKTabBar, minuteParams);

        marboView = new ModelMarboView(mContext);
        LinearLayout.LayoutParams marboParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        marboParams.weight = 1;
        marboParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(10, mContext), 0);
        baseView.addView(marboView, marboParams);
    }

    /**
     * Focuses the tabs that stand for the tick: an intraday tick focuses 分K and its minute tab,
     * day, week and month focus their own tab.
     */
    public void switchKBarMode(CETick ceTick) {
        int minuteIndex = MINUTE_TICKS.indexOf(ceTick);
        if (minuteIndex >= 0) {
            mKTabBar.setFocusIndex(0);
            mMinuteKTabBar.setFocusIndex(minuteIndex);
        } else if (ceTick == CETick.TickWeek) {
            mKTabBar.setFocusIndex(2);
        } else if (ceTick == CETick.TickMonth) {
            mKTabBar.setFocusIndex(3);
        } else {
            mKTabBar.setFocusIndex(1);
        }
        mMinuteKTabBar.setVisibility(minuteIndex >= 0 ? VISIBLE : GONE);
    }

    /**
     * Prepares the chart for minute or day/week/month bars and applies the saved sub chart. The
     * day-K-only items (cost lines, events) are shown only for the index's day bars, not for
     * minute bars or futures.
     */
    public void setMode(boolean isMinuteK, boolean isFuture) {
        mMinuteKTabBar.setVisibility(isMinuteK ? VISIBLE : GONE);
        if (isMinuteK) {
            marboView.initMinuteKSetting();
        } else {
            marboView.initDayWeekMonthKSetting();
        }
        int type = mPrefs.getInt(String.format("%1$s_%2$s", ModelMarboView.TwseMarboViewKey, "exchange_marboview_chart_type"), KLineTab.成交量.property);
        marboView.refreshChartType(mPrefs, ModelMarboView.TwseMarboViewKey, type, !isMinuteK && !isFuture);
    }
}
