/*
 * Builds a panel with a title, a listed/OTC tab bar and a three-column industry grid, and keeps it
 * fed from a polled industry stream. One IndustryDistributionListener takes both tab and cell
 * clicks and routes them back through the static entry points. RFConceptConsumer delivers each
 * poll result to applyConcepts. The stream runs from connect() until disConnect(). A market change
 * while connected restarts the stream for the new market.
 */
package com.talrevex.basechart.view.industrydistribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.activity.ActivityIndustry;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.immediate.SortComparator;
import com.talrevex.basechart.view.taiex.TwseTitleView;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFConcept;
import com.talrevex.starwave_meta.params.RFConceptField;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 大盤產業分布：標題、上市/上櫃切換，以及依漲跌幅排序的產業方塊（最強與最弱的各 SIDE_COUNT 個）。
 * 資料只在 connect() 與 disConnect() 之間每分鐘更新。
 */
public class IndustryDistributionView extends BaseLinearLayout {
    /**
     * With more industries than twice this, the middle of the sorted list is left out.
     */
    private static final int SIDE_COUNT = 6;

    /**
     * Tab positions map to markets in selectMarket: 1 is OTC and any other position is TWSE.
     */
    private final List<String> tabList = new ArrayList<>(Arrays.asList("上市", "上櫃"));
    private TwseTitleView titleView;
    private ModelTabBar tabBar;
    private DistributionView distributionView;
    /**
     * Null means not connected. selectMarket reads it that way to decide whether to refetch.
     */
    private CompositeDisposable disposes;
    /**
     * Starts as TWSE, which matches tab 0 being focused in setView.
     */
    private CEMarketIndex marketIndex = CEMarketIndex.TWSE;

    public IndustryDistributionView(Context context) {
        super(context, ResourceTag.大盤_產業分布);
        setView();
    }

