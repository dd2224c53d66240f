/*
 * Builds the stock chip screen and switches it between pages. A type tab bar and a day tab bar sit
 * above a NestedScrollView. Its vertical LinearLayout holds, in creation order, the chip summary,
 * the date range, the broker selector, a chart container, the buy/sell bar, a buy/sell Top15 tab
 * bar and a RecyclerView. initView must run once before any switchTo... method, because those
 * methods only toggle the visibility of views it creates and then reposition the chart through
 * resetMarboView. The inner Top15Adapter caches one RFBuySellTop15 and derives header-padded row
 * lists from it for the current mode and buy/sell side. Tapping a broker row opens the detail
 * page, passes the broker id to itemClickListener as the view tag and moves the type tab focus.
 */
package com.talrevex.basechart.view.stockchip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.PercentView;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.marbo.ModelMarboView;
import com.talrevex.starwave_meta.params.RFBuySellTop15;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * mContext, baseView, mResizeUtil and resource are inherited from BaseLinearLayout, and the
 * constructor gives that base class the resource tag 個股籌碼. Every view built here hangs off
 * baseView.
 */
public class ChipLayoutHolder extends BaseLinearLayout {
    /**
     * These labels double as mode keys. Top15Adapter compares its mode against the same strings,
     * and the switch methods pass equal literals to setMode, so renaming one side alone breaks the
     * match.
     */
    public final String 籌碼 = "籌碼";
    public final String PK = "PK";
    public final String 分點 = "分點";
    public final String 分點明細 = "分點明細";
    /**
     * The list order defines the tab indices. resetTypeTabBarFocus turns a label into its index
     * here, so reordering the list changes which tab receives focus for a given label.
     */
    protected List<String> typeList = new ArrayList<>(Arrays.asList(
            籌碼,
            PK,
            分點,
            分點明細
    ));
    /**
     * Day counts shown on the day tabs. The dayTabBar bind override formats entry i as the value
     * followed by 日, so "20" is shown as "20日".
     */
    protected List<String> dayList = new ArrayList<>(Arrays.asList(
            "1",
            "2",
            "3",
            "4",
            "5",
            "10",
            "20",
            "60",
            "100"
    ));

    /**
     * typeTabBar focus is moved by resetTypeTabBarFocus, while dayTabBar labels are read from
     * dayList by position.
     */
    protected ModelTabBar typeTabBar;
    protected ModelTabBar dayTabBar;
    /**
     * Shared decoration for the Top15 list. Only the chip page attaches it; the PK and point pages
     * remove it before showing their rows.
     */
    protected DividerItemDecoration dividerItemDecoration;

    protected ConstraintLayout chipLayout;
    protected ChipPieView chipPieView;
    protected TextView chipValue1;
    protected TextView chipValue2;
    protected TextView chipValue3;
    protected TextView chipValue4;
    protected TextView chipValue5;
    /**
     * Stays hidden except on the PK page, where switchToPKPage shows it.
     */
    protected ChipSellBuyView chipSellBuyView;

    private LinearLayout dateLayout;
    private LinearLayout typeTabBarLayout;
    private LinearLayout marboLayout;

    /**
     * Vertical child of scrollView. Every section below the two tab bars is appended here, so the
     * order of the create... calls in initView is the on-screen order.
     */
    protected LinearLayout scrollContentLayout;
    /**
     * resetMarboView adds this back to baseView on every switch. Its height changes between
     * WRAP_CONTENT on the detail page and MATCH_PARENT on the other pages.
     */
    private NestedScrollView scrollView;

    protected TextView startDateText;
    protected TextView endDateText;
    protected ImageView calendarImageView;

    protected LinearLayout brokerageLayout;
    protected TextView brokerageText;
    protected ImageView brokerageImage;
    protected ImageView infoImageView;
    protected RecyclerView top15RecycleView;
    protected Top15Adapter top15Adapter;
    /**
     * Both dialogs are created in createTypeTabBarLayout. setDateTime reads its dates from
     * chipDateDialog, so it fails if that method has not run.
     */
    protected ChipDateDialog chipDateDialog;
    protected BrokerageDialog brokerageDialog;
    /**
     * goDetailPage calls this with the tapped row view after storing the broker id as that view's
     * tag, so the listener can read the id from getTag.
     */
    protected View.OnClickListener itemClickListener;

    /**
     * Created in the constructor, before initView. resetMarboView moves it between baseView on the
     * detail page and marboLayout on the other pages.
     */
    public ModelMarboView marboView;
    private ModelTabBar top15SellBuyTabBar;

    /**
     * Kept in step with the type tab focus by resetTypeTabBarFocus, and starts on the chip label.
     */
    public String currentType = 籌碼;

    /**
     * The constructor only builds marboView. The view tree comes from initView, which must run
     * before any switchTo... call, or the fields those calls use are still null.
     */
    public ChipLayoutHolder(Context context) {
        super(context, ResourceTag.個股籌碼);
        marboView = new ModelMarboView(mContext);
    }

    /**
     * Replaces the layout manager and sets the adapter again so the list lays out under the new
     * manager. One column uses a vertical LinearLayoutManager with its own scrolling off, which
     * leaves scrolling to the outer NestedScrollView. Otherwise a two-column grid places PK rows
     * in pairs: positions 0, 2, 4 on the left and 1, 3, 5 on the right.
     */
    private void changeRecycleViewMode(boolean is1Colum) {
        if (is1Colum) {
            top15RecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        } else {
            top15RecycleView.setLayoutManager(new GridLayoutManager(mContext, 2));
        }
        top15RecycleView.setAdapter(top15Adapter);
    }

