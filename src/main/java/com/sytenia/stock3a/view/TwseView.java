/*
 * Lays out a market overview screen entirely in code. A horizontal strip of three OverviewItemView
 * cells, split by thin dividers, sits at the top of baseView, and below it a ScrollView holds a
 * vertical column of trend, data, rank, industry, up/down, futures chart and list views. The
 * constructor only builds views; data arrives later through setOpenPrice, setOtcPrice and
 * setTxfPrice. Each of these drops null or invalid beans and then pushes the bean into its views.
 * The taiex feed updates most content views plus its cell, while the OTC and futures feeds update
 * only their own overview cell.
 */
package com.sytenia.stock3a.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.object.down.Down50ListView;
import com.google.android.material.appbar.AppBarLayout;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.OverviewItemView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.view.industrydistribution.IndustryDistributionView;
import com.talrevex.basechart.view.taiex.TaiexDataView;
import com.talrevex.basechart.view.taiex.TaiexRankView;
import com.talrevex.basechart.view.taiex.TaiexTrendView;
import com.talrevex.basechart.view.taiex.UpDownView;
import com.talrevex.basechart.view.txf.TxfChartView;
import com.talrevex.basechart.view.txf.TxfDataView;
import com.talrevex.starwave_meta.params.RFStock0Data;

public class TwseView extends BaseLinearLayout {
    /**
     * Vertical column inside the ScrollView; the order of the addView calls in the constructor is
     * the on-screen order.
     */
    public LinearLayout contentLayout;
    public OverviewItemView taiexOverview, txfOverview, otcOverview;
    public Down50ListView down50ListView;

    public TaiexTrendView trendView;
    public TaiexDataView taiexDataView;
    public TxfDataView txfDataView;

    public TaiexRankView rankView;
    public IndustryDistributionView industryView;
    public UpDownView upDownView;
    public TxfChartView txfChartView;