    private void setView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TwseTitleView(mContext, "產業分布");
        titleView.setInfoClickListener(null);
        // The more button opens the industry page in distribution mode for subscribers. Everyone
        // else gets the purchase dialog.
        titleView.setMoreListener(new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                if (AppUtil.isSubscribe(mContext)) {
                    mContext.startActivity(new Intent(mContext, ActivityIndustry.class).putExtra("isDistribution", true));
                } else {
                    AppUtil.popUpPurchasingDialog(mContext);
                }
            }
        });
        baseView.addView(titleView);

        // One listener instance serves both the tab bar and the grid.
        IndustryDistributionListener listener = new IndustryDistributionListener(this);
        TabBarSetting setting = (TabBarSetting) ModelSetting.Factory.getObject("大盤產業分布_功能切換TabBar設定_o");
        tabBar = new ModelTabBar(mContext, setting);
        tabBar.setDataSource(tabList, listener, 0);
        tabBar.setBackgroundColor(Color.TRANSPARENT);
        tabBar.showDivider();
        tabBar.setShowType(2);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
        tabParams.setMargins(Utils.convertDpToPixel(10f, mContext), Utils.convertDpToPixel(10f, mContext), Utils.convertDpToPixel(10f, mContext), 0);
        baseView.addView(tabBar, tabParams);

        distributionView = new DistributionView(mContext, resource, 3);
        distributionView.setOnFieldClickListener(listener);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(Utils.convertDpToPixel(10f, mContext), Utils.convertDpToPixel(10f, mContext), Utils.convertDpToPixel(10f, mContext), Utils.convertDpToPixel(10f, mContext));
        baseView.addView(distributionView, contentParams);
    }

    public void setLockerResource(int lockerResource) {
        titleView.setLockerResource(lockerResource);
    }

    public void setUpdateText(RFStock0Data model) {
        titleView.setUpdateText(model);
    }

    /**
     * Replaces any running stream, so only the selected market is polled.
     */
    public void connect() {
        // Resources are set up again before each fetch, so the grid colours use this panel's
        // resource tag.
        ModelSetting.Factory.initResource(ResourceTag.大盤_產業分布);
        if (disposes == null) {
            disposes = new CompositeDisposable();
        }
        // clear, unlike dispose, drops the current stream but leaves the container usable for the
        // new one.
        disposes.clear();
        // The owlId is part of the polling key, so each market polls under its own key.
        String key = "cid/IndustryDistribution/" + marketIndex.owlId;
        // The fetch is retried under the shared predicate and repeated every minute. Work is done
        // on the io scheduler, and results come back on the main thread, where the grid can be
        // updated.
        disposes.add(RxOwlHttpClient.getInstance().metaApi.getIndustry(marketIndex, 0)
                .retry(PredicateHolder.retryPredicate())
                .as(PollingHelper.<RFConcept>OntheMinute(key, RFConcept.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RFConceptConsumer(this, 1), Functions.ERROR_CONSUMER));
    }

    /**
     * Safe before connect and when called twice.
     */
    public void disConnect() {
        if (disposes != null) {
            // A disposed CompositeDisposable disposes anything added later, so it is dropped and
            // connect builds a new one.
            disposes.dispose();
            disposes = null;
        }
    }

    // Descending by mvPercentage; a value that does not parse sorts last.
    public static int compareConceptFields(RFConceptField field, RFConceptField field1) {
        // The arguments are swapped to sort high to low. For 2.1 and -0.5, compare(-0.5, 2.1) is
        // negative, so 2.1 comes first.
        return Float.compare(percentOf(field1), percentOf(field));
    }

    private static float percentOf(RFConceptField field) {
        try {
            return Float.parseFloat(field.mvPercentage);
        } catch (Exception e) {
            // A missing or bad value ranks below every real percentage, so it sorts last.
            return -Float.MAX_VALUE;
        }
    }

    // Entry points used by IndustryDistributionListener and RFConceptConsumer.
    public static void applyConcepts(IndustryDistributionView view, RFConcept concept) {
        view.showConcepts(concept);
    }

    public static void onFieldClick(IndustryDistributionView view, RFConceptField field) {
        view.openIndustry(field);
    }

    public static void onTabBarItemClick(IndustryDistributionView view, TextView textView, int position, MotionEvent event, int clickCount) {
        view.selectMarket(position);
    }

    private void showConcepts(RFConcept concept) {
        // An empty response leaves the grid as it was, rather than clearing it.
        if (concept == null || concept.datas == null) {
            return;
        }
        // Sorting a copy leaves concept.datas in its received order.
        List<RFConceptField> list = new ArrayList<>(concept.datas);
        Collections.sort(list, new SortComparator(2));
        // With 20 industries this keeps entries 0 to 5 and 14 to 19, giving 12 cells in 4 rows.
        // Twelve or fewer are all shown.
        if (list.size() > SIDE_COUNT * 2) {
            List<RFConceptField> shown = new ArrayList<>(list.subList(0, SIDE_COUNT));
            shown.addAll(list.subList(list.size() - SIDE_COUNT, list.size()));
            list = shown;
        }
        distributionView.setFields(list);
    }

    private void selectMarket(int position) {
        CEMarketIndex selected = position == 1 ? CEMarketIndex.OTC : CEMarketIndex.TWSE;
        // Tapping the current market keeps the running stream as it is.
        if (selected == marketIndex) {
            return;
        }
        marketIndex = selected;
        // Only a connected view fetches; otherwise the next connect uses the new market.
        if (disposes != null) {
            connect();
        }
    }

    /**
     * Same action as a row of the industry list page: the app's "<package>.stock_industry" screen
     * with the market flag. Non-subscribers get the purchase dialog.
     */
    private void openIndustry(RFConceptField field) {
        if (!AppUtil.isSubscribe(mContext)) {
            AppUtil.popUpPurchasingDialog(mContext);
            return;
        }
        // mContext must be an Activity here, or the cast throws.
        Intent intent = new Intent(String.format("%s.stock_industry", ((Activity) mContext).getApplication().getPackageName()));
        // The market goes out as an isOtc or isTwse flag, matching the tab selected when the cell
        // was tapped.
        intent.putExtra(marketIndex == CEMarketIndex.OTC ? "isOtc" : "isTwse", true);
        intent.putExtra("isMain", true);
        intent.putExtra("industryName", field.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
    }
}
