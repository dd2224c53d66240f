/*
 * Builds a ranking card that compares institutional buying with selling. A title bar, a two-tab
 * bar that switches between 投本比 and 外本比, a two-column header and a two-column grid are stacked in
 * that order. connect() fetches two strategy datasets together through Single.zip. mapping()
 * splits each dataset into a non-negative list and a negative list and sorts them. onConnectResult
 * then stores the four lists and calls refreshView(), which feeds the selected pair to the
 * adapter. If any list is still missing, refreshView() calls connect() instead. disConnect() needs
 * an earlier connect(), because the disposable is only created there.
 */
package com.talrevex.basechart.view.corporation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.fragment.SortComparator;
import com.talrevex.basechart.R;
import com.talrevex.basechart.activity.ActivityCorporation;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.StockItemClickEvent;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.stockchip.StockInfoDialog;
import com.talrevex.basechart.view.taiex.TwseTitleView;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.transport.upload.CallbackDispatcher;

public class CorporationView extends BaseLinearLayout {
    private CorporationAdapter corporationAdapter;
    private TwseTitleView titleView;
    /**
     * The four lists stay null until the first result arrives, and refreshView() treats any null
     * among them as "not loaded yet". Multi lists hold rows with a non-negative percent, and Empty
     * lists hold the negative ones.
     */
    private List<Corporation> 投本比MultiList;
    private List<Corporation> 投本比EmptyList;
    private List<Corporation> 外本比MultiList;
    private List<Corporation> 外本比EmptyList;
    /**
     * This is the label compared against the tapped tab's text to decide which pair of lists is
     * shown.
     */
    private static String 投本比 = "投本比";
    /**
     * True shows the investment-trust lists. It starts true to match the initial tab index 0
     * passed to setDataSource.
     */
    private boolean is投本比排行 = true;
    /**
     * A new container is created on each connect(), so only the latest request's subscription is
     * reachable from disConnect().
     */
    private CompositeDisposable disposable;
    /**
     * The title's "more" action opens ActivityCorporation for subscribers and shows the purchase
     * dialog for everyone else.
     */
    private View.OnClickListener defaultLookMoreListener = new DelayClickListener(1000) {
        @Override
        public void onNClick(View v) {
            if (AppUtil.isSubscribe(mContext)) {
                Intent intent = new Intent(mContext, ActivityCorporation.class);
                mContext.startActivity(intent);
            } else {
                AppUtil.popUpPurchasingDialog(mContext);
            }
        }
    };

    /**
     * Field initializers run after the super constructor returns, so this read relies on mContext
     * already being set by BaseLinearLayout. Boolean.parseBoolean gives true only for "true",
     * ignoring case, and false for anything else.
     */
    private boolean tabBarRound = Boolean.parseBoolean(mContext.getString(R.string.tabbar_round));
    public CorporationView(Context context) {
        // The tag is passed up to the base layout, and connect() reinitialises resources with the
        // same tag.
        super(context, ResourceTag.大盤_排行);
        initView();
    }

    private void initView() {
        // The children below are added in this order, so the vertical layout stacks title, tab
        // bar, header and grid from top to bottom.
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setTitle();
        setTabBar();
        setHeader();
        setGridView();
    }

    private void setTitle() {
        titleView = new TwseTitleView(mContext, "法人佈局排行");
        titleView.setMoreListener(defaultLookMoreListener);
        // The info button opens the corporation explanation dialog rather than navigating
        // anywhere.
        titleView.setInfoClickListener(new DelayClickListener(1000) {
            @Override
            public void onNClick(View v) {
                StockInfoDialog stockInfoDialog = new StockInfoDialog(mContext);
                stockInfoDialog.popUpCorporationInfo();
            }
        });
        baseView.addView(titleView);
    }