    /**
     * Broker selector row with bold text, a down-arrow icon at the right and the themed
     * background. The text takes all free width through weight 1, so the 20x20 icon stays at the
     * end. The row starts hidden, and only switchToDetailPage shows it.
     */
    private void createBrokerageLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mResizeUtil.scaleX(30));
        layoutParams.setMargins(
                mResizeUtil.scaleX(10),
                mResizeUtil.scaleX(10),
                mResizeUtil.scaleX(10),
                mResizeUtil.scaleX(10));
        brokerageLayout = new LinearLayout(mContext);
        brokerageLayout.setOrientation(LinearLayout.HORIZONTAL);
        brokerageLayout.setPadding(mResizeUtil.scaleX(10),
                0,
                mResizeUtil.scaleX(10),
                0);
        brokerageLayout.setBackground(ModelSetting.Factory.getDrawable("個股籌碼_分點明細券商背景_d"));
        scrollContentLayout.addView(brokerageLayout, layoutParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.weight = 1;

        brokerageText = new TextView(mContext);
        brokerageText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點明細券商文字_c"));
        brokerageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        brokerageText.setGravity(Gravity.CENTER_VERTICAL);
        brokerageLayout.addView(brokerageText, textParams);
        ModelSetting.Style.setMiddleBoldText(brokerageText);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(mResizeUtil.scaleX(20), mResizeUtil.scaleX(20));
        iconParams.gravity = Gravity.CENTER;

        brokerageImage = new ImageView(mContext);
        brokerageImage.setImageResource(ModelSetting.Factory.getImageOrColor("個股籌碼_分點明細券商下箭頭_m"));
        brokerageLayout.addView(brokerageImage, iconParams);
        brokerageLayout.setVisibility(View.GONE);
    }

    /**
     * Buy/sell bar, 32dp high, added hidden. Only switchToPKPage makes it visible.
     */
    private void createBuySellLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(32f, mContext));
        layoutParams.setMargins(mResizeUtil.scaleX(10), 0, mResizeUtil.scaleX(10), 0);
        chipSellBuyView = new ChipSellBuyView(mContext);
        chipSellBuyView.setVisibility(View.GONE);
        scrollContentLayout.addView(chipSellBuyView, layoutParams);
    }

    /**
     * Inflates the chip summary (pie view, five titles, five values) at a fixed scaled height of
     * 150. The pie and every text get the same themed title color. Each looked-up id must exist in
     * the layout; a missing one makes findViewById return null, and the next setter throws.
     */
    private void createChipDataLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mResizeUtil.scaleX(150));
        layoutParams.setMargins(mResizeUtil.scaleX(5), 0, mResizeUtil.scaleX(5), mResizeUtil.scaleX(5));
        chipLayout = (ConstraintLayout) View.inflate(mContext, R.layout.view_chips_data, null);

        chipPieView = chipLayout.findViewById(R.id.chip_pie_view);
        chipPieView.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));
        chipPieView.setCircleBgColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼圓餅圖背景色_c"));

        chipValue1 = chipLayout.findViewById(R.id.chip_data_value1);
        chipValue1.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));
        chipValue2 = chipLayout.findViewById(R.id.chip_data_value2);
        chipValue2.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));
        chipValue3 = chipLayout.findViewById(R.id.chip_data_value3);
        chipValue3.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));
        chipValue4 = chipLayout.findViewById(R.id.chip_data_value4);
        chipValue4.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));
        chipValue5 = chipLayout.findViewById(R.id.chip_data_value5);
        chipValue5.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));

        TextView chipTitle1 = chipLayout.findViewById(R.id.chip_data_title1);
        chipTitle1.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));
        TextView chipTitle2 = chipLayout.findViewById(R.id.chip_data_title2);
        chipTitle2.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));
        TextView chipTitle3 = chipLayout.findViewById(R.id.chip_data_title3);
        chipTitle3.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));
        TextView chipTitle4 = chipLayout.findViewById(R.id.chip_data_title4);
        chipTitle4.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));
        TextView chipTitle5 = chipLayout.findViewById(R.id.chip_data_title5);
        chipTitle5.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼上方標題_c"));

        ModelSetting.Style.setMiddleBoldText(chipTitle1);
        ModelSetting.Style.setMiddleBoldText(chipTitle2);
        ModelSetting.Style.setMiddleBoldText(chipTitle3);
        ModelSetting.Style.setMiddleBoldText(chipTitle4);
        ModelSetting.Style.setMiddleBoldText(chipTitle5);

        scrollContentLayout.addView(chipLayout, layoutParams);
    }

    /**
     * Date range row: a thin line, then "start ~ end" in bold 18sp, then another line. Both lines
     * share viewParams with weight 1 and the divider height, so they split the width left over by
     * the three texts equally and frame the range in the middle. The row starts hidden;
     * setDateTime fills the dates and switchToPointPage shows it.
     */
    private void createDateLayout() {
        dateLayout = new LinearLayout(mContext);
        dateLayout.setOrientation(LinearLayout.HORIZONTAL);
        scrollContentLayout.addView(dateLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(ModelSetting.Style.getDividerHeight(), mContext));
        viewParams.weight = 1;
        viewParams.setMargins(Utils.convertDpToPixel(5f, mContext),
                0,
                Utils.convertDpToPixel(5f, mContext),
                0);
        viewParams.gravity = Gravity.CENTER;

        View leftView = new View(mContext);
        leftView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點日期區間文字_c"));
        dateLayout.addView(leftView, viewParams);
        dateLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams metrics = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        metrics.gravity = Gravity.CENTER;

        startDateText = new TextView(mContext);
        startDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        startDateText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點日期區間文字_c"));
        startDateText.setTypeface(Typeface.DEFAULT_BOLD);
        dateLayout.addView(startDateText, metrics);

        TextView dateSpot = new TextView(mContext);
        dateSpot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dateSpot.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點日期區間文字_c"));
        dateSpot.setText(" ~ ");
        dateSpot.setTypeface(Typeface.DEFAULT_BOLD);
        dateLayout.addView(dateSpot, metrics);

        endDateText = new TextView(mContext);
        endDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        endDateText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點日期區間文字_c"));
        endDateText.setTypeface(Typeface.DEFAULT_BOLD);
        dateLayout.addView(endDateText, metrics);

        View rightView = new View(mContext);
        rightView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點日期區間文字_c"));
        dateLayout.addView(rightView, viewParams);
    }

    /**
     * Day tab bar, 36dp high, added straight to baseView below the type row. The style overrides
     * set the focused and unfocused text colors and backgrounds. The bind override relabels each
     * tab from dayList, so the tab data this bar receives must have no more entries than dayList,
     * or get(position) throws.
     */
    private void createDayTabBarLayout() {
        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("個股籌碼_天數TabBar_o");
        dayTabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.chip_day_tab_nonFocus));
                txt.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int position, Object item) {
                super.onBindViewHolder(holder, position, item);
                // The label comes from dayList by position, not from item, so item's own text is
                // replaced.
                holder.txt.setText(String.format("%s日", ChipLayoutHolder.this.dayList.get(position)));
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.chip_day_tab_focus));
                txt.setBackgroundResource(R.drawable.bg_stock_chip_day);
            }
        };
        LinearLayout.LayoutParams tabPublicParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
        dayTabBar.setLayoutParams(tabPublicParams);
        dayTabBar.setShowType(0);
        dayTabBar.setAutoResize(false);
        dayTabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.chip_day_tab_bg));
        baseView.addView(dayTabBar);
    }

    /**
     * Builds the buy/sell tab bar and the Top15 list beneath it. The tab labels are also the keys
     * that onTop15TabSelected compares against, so changing "買方 Top15" here needs the same change
     * there. The list starts as a single non-scrolling column with nested scrolling off, so the
     * outer NestedScrollView handles all scrolling and the list grows to fit its rows through
     * WRAP_CONTENT.
     */
    private void createTop15TableLayout() {
        TabBarSetting top15TabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("個股籌碼_買賣方TabBar_o");
        ArrayList<String> top15Types = new ArrayList<>(Arrays.asList("買方 Top15", "賣方 Top15"));
        top15SellBuyTabBar = new ModelTabBar(mContext, top15TabBarSetting) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_nonfocus));
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.type3_tab_text_unclick));
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_type_tabbar_focus));
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.type3_tab_text_click));
            }
        };
        // Each tap goes to onTop15TabSelected together with this same label list, so the list
        // index and the label stay in step.
        top15SellBuyTabBar.setDataSource(top15Types,
                (v, position, event, flag) -> onTop15TabSelected(top15Types, v, position, event, flag), 0);
        LinearLayout.LayoutParams top15SellBuyTabBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
        top15SellBuyTabBar.setMargin(top15SellBuyTabBarParams, 0, 0, 0);
        top15SellBuyTabBar.showDivider(ContextCompat.getColor(mContext, R.color.type3_tab_line), Utils.convertDpToPixel(10f, mContext));
        top15SellBuyTabBar.setShowType(2);
        top15SellBuyTabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.type3_tab_bg));
        scrollContentLayout.addView(top15SellBuyTabBar, top15SellBuyTabBarParams);

        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        top15RecycleView = new RecyclerView(mContext);
        top15RecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        top15RecycleView.setClipToPadding(false);
        top15RecycleView.setNestedScrollingEnabled(false);
        top15Adapter = new Top15Adapter();
        top15RecycleView.setAdapter(top15Adapter);
        scrollContentLayout.addView(top15RecycleView, recyclerParams);
    }

    /**
     * Type tab row: the tab bar takes the free width through weight 1, followed by a calendar icon
     * and an info icon, each 30dp. The row color falls back to a resource color when the theme
     * gives no TabBarSetting. Otherwise a non-zero 單一背景色 takes priority over 未選取背景色.
     */
    private void createTypeTabBarLayout() {
        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("個股籌碼_功能列TabBar_o");
        typeTabBarLayout = new LinearLayout(mContext);
        if (tabBarSetting == null) {
            typeTabBarLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.chip_tab_bg));
        } else {
            // Zero counts as unset here, so a 單一背景色 of 0 selects 未選取背景色 instead.
            typeTabBarLayout.setBackgroundColor(tabBarSetting.單一背景色 != 0 ? tabBarSetting.單一背景色 : tabBarSetting.未選取背景色);
        }

        ViewGroup.LayoutParams typeTabBarLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
        baseView.addView(typeTabBarLayout, typeTabBarLayoutParams);

        typeTabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.chip_tab_nonFocus));
                txt.setBackgroundResource(R.drawable.bg_chip_tabbar_nonfocus);
            }

            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int position, Object item) {
                super.onBindViewHolder(holder, position, item);
                // Applied on every bind, after the base binding, so recycled tab views stay
                // single-line and bold.
                holder.txt.setSingleLine();
                holder.txt.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView txt) {
                txt.setTextColor(ContextCompat.getColor(mContext, R.color.chip_tab_focus));
                txt.setBackgroundResource(R.drawable.bg_chip_tabbar_focus);
            }
        };
        typeTabBar.setAutoResize(false);
        typeTabBar.setShowType(2);
        typeTabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.chip_tab_bg));
        LinearLayout.LayoutParams tabPublicParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
        tabPublicParams.gravity = Gravity.CENTER_VERTICAL;
        tabPublicParams.weight = 1;
        typeTabBarLayout.addView(typeTabBar, tabPublicParams);
        chipDateDialog = new ChipDateDialog(mContext);
        brokerageDialog = new BrokerageDialog(mContext);
        LinearLayout.LayoutParams calendarImageParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(30f, mContext), Utils.convertDpToPixel(30f, mContext));
        calendarImageParams.setMargins(Utils.convertDpToPixel(10f, mContext), 0, 0, 0);
        calendarImageParams.gravity = Gravity.CENTER;
        calendarImageView = new ImageView(mContext);
        calendarImageView.setImageResource(ModelSetting.Factory.getImageOrColor("個股籌碼_分點選取日期_m"));
        // INVISIBLE rather than GONE keeps the icon's space, so the tab bar width does not change
        // when the point and detail pages show the calendar.
        calendarImageView.setVisibility(View.INVISIBLE);
        typeTabBarLayout.addView(calendarImageView, calendarImageParams);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(30f, mContext), Utils.convertDpToPixel(30f, mContext));
        infoParams.setMargins(Utils.convertDpToPixel(10f, mContext), 0, Utils.convertDpToPixel(10f, mContext), 0);
        infoParams.gravity = Gravity.CENTER;
        infoImageView = new ImageView(mContext);
        infoImageView.setImageResource(ModelSetting.Factory.getImageOrColor("個股籌碼_分點使用說明_m"));
        typeTabBarLayout.addView(infoImageView, infoParams);
    }

    /**
     * Static route into the private handler, so a caller holding a ChipLayoutHolder can forward a
     * tab tap with the same arguments.
     */
    public static void dispatchTop15Click(ChipLayoutHolder holder, ArrayList list, TextView v, int position, MotionEvent event, int flag) {
        holder.onTop15TabSelected(list, v, position, event, flag);
    }

    /**
     * Only the tapped label matters. An exact "買方 Top15" switches the adapter to buy, and any
     * other label switches it to sell; the adapter then rebuilds its rows from the cached data.
     */
    private void onTop15TabSelected(ArrayList list, TextView v, int position, MotionEvent event, int flag) {
        String text = (String)list.get(position);
        top15Adapter.switchBuySell("買方 Top15".equals(text));
    }

    /**
     * Empties baseView and adds back the type row, day bar and scrollView, each keeping the
     * LayoutParams it was first added with and its current visibility. marboView is then detached
     * from its parent; when it has none, getParent() is null and the call throws, which the catch
     * absorbs. In candle mode the chart goes into baseView below a content-height scrollView.
     * Otherwise it fills marboLayout, resized from its initial scaled 250 to 350, while scrollView
     * takes full height. The numeric options are passed to ModelMarboView unchanged.
     */
    private void resetMarboView(boolean isCandleMode) {
        baseView.removeAllViews();
        baseView.addView(typeTabBarLayout);
        baseView.addView(dayTabBar);
        baseView.addView(scrollView);
        try {
            ((ViewGroup)marboView.getParent()).removeView(marboView);
        } catch (Exception e) {
            // marboView may not be attached to a parent yet
        }
        if (isCandleMode) {
            scrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            marboView.SetDisplayOptions(61);
            marboView.SetChartTypes(1);
            marboView.SetChartSlotTypes(new int[]{16,0x1000000});
            marboView.SetDetailListType(3);
            baseView.addView(marboView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            marboView.SetDisplayOptions(15);
            marboView.SetChartTypes(17);
            marboView.SetDetailListType(0);
            marboView.SetChartSlotTypes(new int[]{16});
            marboLayout.getLayoutParams().height = mResizeUtil.scaleX(350);
            marboLayout.addView(marboView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Set on both branches, after the mode-specific options.
        marboView.SetDefaultCandlesInView(61);
    }

    /**
     * Builds the whole view tree and must run once before setDateTime, resetTypeTabBarFocus or any
     * switchTo... method. Until a switch runs, the visible sections are the chip summary, the
     * Top15 tabs and the list. The date row, broker selector, chart container and buy/sell bar
     * stay hidden.
     */
    public void initView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setPadding(0, Utils.convertDpToPixel(8f, mContext), 0, 0);
        baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Vertical list divider. switchToChipPage sets its drawable before attaching it.
        dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayout.VERTICAL);
        // 功能 tabbar
        createTypeTabBarLayout();
        // 天數 tabbar
        createDayTabBarLayout();

        // 最後ScrollView
        scrollView = new NestedScrollView(mContext);
        // MATCH_PARENT gives the scroll area all the height below the two tab bars, and
        // setFillViewport stretches short content to fill it.
        baseView.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        scrollView.setFillViewport(true);

        scrollContentLayout = new LinearLayout(mContext);
        scrollContentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollContentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 籌碼派遣圖Layout
        createChipDataLayout();
        // 籌碼日期區間
        createDateLayout();
        // 券商tab
        createBrokerageLayout();

        // K線圖
        LinearLayout.LayoutParams marboParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mResizeUtil.scaleX(250));
        marboParams.setMargins(mResizeUtil.dp(5), 0, mResizeUtil.dp(0), 0);
        marboLayout = new LinearLayout(mContext);
        scrollContentLayout.addView(marboLayout, marboParams);
        // Shown by the PK and point pages, which also place marboView inside it through
        // resetMarboView(false).
        marboLayout.setVisibility(View.GONE);

        // 買賣盤
        createBuySellLayout();
        // 買賣方 tabbar + 買賣方 Top 15
        createTop15TableLayout();
    }

    /**
     * type must be one of typeList. For example, "分點" gives index 2. Any other string gives -1,
     * which reaches the tab bar first, after which typeList.get(-1) throws
     * IndexOutOfBoundsException and currentType is left unchanged.
     */
    public void resetTypeTabBarFocus(String type) {
        int position = typeList.indexOf(type);
        typeTabBar.setFocusIndex(position);
        currentType = typeList.get(position);
    }

    /**
     * The dialog does the date calculation; the two labels show the start and end dates in the
     * month-day form that the dialog returns. This needs initView to have run, because the dialog
     * is created there.
     */
    public void setDateTime(String date) {
        chipDateDialog.setDay(date);
        startDateText.setText(chipDateDialog.getStartDateMMdd());
        endDateText.setText(chipDateDialog.getEndDateMMdd());
    }

    /**
     * Chip page: summary, Top15 tabs and a one-column list. The layout manager and adapter are set
     * first, then setMode switches the holder type and reloads the rows. The divider is removed
     * before it is added because RecyclerView adds a decoration again on each add call. The chart
     * still moves into marboLayout, which stays hidden on this page.
     */
    public void switchToChipPage() {
        calendarImageView.setVisibility(View.INVISIBLE);
        brokerageLayout.setVisibility(View.GONE);
        dayTabBar.setVisibility(View.VISIBLE);

        chipLayout.setVisibility(View.VISIBLE);
        chipSellBuyView.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        marboLayout.setVisibility(View.GONE);

        top15SellBuyTabBar.setVisibility(View.VISIBLE);
        changeRecycleViewMode(true);
        top15Adapter.setMode("籌碼");

        // The cast requires line_divider to be a GradientDrawable. Its color is set to the theme
        // separator color each time this page opens.
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.line_divider);
        gradientDrawable.setColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表分隔線_c"));
        dividerItemDecoration.setDrawable(gradientDrawable);
        top15RecycleView.removeItemDecoration(dividerItemDecoration);
        top15RecycleView.addItemDecoration(dividerItemDecoration);
        top15RecycleView.setVisibility(View.VISIBLE);
        top15RecycleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        resetMarboView(false);
    }

    /**
     * Detail page: the day bar, chip summary, date row, chart container, buy/sell bar, Top15 tabs
     * and list are hidden, and the broker selector and calendar icon are shown.
     * resetMarboView(true) then places the chart directly in baseView below the scroll area.
     */
    public void switchToDetailPage() {
        calendarImageView.setVisibility(View.VISIBLE);
        brokerageLayout.setVisibility(View.VISIBLE);
        dayTabBar.setVisibility(View.GONE);

        chipLayout.setVisibility(View.GONE);
        chipSellBuyView.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        marboLayout.setVisibility(View.GONE);

        marboView.setVisibility(View.VISIBLE);

        top15SellBuyTabBar.setVisibility(View.GONE);
        top15RecycleView.setVisibility(View.GONE);
        resetMarboView(true);
    }

    /**
     * PK page: the buy/sell bar and chart container are shown, and the list becomes a two-column
     * grid without dividers. The Top15 tabs are hidden because PK rows show both sides together,
     * with even positions for buy and odd positions for sell.
     */
    public void switchToPKPage() {
        calendarImageView.setVisibility(View.INVISIBLE);
        brokerageLayout.setVisibility(View.GONE);
        dayTabBar.setVisibility(View.VISIBLE);

        chipLayout.setVisibility(View.GONE);
        chipSellBuyView.setVisibility(View.VISIBLE);

        dateLayout.setVisibility(View.GONE);
        marboLayout.setVisibility(View.VISIBLE);
        marboView.setVisibility(View.VISIBLE);

        top15SellBuyTabBar.setVisibility(View.GONE);

        changeRecycleViewMode(false);
        top15Adapter.setMode("PK");
        top15RecycleView.removeItemDecoration(dividerItemDecoration);
        top15RecycleView.setVisibility(View.VISIBLE);
        top15RecycleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        resetMarboView(false);
    }

    /**
     * Point page: the date row, chart container and Top15 tabs are shown, and the list is a single
     * column without dividers.
     */
    public void switchToPointPage() {
        calendarImageView.setVisibility(View.VISIBLE);
        brokerageLayout.setVisibility(View.GONE);
        dayTabBar.setVisibility(View.VISIBLE);

        chipLayout.setVisibility(View.GONE);
        chipSellBuyView.setVisibility(View.GONE);
        dateLayout.setVisibility(View.VISIBLE);
        marboLayout.setVisibility(View.VISIBLE);

        marboView.setVisibility(View.VISIBLE);

        top15SellBuyTabBar.setVisibility(View.VISIBLE);
        changeRecycleViewMode(true);
        top15Adapter.setMode("分點");
        top15RecycleView.removeItemDecoration(dividerItemDecoration);
        top15RecycleView.setVisibility(View.VISIBLE);
        // A point data row is 50dp (a 44dp line plus a 6dp percent bar). Sixteen of them give room
        // for the header slot plus fifteen entries, at a fixed height instead of WRAP_CONTENT.
        top15RecycleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50f, mContext) * 16));
        resetMarboView(false);
    }

    /**
     * Supplies the rows for all three list modes from one cached RFBuySellTop15. Each list starts
     * with null header slots. setMaxPiece and setTotalPiece only store scale values, which take
     * effect at the next bind, so call them before setBrokerageList or a mode or side change
     * reloads the rows.
     */
    public class Top15Adapter extends RecyclerView.Adapter {
        private RFBuySellTop15 mBuySellTop15;
        /**
         * Index 0 is the header slot once setBrokerageList has run; later entries are the current
         * side's brokers.
         */
        private List<RFBuySellTop15.ItemData> brokerageList = new ArrayList<>();
        /**
         * Indices 0 and 1 are the buy and sell header slots; the grid items from the source follow
         * them.
         */
        private List<RFBuySellTop15.ItemData> pkList = new ArrayList<>();
        /**
         * Compared against 籌碼, 分點 and PK. Changing it through setMode also reloads the rows.
         */
        private String mode = "籌碼";
        private boolean isBuyMode = true;
        /**
         * Scale for chip bars, in the raw units of ItemData.total: the bar percent is |total| /
         * max × 100.
         */
        private float buyMaxPiece = 0f;
        private float sellMaxPiece = 0f;
        /**
         * Scale for PK bars. getTotalPercent divides total by 1000 and floors it before dividing
         * by these values.
         */
        private float buyTotalPiece = 0f;
        private float sellTotalPiece = 0f;

        /**
         * Order matters. The detail page is shown first, then the tapped view takes the broker id
         * as its tag so itemClickListener can read it, and last the type tab focus and currentType
         * move to 分點明細. With no listener set, only the page and focus change.
         */
        private void goDetailPage(View v, String id){
            switchToDetailPage();
            v.setTag(id);
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }

            resetTypeTabBarFocus("分點明細");

        }

        // Entry points of Top15ClickListener.
        public static void dispatchBrokerClick0(Top15Adapter adapter, RFBuySellTop15.ItemData data, View v) {
            adapter.onBrokerClick0(data, v);
        }

        public static void dispatchBrokerClick1(Top15Adapter adapter, RFBuySellTop15.ItemData data, View v) {
            adapter.onBrokerClick1(data, v);
        }

        public static void dispatchBrokerClick2(Top15Adapter adapter, RFBuySellTop15.ItemData data, View v) {
            adapter.onBrokerClick2(data, v);
        }

        /**
         * All three row kinds take the same path into the detail page, using the row's broker_id.
         */
        private void onBrokerClick0(RFBuySellTop15.ItemData data, View v) {
            goDetailPage(v, data.broker_id);
        }

        private void onBrokerClick1(RFBuySellTop15.ItemData data, View v) {
            goDetailPage(v, data.broker_id);
        }

        private void onBrokerClick2(RFBuySellTop15.ItemData data, View v) {
            goDetailPage(v, data.broker_id);
        }

        /**
         * PK mode counts pkList, including its two header slots, and every other mode counts
         * brokerageList with its one header slot. After the first setBrokerageList the count is
         * therefore at least two or one even with no data; before it, both lists are empty and the
         * count is 0.
         */
        @Override
        public int getItemCount() {
            if (PK.equals(mode)) {
                return pkList.size();
            } else {
                return brokerageList.size();
            }
        }

        /**
         * All rows share one view type, so onCreateViewHolder builds holders according to the
         * mode. The instanceof checks bind chip or point rows according to the holder actually
         * passed in.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (PK.equals(mode)) {
                // Odd positions form the right grid column, so their right-edge line is hidden;
                // the left column keeps it as the divider between the pair.
                if (position % 2 == 1) {
                    ((PKTop15ViewHolder) holder).line.setVisibility(View.GONE);
                } else {
                    ((PKTop15ViewHolder) holder).line.setVisibility(View.VISIBLE);
                }
                // Positions 0 and 1 are the buy and sell headers on the first grid row. They get
                // no click, hide the side line and show the topline instead.
                if (position < 2) {
                    ((PKTop15ViewHolder) holder).createTitle(position);
                    ((PKTop15ViewHolder) holder).line.setVisibility(View.GONE);
                    ((PKTop15ViewHolder) holder).topline.setVisibility(View.VISIBLE);
                    // The listener is cleared because a recycled holder may still carry a broker
                    // click from an earlier data row.
                    holder.itemView.setOnClickListener(null);
                } else {
                    ((PKTop15ViewHolder) holder).topline.setVisibility(View.GONE);
                    RFBuySellTop15.ItemData data = pkList.get(position);
                    ((PKTop15ViewHolder) holder).binding(position, data);
                    // A null data entry is bound as an empty cell and gets no click listener.
                    holder.itemView.setOnClickListener(data != null ? v -> onBrokerClick0(data, v) : null);
                }
            } else {
                // Position 0 is the header slot. Header and data rows reuse the same holders, so
                // each path resets what the other path changed.
                if (position < 1) {
                    holder.itemView.setOnClickListener(null);
                    if (holder instanceof ChipTop15ViewHolder)
                        ((ChipTop15ViewHolder) holder).createTitle();
                    else if (holder instanceof PointTop15ViewHolder)
                        ((PointTop15ViewHolder) holder).createTitle();
                } else {
                    // Entries after position 0 come from safeGetList for the side that was current
                    // at the last reload.
                    RFBuySellTop15.ItemData data = brokerageList.get(position);
                    if (holder instanceof ChipTop15ViewHolder) {
                        ((ChipTop15ViewHolder)holder).binding(isBuyMode, data);
                        holder.itemView.setOnClickListener(v -> onBrokerClick1(data, v));
                    } else if (holder instanceof PointTop15ViewHolder) {
                        ((PointTop15ViewHolder)holder).binding(data);
                        holder.itemView.setOnClickListener(v -> onBrokerClick2(data, v));
                    }
                }
            }
        }
        /**
         * Chooses the row class from the current mode. A PK holder also gets topline, appended
         * after the row that its initView added, so it sits below the row content.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (籌碼.equals(mode)) {
                return new ChipTop15ViewHolder(new LinearLayout(mContext));
            } else if (分點.equals(mode)) {
                return new PointTop15ViewHolder(new LinearLayout(mContext));
            } else if (PK.equals(mode)) {
                LinearLayout v = new LinearLayout(mContext);
                PKTop15ViewHolder holder = new PKTop15ViewHolder(v);
                holder.topline = new View(mContext);
                holder.topline.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表分隔線_c"));
                LinearLayout.LayoutParams topLineParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.convertDpToPixel(1f, mContext));
                v.addView(holder.topline, topLineParam);
                return holder;
            } else {
                return null;
            }
        }
        /**
         * Chip row: broker name, a percent bar with the lot count, and the average price, each
         * taking a third of the width through weight 1.
         */
        public class ChipTop15ViewHolder extends RecyclerView.ViewHolder{
            private LinearLayout bgLayout;
            private TextView column1;
            private ChipPercentView column2;
            private TextView column3;
            public ChipTop15ViewHolder(@NonNull View itemView) {
                super(itemView);
                bgLayout = (LinearLayout) itemView;
                initView(bgLayout);
            }

            /**
             * Reads the outer isBuyMode, not the isBuy argument of binding. A null price for that
             * side gives 0, as in point mode; other text must parse as a float.
             */
            private float getAvgPrice(RFBuySellTop15.ItemData itemData) {
                if (isBuyMode) {
                    return itemData.buy_avg_price != null ? Float.parseFloat(itemData.buy_avg_price) : 0f;
                }
                return itemData.sell_avg_price != null ? Float.parseFloat(itemData.sell_avg_price) : 0f;
            }

            /**
             * Scales the absolute raw total against maxSize; for example, "-25300" with maxSize
             * 50600 gives 50. Text that fails to parse gives 0.
             */
            private float getMaxPercent(String piece, float maxSize) {
                try {
                    return Math.abs(Float.parseFloat(piece)) / maxSize * 100f;
                } catch (Exception e) {
                    return 0f;
                }
            }

            /**
             * Whole lots from the raw total: the absolute value, then integer division by 1000, so
             * "-25300" gives "25". Null or non-integer text such as "1.5" gives an empty string,
             * and the row then shows only 張.
             */
            private String getPieces(String totai) {
                String result = "";
                try {
                    result += String.valueOf(Math.abs(Integer.parseInt(totai)) / 1000);
                } catch (Exception e) {
                    // not a number: show nothing
                }
                return result;
            }

            /**
             * Sets the row to 44dp with 10dp side margins and builds the three columns. Only the
             * bar column is 25dp high, centered vertically.
             */
            private void initView(LinearLayout base) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(44f, mContext));
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(Utils.convertDpToPixel(10f, mContext), 0, Utils.convertDpToPixel(10f, mContext), 0);

                base.setOrientation(LinearLayout.HORIZONTAL);
                base.setLayoutParams(params);

                LinearLayout.LayoutParams column1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                column1Param.weight = 1;
                column1Param.gravity = Gravity.CENTER_VERTICAL;

                column1 = new TextView(mContext);
                column1.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表內容文字_c"));
                column1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                column1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                ModelSetting.Style.setBoldText(column1);
                base.addView(column1, column1Param);

                LinearLayout.LayoutParams column2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(25f, mContext));
                column2Param.weight = 1;
                column2Param.gravity = Gravity.CENTER_VERTICAL;
                column2 = new ChipPercentView(mContext);
                column2.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表張數文字_c"));
                base.addView(column2, column2Param);

                LinearLayout.LayoutParams column3Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                column3Param.weight = 1;
                column3Param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                column3 = new TextView(mContext);
                column3.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表內容文字_c"));
                column3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                column3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                column3.setTypeface(Typeface.DEFAULT_BOLD);
                base.addView(column3, column3Param);
            }

            /**
             * Undoes every change that createTitle makes to a recycled holder: the 44dp height,
             * the empty background, the visible bar and the content text colors. isBuy chooses the
             * bar color and which max value scales it, while the price column follows the
             * adapter's isBuyMode.
             */
            public void binding(boolean isBuy, RFBuySellTop15.ItemData item) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(44f, mContext));
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(Utils.convertDpToPixel(10f, mContext), 0, Utils.convertDpToPixel(10f, mContext), 0);
                bgLayout.setLayoutParams(params);

                bgLayout.setBackground(null);
                column1.setText(item.broker_name);
                column1.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表內容文字_c"));
                column2.setBgColor(isBuy ? resource.color漲() : resource.color跌());
                column2.setVisibility(View.VISIBLE);
                column2.setPercent(getMaxPercent(item.total, isBuy ? buyMaxPiece : sellMaxPiece));
                column2.setValue(String.format("%s張", getPieces(item.total)));
                column3.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表內容文字_c"));
                column3.setText(String.format("%.2f", getAvgPrice(item)));
            }

            /**
             * Header row: 36dp high with the themed background. The bar is INVISIBLE rather than
             * GONE, so the name and price columns keep their thirds of the width.
             */
            public void createTitle() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(Utils.convertDpToPixel(10f, mContext), 0, Utils.convertDpToPixel(10f, mContext), 0);
                bgLayout.setLayoutParams(params);
                bgLayout.setBackground(ModelSetting.Factory.getDrawable("個股籌碼_籌碼列表標題背景_d"));
                column2.setVisibility(View.INVISIBLE);
                column1.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表標題文字_c"));
                column3.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表標題文字_c"));
                column1.setTypeface(Typeface.DEFAULT_BOLD);
                column3.setTypeface(Typeface.DEFAULT_BOLD);
                column1.setText("券商");
                column3.setText("均價");
            }
        }

        /**
         * Point row: a 44dp line of name, arrow, buy, sell and net columns above a 6dp
         * PercentView, so a data row is 50dp tall.
         */
        public class PointTop15ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView buyText;
            private TextView sellText;
            private TextView sellBuyText;
            private PercentView percentView;
            private ImageView imageView;
            private LinearLayout bgLayout;
            private LinearLayout row1Layout;
            public PointTop15ViewHolder(@NonNull View itemView) {
                super(itemView);
                bgLayout = (LinearLayout) itemView;
                initView(bgLayout);
            }

            @SuppressLint("SetTextI18n")
            public void binding(RFBuySellTop15.ItemData itemData) {
                try {
                    percentView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(44f, mContext));
                    rowParams.setMargins(Utils.convertDpToPixel(5f, mContext), 0, Utils.convertDpToPixel(5f, mContext), 0);
                    row1Layout.setLayoutParams(rowParams);
                    imageView.setVisibility(View.VISIBLE);
                    bgLayout.setBackground(null);
                    float sellText = Integer.parseInt(itemData.sell_volume) / 1000;
                    float buyText = Integer.parseInt(itemData.buy_volume) / 1000;
                    nameText.setText(itemData.broker_name);
                    nameText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表內容文字_c"));
                    this.sellText.setText(String.format("%s\n(%.2f)", (int)sellText, itemData.sell_avg_price != null ? Float.parseFloat(itemData.sell_avg_price) : 0));
                    this.sellText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表內容文字_c"));
                    this.sellText.setTypeface(Typeface.DEFAULT_BOLD);

                    this.buyText.setText(String.format("%s\n(%.2f)", (int)buyText, itemData.buy_avg_price != null ? Float.parseFloat(itemData.buy_avg_price) : 0));
                    this.buyText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表內容文字_c"));
                    this.buyText.setTypeface(Typeface.DEFAULT_BOLD);
                    this.sellBuyText.setText(String.valueOf(Integer.parseInt(itemData.total)/1000 ));
                    this.sellBuyText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表內容文字_c"));
                    this.sellBuyText.setTypeface(Typeface.DEFAULT_BOLD);
                    percentView.setValue(buyText / (sellText + buyText) * 100f);
                    // The net cell color follows the adapter's buy/sell side, not the sign of
                    // total.
                    this.sellBuyText.setTextColor(isBuyMode ? resource.color漲() : resource.color跌());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @SuppressLint("SetTextI18n")
            public void createTitle() {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
                params1.setMargins(Utils.convertDpToPixel(5f, mContext), 0, Utils.convertDpToPixel(5f, mContext), 0);
                row1Layout.setLayoutParams(params1);
                bgLayout.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表標題背景色_c"));
                nameText.setText("券商");
                nameText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表標題文字_c"));

                sellText.setText("賣張(均價)");
                sellText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表標題文字_c"));
                imageView.setVisibility(View.INVISIBLE);
                buyText.setText("買張(均價)");
                buyText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表標題文字_c"));
                sellBuyText.setText(isBuyMode ? "買超張" : "賣超張");
                sellBuyText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表標題文字_c"));
                percentView.setVisibility(View.GONE);
            }

            /**
             * Built once per holder. binding and createTitle afterwards only change sizes, texts,
             * colors and visibility of these views.
             */
            private void initView(LinearLayout headLayout) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                headLayout.setOrientation(LinearLayout.VERTICAL);
                headLayout.setLayoutParams(params);

                LinearLayout.LayoutParams row1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(44f, mContext));
                row1Params.setMargins(Utils.convertDpToPixel(5f, mContext), 0, Utils.convertDpToPixel(5f, mContext), 0);
                row1Layout = new LinearLayout(mContext);
                row1Layout.setOrientation(LinearLayout.HORIZONTAL);
                headLayout.addView(row1Layout, row1Params);

                LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                columnParams.weight = 1;

                nameText = new TextView(mContext);
                nameText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表內容文字_c"));
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nameText.setGravity(Gravity.CENTER_VERTICAL);
                row1Layout.addView(nameText, columnParams);
                ModelSetting.Style.setBoldText(nameText);

                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(20f, mContext), Utils.convertDpToPixel(20f, mContext));
                imageParams.gravity = Gravity.CENTER;
                imageView = new ImageView(mContext);
                imageView.setImageResource(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表箭頭_m"));
                row1Layout.addView(imageView, imageParams);

                buyText = new TextView(mContext);
                buyText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表內容文字_c"));
                buyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                buyText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                row1Layout.addView(buyText, columnParams);
                ModelSetting.Style.setBoldText(buyText);

                sellText = new TextView(mContext);
                sellText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表內容文字_c"));
                sellText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                sellText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                row1Layout.addView(sellText, columnParams);
                ModelSetting.Style.setBoldText(sellText);

                LinearLayout.LayoutParams sellBuyParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(70f, mContext), LinearLayout.LayoutParams.MATCH_PARENT);
                sellBuyParams.gravity = Gravity.CENTER;
                sellBuyText = new TextView(mContext);
                sellBuyText.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點列表內容文字_c"));
                sellBuyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                sellBuyText.setGravity(Gravity.CENTER);
                row1Layout.addView(sellBuyText, sellBuyParams);
                ModelSetting.Style.setBoldText(sellBuyText);

                LinearLayout.LayoutParams row2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(6f, mContext));
                percentView = new PercentView(mContext);
                // The up and down theme colors are given once here; binding only supplies the
                // value.
                percentView.setBackgroundColor(resource.color漲(), resource.color跌());
                headLayout.addView(percentView, row2Params);
            }
        }

        /**
         * PK grid cell: a percent bar and a broker name side by side, a 1dp vertical line at the
         * right end used as the column divider, and the topline added by onCreateViewHolder.
         */
        public class PKTop15ViewHolder extends RecyclerView.ViewHolder {
            private View topline;
            private View line;
            private ChipPercentView column1;
            private TextView column2;

            public PKTop15ViewHolder(@NonNull View itemView) {
                super(itemView);
                initView((LinearLayout) itemView);
            }

            /**
             * Converts the raw total to lots (absolute value, divided by 1000, floored) as a
             * percent of totalPieces, cut to at most two decimals by DecimalFormat. For example,
             * "-12345" with 200 gives 12 lots and 6.0. A parse failure gives 0.
             */
            private float getTotalPercent(String pieces, float totalPieces) {
                try {
                    float temp_total = Math.abs(Float.parseFloat(pieces) / 1000f);
                    float total = (float) Math.floor(temp_total);
                    DecimalFormat df = new DecimalFormat("##.##");
                    return Float.parseFloat(df.format((total / totalPieces) * 100f));
                } catch (Exception e) {
                    return 0f;
                }
            }

            private void initView(LinearLayout base) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(41f, mContext));
                base.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(35f, mContext));
                LinearLayout viewHidden = new LinearLayout(mContext);
                rowParams.gravity = Gravity.CENTER_VERTICAL;
                viewHidden.setOrientation(LinearLayout.HORIZONTAL);
                viewHidden.setLayoutParams(rowParams);

                LinearLayout.LayoutParams columnParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                columnParams1.setMargins(Utils.convertDpToPixel(5f, mContext),  Utils.convertDpToPixel(5f, mContext), 0,  Utils.convertDpToPixel(5f, mContext));
                columnParams1.weight = 1.0f;
                columnParams1.gravity = Gravity.CENTER_VERTICAL;
                column1 = new ChipPercentView(mContext);
                viewHidden.addView(column1, columnParams1);

                LinearLayout.LayoutParams columnParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                columnParams2.setMargins(Utils.convertDpToPixel(5f, mContext), Utils.convertDpToPixel(5f, mContext), Utils.convertDpToPixel(5f, mContext), Utils.convertDpToPixel(5f, mContext));
                columnParams2.weight = 1;
                columnParams2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                column2 = new TextView(mContext);
                column2.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_PK列表內容文字_c"));
                column2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                column2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                viewHidden.addView(column2, columnParams2);
                ModelSetting.Style.setMiddleBoldText(column2);

                line = new View(mContext);
                line.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股籌碼_籌碼列表分隔線_c"));
                LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(1f, mContext), LinearLayout.LayoutParams.MATCH_PARENT);
                borderParams.leftMargin = Utils.convertDpToPixel(5f, mContext);
                borderParams.gravity = Gravity.END;
                viewHidden.addView(line, borderParams);

                base.addView(viewHidden, params);
            }

            /**
             * A null entry shows a zero bar with empty text and a blank name. Otherwise even
             * positions are left-column buy cells, scaled by buyTotalPiece and colored up, and odd
             * positions are sell cells, scaled by sellTotalPiece and colored down. The bar value
             * is also shown as two-decimal text. Visibility and gravity are reset because a
             * recycled holder may have been a header.
             */
            public void binding(int position, RFBuySellTop15.ItemData itemData) {
                if (itemData == null) {
                    column1.setVisibility(View.VISIBLE);
                    column1.setPercent(0f);
                    column1.setValue("");
                    column2.setText(null);
                } else {
                    column1.setVisibility(View.VISIBLE);
                    column1.setBgColor(position % 2 == 0 ? resource.color漲() : resource.color跌());
                    column1.setTextColor(ModelSetting.Factory.getImageOrColor(position % 2 == 0 ? "個股籌碼_PK列表長條圖漲內容文字_c" : "個股籌碼_PK列表長條圖跌內容文字_c"));
                    float value = getTotalPercent(itemData.total, position % 2 == 0 ? buyTotalPiece : sellTotalPiece);
                    column1.setPercent(value);
                    column1.setValue(String.format("%.2f", value));
                    column2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    column2.setText(itemData.broker_name);
                    column2.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_PK列表內容文字_c"));
                }
            }

            /**
             * Header cells: the bar is hidden and the name column carries the heading. Position 0
             * gets the buy heading, left-aligned in the up color; position 1 gets the sell
             * heading, right-aligned in the down color. Other positions change nothing.
             */
            public void createTitle(int position) {
                if (position == 0) {
                    column1.setVisibility(View.GONE);
                    column2.setText("買方前15大分點");
                    column2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    column2.setTextColor(resource.color漲());
                } else if (position == 1) {
                    column1.setVisibility(View.GONE);
                    column2.setText("賣方前15大分點");
                    column2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    column2.setTextColor(resource.color跌());
                }
            }
        }

        /**
         * Caches the source for later mode or side changes, then refills both lists: the current
         * side for chip and point rows, and the grid items for PK. The header nulls are inserted
         * at index 0 after the data, so a null source leaves [null] and [null, null]. Every call
         * notifies a full data change.
         */
        public void setBrokerageList(RFBuySellTop15 buySellTop15) {
            this.mBuySellTop15 = buySellTop15;
            brokerageList.clear();
            pkList.clear();
            if (buySellTop15 != null) {
                brokerageList.addAll(buySellTop15.safeGetList(isBuyMode));
                pkList.addAll(buySellTop15.getGridItems());
            }
            brokerageList.add(0, null);
            pkList.add(0, null);
            pkList.add(0, null);

            notifyDataSetChanged();
        }

        /**
         * Only stored here; the bars pick it up at their next bind.
         */
        public void setMaxPiece(boolean isBuy, float piece) {
            if (isBuy) {
                this.buyMaxPiece = piece;
            } else {
                this.sellMaxPiece = piece;
            }
        }

        /**
         * Reloads the rows from the cached data so the item count and new holders follow the new
         * mode.
         */
        public void setMode(String mode) {
            this.mode = mode;
            setBrokerageList(mBuySellTop15);
        }

        public void setTotalPiece(boolean isBuy, float piece) {
            if (isBuy) {
                this.buyTotalPiece = piece;
            } else {
                this.sellTotalPiece = piece;
            }
        }

        /**
         * Reloads brokerageList from the other side of the cached data. pkList is refilled too,
         * but its contents do not depend on the side.
         */
        public void switchBuySell(boolean isBuy) {
            isBuyMode = isBuy;
            setBrokerageList(mBuySellTop15);
        }
    }
}