    public TwseView(Context context) {
        super(context);

        // baseView comes from BaseLinearLayout and is made a full-size vertical column, so the
        // overview strip and the ScrollView stack top to bottom.
        baseView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.content_bg));
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //overview
        LinearLayout overviewLayout = new LinearLayout(mContext);
        overviewLayout.setBackgroundColor(mContext.getResources().getColor(R.color.favorite_overview_bg));
        // AppBarLayout.LayoutParams extends the LinearLayout params, so baseView can use it as
        // full width and wrap-content height. The scroll and exit-until-collapsed flags take
        // effect only when an AppBarLayout lays the strip out.
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(
                AppBarLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        baseView.addView(overviewLayout, lp);

        taiexOverview = new OverviewItemView(mContext, getResources().getString(R.string.taiex_taiex_title));
        overviewLayout.addView(taiexOverview);
        View divider1 = new View(mContext);
        // One params object, 1dp wide and full strip height with 2dp top and bottom margins, is
        // shared by both dividers, so the margins set below apply to both.
        LinearLayout.LayoutParams divider_param = new LinearLayout.LayoutParams(
                Utils.convertDpToPixel(1.0F, mContext),
                LinearLayout.LayoutParams.MATCH_PARENT);
        divider1.setBackgroundColor(getResources().getColor(R.color.favorite_overview_divider));
        divider_param.setMargins(0, Utils.convertDpToPixel(2.0F, mContext), 0, Utils.convertDpToPixel(2.0F, mContext));
        overviewLayout.addView(divider1, divider_param);

        otcOverview = new OverviewItemView(mContext, getResources().getString(R.string.taiex_otc_title));
        overviewLayout.addView(otcOverview);
        View divider2 = new View(mContext);
        divider2.setBackgroundColor(getResources().getColor(R.color.favorite_overview_divider));
        overviewLayout.addView(divider2, divider_param);

        txfOverview = new OverviewItemView(mContext, getResources().getString(R.string.taiex_txf_title));
        overviewLayout.addView(txfOverview);

        //content
        ScrollView scrollView = new ScrollView(mContext);
        baseView.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams content_param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // contentLayout wraps its content in height, which lets the ScrollView scroll when the
        // stacked views are taller than the screen.
        scrollView.addView(contentLayout, content_param);

        // The trend chart's pixel height is mResizeUtil.scaleX(240) rather than a dp value, with
        // 10dp margins on the left, top and right and none at the bottom.
        LinearLayoutCompat.LayoutParams lp_trendView = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                mResizeUtil.scaleX(240));
        lp_trendView.setMargins(
                Utils.convertDpToPixel(10.0F, mContext),
                Utils.convertDpToPixel(10.0F, mContext),
                Utils.convertDpToPixel(10.0F, mContext),
                0);
        trendView = new TaiexTrendView(mContext);
        trendView.setLayoutParams(lp_trendView);
        contentLayout.addView(trendView);

        View divider3 = createDivider();
        contentLayout.addView(divider3);

        LinearLayout.LayoutParams lp_taiex_data_view = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This is the same Utils class as the import, written fully qualified; the margins are
        // 10dp on the left and right only.
        lp_taiex_data_view.setMargins(
                com.talrevex.basechart.base.Utils.convertDpToPixel(10.0F, mContext), 0,
                com.talrevex.basechart.base.Utils.convertDpToPixel(10.0F, mContext),
                0);

        taiexDataView = new TaiexDataView(mContext);
        contentLayout.addView(taiexDataView, lp_taiex_data_view);

        LinearLayout.LayoutParams lp_txf_data_view = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // txfDataView is created here but added after the divider, so the divider appears between
        // the taiex and futures data views.
        txfDataView = new TxfDataView(mContext);

        View divider = createDivider();
        contentLayout.addView(divider);
        contentLayout.addView(txfDataView, lp_txf_data_view);

        LinearLayout.LayoutParams lp_rankView = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the rank view gets a bottom margin, 10dp, which separates it from the industry
        // distribution view below.
        lp_rankView.setMargins(0,0,0,Utils.convertDpToPixel(10.0F,mContext));
        rankView = new TaiexRankView(mContext);
        contentLayout.addView(rankView, lp_rankView);

        LinearLayout.LayoutParams lp_industryView = new LinearLayout.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        industryView = new IndustryDistributionView(mContext);
        contentLayout.addView(industryView, lp_industryView);

        LinearLayout.LayoutParams lp_upDownView = new LinearLayout.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        upDownView = new UpDownView(mContext);
        contentLayout.addView(upDownView, lp_upDownView);

        LinearLayout.LayoutParams lp_txfChartView = new LinearLayout.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        txfChartView = new TxfChartView(mContext);
        contentLayout.addView(txfChartView, lp_txfChartView);

        LinearLayout.LayoutParams lp_down50ListView = new LinearLayout.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        down50ListView = new Down50ListView(mContext);
        contentLayout.addView(down50ListView, lp_down50ListView);
    }

    /**
     * Each call makes a new full-width divider, 3dp high with 10dp above and below. A fresh view
     * is needed each time because an Android view can have only one parent.
     */
    public final View createDivider() {
        View divider = new View(mContext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(3.0F, mContext));
        param.setMargins(0, Utils.convertDpToPixel(10.0F, mContext), 0, Utils.convertDpToPixel(10.0F, mContext));
        divider.setBackgroundColor(getResources().getColor(R.color.taiex_divider));
        divider.setLayoutParams(param);
        return divider;
    }

    @SuppressLint("DefaultLocale")
    public void setOpenPrice(RFStock0Data bean) {
        // Null beans and beans whose isValid returns false are ignored, so a bad tick leaves every
        // view as it was.
        if (bean == null || !bean.isValid()) {
            return;
        }
        // All updates share one try, so an exception from one setter skips the remaining ones for
        // this bean, including the trend chart, and is only printed.
        try {
            taiexDataView.setUpdateText(bean);
            rankView.setUpdateText(bean);
            industryView.setUpdateText(bean);
            upDownView.setUpdateText(bean);
            taiexOverview.setValue(bean);
            //trendView 每筆資料都餵進去
            trendView.setStock0Data(bean);
            // The max and min price markers are hidden when bean.清盤 is true.
            trendView.showMaxMinPrice(!bean.清盤);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    public void setOtcPrice(RFStock0Data bean) {
        if (bean == null || !bean.isValid()) {
            return;
        }
        try {
            // Only the OTC overview cell is updated; this bean reaches none of the content views.
            otcOverview.setValue(bean);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    public void setTxfPrice(RFStock0Data bean) {
        if (bean == null || !bean.isValid()) {
            return;
        }
        try {
            // The futures bean updates only its overview cell; txfDataView and txfChartView are
            // not fed from here.
            txfOverview.setValue(bean);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