    private void setTabBar() {
        // The lookup may return null. The two style overrides below only restyle tabs in that
        // case, and change nothing when a setting exists.
        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("大盤指數排行_功能切換TabBar設定_o");
        List<String> 投外比 = Arrays.asList("投本比", "外本比");
        ModelTabBar tabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
                int index;
                try {
                    // The tab position is read back from the TextView tag. A missing or
                    // non-numeric tag throws, is caught and becomes -1.
                    index = Integer.parseInt(textView.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    index = -1;
                }
                if (tabBarSetting == null) {
                    textView.setBackgroundColor(Color.TRANSPARENT);

                    // With two tabs, tag 0 gets the left drawable and tag 1 (tabList.size() - 1)
                    // gets the right one. An index of -1 matches neither, so it falls through to
                    // the center drawable.
                    if (index == 0) {
                        if (tabBarRound) textView.setBackgroundResource(R.drawable.bg_corner_tabbar_nonfocus_l);
                        else textView.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_l);
                    } else if (index == tabList.size() - 1) {
                        if (tabBarRound) textView.setBackgroundResource(R.drawable.bg_corner_tabbar_nonfocus_r);
                        else textView.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_r);
                    } else
                        textView.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_center);

                    textView.setTextColor(getResources().getColor(R.color.tab_nonFocus));
                }
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
                int index;
                try {
                    index = Integer.parseInt(textView.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    index = -1;
                }
                if (tabBarSetting == null) {
                    // Focused styling mirrors the unfocused rules: left for index 0, right for the
                    // last index, center otherwise, chosen by tabBarRound.
                    if (index == 0) {
                        if (tabBarRound) textView.setBackgroundResource(R.drawable.bg_corner_tabbar_focus_l);
                        else textView.setBackgroundResource(R.drawable.bg_tabbar_focus_l);
                    } else if (index == tabList.size() - 1) {
                        if (tabBarRound) textView.setBackgroundResource(R.drawable.bg_corner_tabbar_focus_r);
                        else textView.setBackgroundResource(R.drawable.bg_tabbar_focus_r);
                    } else
                        textView.setBackgroundResource(R.drawable.bg_tabbar_focus_center);

                    textView.setTextColor(getResources().getColor(R.color.tab_focus));
                }
            }
        };
        // The dispatcher is given this view and the same label list that onTabBarTouch indexes by
        // position. The final 0 selects the 投本比 tab first, in line with the field's default.
        tabBar.setDataSource(投外比, new CallbackDispatcher(8, this, 投外比), 0);
        // The bar is 36dp tall with a 10dp margin on every side.
        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
        marginParams.setMargins(
                Utils.convertDpToPixel(10f, mContext),
                Utils.convertDpToPixel(10f, mContext),
                Utils.convertDpToPixel(10f, mContext),
                Utils.convertDpToPixel(10f, mContext));
        tabBar.setBackgroundColor(Color.TRANSPARENT);
        tabBar.showDivider();
        tabBar.setShowType(2);
        baseView.addView(tabBar, marginParams);
    }

    /**
     * Only the view, the label list and the position are used. The flag flips, and the grid
     * refreshes, only when the tapped tab differs from the current one.
     */
    public static void onTabBarTouch(CorporationView view, List list, TextView textView, int position, MotionEvent event, int type) {
        // For example, with the flag true, tapping position 0 ("投本比") gives true == true and
        // returns early. Tapping position 1 ("外本比") sets the flag to false and refreshes.
        if (view.is投本比排行 == 投本比.equals(list.get(position))) {
            return;
        }

        view.is投本比排行 = 投本比.equals(list.get(position));
        view.refreshView();
    }

    /**
     * The left header, in the rising colour, sits over the grid's left column of non-negative
     * rows. The right header, in the falling colour, sits over the right column of negative rows.
     * Each header has weight 1 and a 2.5dp inner margin, giving equal widths with a 5dp gap.
     */
    private void setHeader() {
        ViewGroup.MarginLayoutParams headerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.setMargins(
                Utils.convertDpToPixel(10f, mContext), 0,
                Utils.convertDpToPixel(10f, mContext), 0);

        LinearLayout headerLayout = new LinearLayout(mContext);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.corporation_header_bg));
        baseView.addView(headerLayout, headerParams);

        LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(30f, mContext));
        upParams.gravity = Gravity.CENTER;
        upParams.weight = 1f;
        upParams.setMargins(0, 0, Utils.convertDpToPixel(2.5f, mContext), 0);

        TextView upHeaderView = new TextView(mContext);
        // mutate() gives this header its own drawable state, so recolouring its layers does not
        // alter other users of the same resource. The right header repeats this for the same
        // reason.
        LayerDrawable upDrawable = (LayerDrawable)
                ContextCompat.getDrawable(mContext, R.drawable.corporation_header).mutate();
        ((GradientDrawable) upDrawable.findDrawableByLayerId(R.id.header_border))
                .setColor(resource.color漲());
        ((GradientDrawable) upDrawable.findDrawableByLayerId(R.id.header_bg))
                .setColor(ModelSetting.Factory.getImageOrColor("大盤指數排行_背景色_c"));
        upHeaderView.setBackground(upDrawable);
        upHeaderView.setText(R.string.taiex_corporation_multi);
        upHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        upHeaderView.setGravity(Gravity.CENTER);
        upHeaderView.setTextColor(resource.color漲());
        headerLayout.addView(upHeaderView, upParams);
        ModelSetting.Style.setMiddleBoldText(upHeaderView);

        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(30f, mContext));
        emptyParams.gravity = Gravity.CENTER;
        emptyParams.weight = 1f;
        emptyParams.setMargins(Utils.convertDpToPixel(2.5f, mContext), 0, 0, 0);

        TextView emptyHeaderView = new TextView(mContext);
        LayerDrawable emptyDrawable = (LayerDrawable)
                ContextCompat.getDrawable(mContext, R.drawable.corporation_header).mutate();
        ((GradientDrawable) emptyDrawable.findDrawableByLayerId(R.id.header_border))
                .setColor(resource.color跌());
        ((GradientDrawable) emptyDrawable.findDrawableByLayerId(R.id.header_bg))
                .setColor(ModelSetting.Factory.getImageOrColor("大盤指數排行_背景色_c"));
        emptyHeaderView.setBackground(emptyDrawable);
        emptyHeaderView.setText(R.string.taiex_corporation_empty);
        emptyHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        emptyHeaderView.setTextColor(resource.color跌());
        emptyHeaderView.setGravity(Gravity.CENTER);
        headerLayout.addView(emptyHeaderView, emptyParams);
        ModelSetting.Style.setMiddleBoldText(emptyHeaderView);
    }

    /**
     * The grid has a fixed height of 260dp. Five rows of 50dp each (the row height set in setView)
     * take 250dp and fit without scrolling.
     */
    private void setGridView() {
        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(260f, mContext));
        marginParams.setMargins(
                Utils.convertDpToPixel(10f, mContext),
                Utils.convertDpToPixel(2f, mContext),
                Utils.convertDpToPixel(10f, mContext), 0);
        corporationAdapter = new CorporationAdapter(mContext);
        RecyclerView recyclerView = new RecyclerView(mContext);
        // A span count of 2 fills rows left to right, so even adapter positions land in the left
        // column and odd ones in the right. GridLayoutManager extends LinearLayoutManager, which
        // is why it can be declared with that type.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(corporationAdapter);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        baseView.addView(recyclerView,marginParams);
    }

    /**
     * Once all four lists exist, the update date always comes from the first 投本比 multi row,
     * whichever tab is selected. If a tab is switched before any data has arrived, this path
     * starts a fetch instead.
     */
    private void refreshView() {
        if (投本比MultiList != null && 投本比EmptyList != null && 外本比MultiList != null && 外本比EmptyList != null) {
            if (!投本比MultiList.isEmpty())
                titleView.setUpdateText(String.format("%s 更新",投本比MultiList.get(0).getMMdd()));
            corporationAdapter.setList(is投本比排行 ? 投本比MultiList : 外本比MultiList, is投本比排行 ? 投本比EmptyList : 外本比EmptyList);
        }else
            connect();
    }

    /**
     * Both requests must succeed before mapping runs inside the zip combiner, so both results are
     * handled together. AutoDispose ends the subscription on ON_PAUSE, which requires mContext to
     * be a LifecycleOwner or the cast throws.
     */
    public void connect() {
        ModelSetting.Factory.initResource(ResourceTag.大盤_排行);
        disposable = new CompositeDisposable();
        disposable.add(
                Single.zip(RxOwlHttpClient.getInstance().metaApi.getStrategy("OWLS-10025b"),
                        RxOwlHttpClient.getInstance().metaApi.getStrategy("OWLS-10024b"),
                        (rfOwlData, rfOwlData2) -> mapping(rfOwlData, rfOwlData2))
                        .compose(TransformerHolder.singleTransformer())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mContext, Lifecycle.Event.ON_PAUSE)))
                        .subscribe(new CorporationListConsumer(this, 1))
        );
    }

    /**
     * The unchecked cast depends on mapping's add order. Index 0 is 投本比 non-negative, 1 is 投本比
     * negative, 2 is 外本比 non-negative and 3 is 外本比 negative.
     */
    public static void onConnectResult(CorporationView view, List list) {
        List<List<Corporation>> lists = (List<List<Corporation>>) list;
        view.投本比MultiList = lists.get(0);
        view.投本比EmptyList = lists.get(1);
        view.外本比MultiList = lists.get(2);
        view.外本比EmptyList = lists.get(3);
        view.refreshView();
    }

    /**
     * This is a static entry point that hands both datasets to the private mapping method.
     */
    public static List mapRanks(CorporationView view, RFOwlData rfOwlData, RFOwlData rfOwlData1) {
        return view.mapping(rfOwlData, rfOwlData1);
    }

    /**
     * This call must follow connect(), since the disposable is only created there.
     */
    public void disConnect() {
        disposable.dispose();
        disposable = null;
    }

    public void setLockerResource(int resource) {
        titleView.setLockerResource(resource);
    }

    /**
     * The first dataset supplies the 投信 volume and 投本比 columns, and the second supplies the 外資
     * volume and 外本比 columns. Each row becomes a Corporation that goes to a non-negative or a
     * negative list. The lists are added to the result before sorting, and because they are sorted
     * in place, the returned references still end up ordered.
     */
    private List<List<Corporation>> mapping(RFOwlData rfOwlData, RFOwlData rfOwlData1) {
        List<List<Corporation>> list = new ArrayList<>();

        List<Corporation> 投信買MultiRankBeans = new ArrayList<>();
        List<Corporation> 投信買EmptyRankBeans = new ArrayList<>();

        List<Corporation> 外資買MultiRankBeans = new ArrayList<>();
        List<Corporation> 外資買EmptyRankBeans = new ArrayList<>();

        for (List<String> data : rfOwlData.getData()) {
            Corporation corporation = new Corporation();
            corporation.date = (String) rfOwlData.get("日期", data);
            corporation.stockNo = (String) rfOwlData.get("股票代號", data);
            corporation.stockName = (String) rfOwlData.get("股票名稱", data);
            corporation.value = (String) rfOwlData.get("投信買賣超張數", data);
            corporation.percent = (String) rfOwlData.get("投本比", data);
            // The threshold is >= 0, so a percent of exactly 0 goes to the multi list and only
            // strictly negative values go to the empty list.
            if (corporation.getPercent() >= 0f) {
                投信買MultiRankBeans.add(corporation);
            } else {
                投信買EmptyRankBeans.add(corporation);
            }
        }

        for (List<String> data : rfOwlData1.getData()) {
            Corporation corporation = new Corporation();
            corporation.date = (String) rfOwlData1.get("日期", data);
            corporation.stockNo = (String) rfOwlData1.get("股票代號", data);
            corporation.stockName = (String) rfOwlData1.get("股票名稱", data);
            corporation.value = (String) rfOwlData1.get("外資買賣超張數", data);
            corporation.percent = (String) rfOwlData1.get("外本比", data);
            if (corporation.getPercent() >= 0f) {
                外資買MultiRankBeans.add(corporation);
            } else {
                外資買EmptyRankBeans.add(corporation);
            }
        }

        list.add(投信買MultiRankBeans);
        list.add(投信買EmptyRankBeans);
        list.add(外資買MultiRankBeans);
        list.add(外資買EmptyRankBeans);

        // Long side: percent descending, then value descending, then stock number ascending
        Collections.sort(投信買MultiRankBeans, new SortComparator(26));
        // Short side: percent ascending, then value descending, then stock number ascending
        Collections.sort(投信買EmptyRankBeans, new SortComparator(27));
        Collections.sort(外資買MultiRankBeans, new SortComparator(28));
        Collections.sort(外資買EmptyRankBeans, new SortComparator(29));
        return list;
    }

    // Long side: percent descending, then value descending, then stock number ascending.
    public static int compareFirstColumnDesc(Corporation corporation, Corporation corporation1) {
        // Negating Float.compare reverses the order, and since that method returns -1, 0 or 1, the
        // negation cannot overflow. For example, percents 2.1 and 1.4 put the 2.1 row first.
        int result = -Float.compare(corporation.getPercent(), corporation1.getPercent());
        if (result == 0) {
            // For a tie on percent, the larger value wins. For example, values 300 and 200 give
            // -Float.compare(300, 200) = -1, so the 300 row comes first.
            result = -Float.compare(corporation.getValue(), corporation1.getValue());
            if (result == 0) {
                // Stock numbers are compared as floats, so "2317" sorts before "2330". A code that
                // is not numeric makes Float.parseFloat throw NumberFormatException.
                return Float.compare(Float.parseFloat(corporation.stockNo), Float.parseFloat(corporation1.stockNo));
            }
        }
        return result;
    }

    // Short side: percent ascending, then value descending, then stock number ascending.
    public static int compareFirstColumnAsc(Corporation corporation, Corporation corporation1) {
        // Ascending order puts the most negative percent first. For example, -2.0 sorts ahead of
        // -0.5, so the strongest selling leads the short side.
        int result = Float.compare(corporation.getPercent(), corporation1.getPercent());
        if (result == 0) {
            result = -Float.compare(corporation.getValue(), corporation1.getValue());
            if (result == 0) {
                return Float.compare(Float.parseFloat(corporation.stockNo), Float.parseFloat(corporation1.stockNo));
            }
        }
        return result;
    }

    // The foreign lists sort the same way as the investment trust ones.
    public static int compareSecondColumnDesc(Corporation corporation, Corporation corporation1) {
        return compareFirstColumnDesc(corporation, corporation1);
    }

    public static int compareSecondColumnAsc(Corporation corporation, Corporation corporation1) {
        return compareFirstColumnAsc(corporation, corporation1);
    }

    /**
     * The adapter is an inner class so it can use the outer view's resource colours. It keeps its
     * own context reference for colour and layout lookups.
     */
    public class CorporationAdapter extends RecyclerView.Adapter {

        private Context mContext;

        /**
         * Items are interleaved as multi, empty, multi, empty and so on, so that each pair forms
         * one grid row.
         */
        private List<Corporation> corporationList = new ArrayList<>();

        public CorporationAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return corporationList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The whole bind sits in one try block. Any exception is printed, and the row keeps
            // whatever was bound before the failure.
            try {
                Corporation corporation = corporationList.get(position);
                CorporationViewHolder viewHolder = (CorporationViewHolder) holder;
                // Left-column (even) and right-column (odd) cells show opposite dividers of the
                // pair.
                if (position % 2 == 0) {
                    viewHolder.divider1.setVisibility(View.GONE);
                    viewHolder.divider2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.divider1.setVisibility(View.VISIBLE);
                    viewHolder.divider2.setVisibility(View.GONE);
                }
                viewHolder.itemView.setTag(position);
                // Two cells share one rank number. Positions 0 and 1 show 1, and positions 2 and 3
                // show 2.
                viewHolder.numberText.setText(String.valueOf((position / 2) + 1));
                viewHolder.stockNoText.setText(corporation.stockNo);
                viewHolder.stockNameText.setText(corporation.stockName);
                // The value is shown with the percent below it in smaller text, and %% prints a
                // literal percent sign. For example, a percent of 1.234 prints as "(1.23%)".
                viewHolder.pointText.setText(Html.fromHtml(String.format("%s<br><small><small>(%.2f%%)</small></small>",
                        corporation.value,
                        corporation.getPercent())));
                // The bottom divider is hidden on the last two positions, which is the last row.
                // With 10 items, positions 8 and 9 hide it.
                viewHolder.bottomDivider.setVisibility(position < corporationList.size() - 2 ? View.VISIBLE : View.GONE);
                // The colour follows the sign of the value, not the percent. A zero value uses the
                // neutral stock-number colour.
                if (corporation.getValue() > 0f) {
                    viewHolder.pointText.setTextColor(resource.color漲());
                } else if (corporation.getValue() < 0f) {
                    viewHolder.pointText.setTextColor(resource.color跌());
                } else {
                    viewHolder.pointText.setTextColor(ContextCompat.getColor(mContext, R.color.corporation_grid_stockNo));
                }

                viewHolder.itemView.setOnClickListener(new DelayClickListener(1000) {
                    @Override
                    public void onNClick(View v) {
                        if (AppUtil.isSubscribe(mContext)) {
                            try {
                                // The position stored as the tag at bind time sets the column:
                                // even means left and odd means right.
                                int tag = (int) v.getTag();
                                boolean needEqual = tag % 2 == 0;

                                ArrayList<String> stockList = new ArrayList<>();
                                // Only stock numbers from the tapped column are collected, in
                                // display order. For example, tapping position 3 collects the
                                // items at positions 1, 3, 5, 7 and 9.
                                for (Corporation item : corporationList) {
                                    if (needEqual && corporationList.indexOf(item) % 2 == 1) {
                                        continue;
                                    } else if (!needEqual && corporationList.indexOf(item) % 2 == 0) {
                                        continue;
                                    }
                                    stockList.add(item.stockNo);
                                }
                                // The tapped stock is passed along with its column's list as the
                                // sequence of neighbouring stocks.
                                StockItemClickEvent.getInstance().onStockItemClick(mContext, corporation.stockNo, stockList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtil.popUpPurchasingDialog(mContext);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated without a parent, and setView then assigns its layout params.
            return new CorporationViewHolder(View.inflate(mContext, R.layout.adapter_taiexrank, null));
        }

        public class CorporationViewHolder extends RecyclerView.ViewHolder {
            public TextView numberText;
            public AutoResizeTextView stockNameText;
            public TextView stockNoText;
            public AutoResizeTextView pointText;
            public View divider1;
            public View divider2;
            public View bottomDivider;

            public CorporationViewHolder(@NonNull View itemView) {
                super(itemView);
                setView((ConstraintLayout) itemView);
            }

            private void setView(ConstraintLayout rootView) {
                // Every row is fixed at 50dp, which the 260dp grid height depends on.
                rootView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50f, mContext)));
                numberText = rootView.findViewById(R.id.rank_number);
                stockNameText = rootView.findViewById(R.id.rank_stock_name);
                stockNoText = rootView.findViewById(R.id.rank_stock_no);
                pointText = rootView.findViewById(R.id.rank_point);
                divider1 = rootView.findViewById(R.id.rank_divider1);
                divider2 = rootView.findViewById(R.id.rank_divider2);
                bottomDivider = rootView.findViewById(R.id.bottom_divider);

                numberText.setTextColor(ModelSetting.Factory.getImageOrColor("排行共用_排名文字_c"));
                stockNameText.setTextColor(ModelSetting.Factory.getImageOrColor("排行共用_股名文字_c"));
                stockNoText.setTextColor(ModelSetting.Factory.getImageOrColor("排行共用_股號文字_c"));

                pointText.setSingleLine(false);
                pointText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

                divider1.setBackgroundColor(ModelSetting.Factory.getImageOrColor("排行共用_分隔線_c"));
                divider2.setBackgroundColor(ModelSetting.Factory.getImageOrColor("排行共用_分隔線_c"));
                bottomDivider.setBackgroundColor(ModelSetting.Factory.getImageOrColor("排行共用_分隔線_c"));

                ModelSetting.Style.setMiddleBoldText(stockNameText);
                ModelSetting.Style.setMiddleBoldText(stockNoText);
            }
        }

        /**
         * At most five rows are shown, limited by the shorter list. For example, 12 multi rows and
         * 3 empty rows give 3 rows, which is 6 items. If either list is null, the grid clears.
         */
        public void setList(List<Corporation> multiList, List<Corporation> emptyList) {
            corporationList.clear();
            if (multiList != null && emptyList != null) {
                int rows = Math.min(5, Math.min(multiList.size(), emptyList.size()));
                for(int i = 0; i < rows; i++) {
                    corporationList.add(multiList.get(i));
                    corporationList.add(emptyList.get(i));
                }
            }
            // A full rebind is needed because the whole interleaved list is rebuilt.
            notifyDataSetChanged();
        }
    }
}
