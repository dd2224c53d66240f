/*
 * Builds a stock panel as a vertical stack inside baseView: a row of toggle tags, a MajorChart, a
 * three-tab bar, a five-column header and a RecyclerView table. Tag clicks and tab selections both
 * end by copying the tags' enable flags onto the chart's show flags and asking for a redraw, so
 * the chart and the tag colors stay in step. setList feeds two consumers from one list. The table
 * gets up to the first 30 entries, and the chart gets one entry per quote date, aligned to owlData
 * after both lists are reversed. initView must run before setList, release or any click, since
 * those all use the views it creates.
 */
package com.talrevex.basechart.view.major;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.chart.item.MajorData;
import com.talrevex.chart.setting.enums.ChartResKey;
import com.talrevex.chart.view.major.MajorChart;
import com.talrevex.starwave_meta.params.RFOwlData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the tags, chart and adapter in fields so the click, tab and data methods work on the same
 * instances that initView created.
 */
@SuppressLint("ViewConstructor") public class MajorLayoutHolder extends BaseLinearLayout {
    //global layout
    private MajorTagView priceTag;
    private MajorTagView fiveChipTag;
    private MajorTagView twentyChipTag;
    /**
     * These two bar tags share one listener and always carry the same enable state, since both are
     * set from the chart's bar status after each click.
     */
    private MajorTagView majorSellBuyChipTag;
    private MajorTagView sellBuyCountsChipTag;

    private MajorChart majorChart;

    private ModelTabBar majorTabBar;

    /**
     * The labels double as keys: resetTagView compares a label against positions 0, 1 and 2 to
     * pick visibility and chart mode, so reordering or renaming entries changes which mode each
     * tab selects.
     */
    private List<String> tabBarList = new ArrayList<>(Arrays.asList("籌碼集中度", "主力買賣超", "買賣家數差"));

    /**
     * Set in createRecycleView; setList and release write its list directly.
     */
    private MajorAdapter adapter;

    public MajorLayoutHolder(Context context) {
        super(context, ResourceTag.個股主力);
    }

    /**
     * Attached to the price tag and both concentration tags in createTagLayout.
     */
    private View.OnClickListener tagClickListener = new LayoutClickListener(this, 0);

    // Entry points of LayoutClickListener and of the tab bar dispatcher.
    public static void onTagClick(MajorLayoutHolder holder, View v) {
        holder.onTagClick(v);
    }

    public static void onBarTagClick(MajorLayoutHolder holder, View v) {
        holder.onBarTagClick(v);
    }

    private void onTagClick(View v) {
        // v must be a MajorTagView; any other view throws ClassCastException at this cast.
        MajorTagView view = (MajorTagView) v;
        view.click();

        // All three flags are copied, not only the clicked one, so the chart matches every tag
        // whichever one was toggled.
        majorChart.showPriceLine = priceTag.enable;
        majorChart.showFiveDayLine = fiveChipTag.enable;
        majorChart.showTwentyDayLine = twentyChipTag.enable;
        majorChart.postInvalidate();
    }

    /**
     * Attached to both bar tags, so clicking either one flips the same chart status.
     */
    private View.OnClickListener barTagClickListener = new LayoutClickListener(this, 1);

    private void onBarTagClick(View v) {
        // Flips the chart's status rather than the clicked tag's. Both bar tags are then set from
        // the new status, so after two clicks on either tag both are back where they started.
        majorChart.barChartStatus = !majorChart.barChartStatus;
        majorChart.postInvalidate();
        majorSellBuyChipTag.setEnable(majorChart.getBarChartStatus());
        sellBuyCountsChipTag.setEnable(majorChart.getBarChartStatus());
    }

    public void initView() {
        // Children are added to baseView top to bottom in the call order below, so that order is
        // the on-screen order: tags, chart, tab bar, header, table.
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The tags and chart must exist before any tab selection, because resetTagView
        // dereferences both.
        createTagLayout();
        createMajorChart();
        createTabBar();
        createHeader();
        createRecycleView();
    }

    private void createTagLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40f, mContext));

        LinearLayout tagLayout = new LinearLayout(mContext);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        baseView.addView(tagLayout, layoutParams);

        {
            // One LayoutParams object is shared by all five tags, giving each the same 10dp left
            // gap inside the 40dp row.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(Utils.convertDpToPixel(10f, mContext), 0, 0, 0);

            priceTag = new MajorTagView(mContext, "股價", resource.color主力股價線(), false);
            priceTag.setOnClickListener(tagClickListener);
            tagLayout.addView(priceTag, p);

            fiveChipTag = new MajorTagView(mContext, "5日籌碼集中度", resource.color5日籌碼集中線(), false);
            fiveChipTag.setOnClickListener(tagClickListener);
            tagLayout.addView(fiveChipTag, p);

            twentyChipTag = new MajorTagView(mContext, "20日籌碼集中度", resource.color20日籌碼集中線(), false);
            twentyChipTag.setOnClickListener(tagClickListener);
            tagLayout.addView(twentyChipTag, p);

            // The bar tags pass color 0 with isSellBuy true, so their swatches show the rise and
            // fall colors instead of a line color.
            majorSellBuyChipTag = new MajorTagView(mContext, "主力買賣超", 0, true);
            majorSellBuyChipTag.setOnClickListener(barTagClickListener);
            tagLayout.addView(majorSellBuyChipTag, p);

            sellBuyCountsChipTag = new MajorTagView(mContext, "買賣家數差", 0, true);
            sellBuyCountsChipTag.setOnClickListener(barTagClickListener);
            tagLayout.addView(sellBuyCountsChipTag, p);
        }
        // Hidden at start, which matches tab 0's visibility rule in resetTagView where only the
        // concentration tags and the price tag show.
        majorSellBuyChipTag.setVisibility(View.GONE);
        sellBuyCountsChipTag.setVisibility(View.GONE);
    }

    private void createMajorChart() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(180f, mContext));

        // The chart is a fixed 180dp tall with a 10dp right margin.
        layoutParams.setMargins(0, 0, Utils.convertDpToPixel(10f, mContext), 0);
        // Pushes the colors into ChartResKey before the chart object is created, so they are
        // already set when it is built.
        initChartView();
        majorChart = new MajorChart(mContext);
        majorChart.setClickable(true);
        baseView.addView(majorChart, layoutParams);
    }

    private void initChartView() {
        ChartResKey.setter("colorCode查價資訊標題", resource.colorCode查價資訊標題());
        ChartResKey.setter("color5日籌碼集中線", resource.color5日籌碼集中線());
        ChartResKey.setter("color20日籌碼集中線", resource.color20日籌碼集中線());
        ChartResKey.setter("color主力股價線", resource.color主力股價線());
        ChartResKey.setter("個股主力_查價資訊標題_文字", ModelSetting.Factory.getImageOrColor("個股主力_查價資訊標題文字_c"));
    }

    private void createTabBar() {
        // The cast requires the object stored under this key to be a TabBarSetting; anything else
        // throws ClassCastException.
        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("個股主力_功能TabBar設定_o");

        // The two overrides set the focused and unfocused tab text colors from app color
        // resources.
        majorTabBar = new ModelTabBar(mContext, tabBarSetting) {
            @Override public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.major_tabbar_nonFocus));
            }

            @Override public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.major_tabbar_focus));
            }
        };

        // Selections are forwarded to onTabSelected, which uses only the index.
        majorTabBar.setDataSource(tabBarList, (textView, index, event, p) -> onTabSelected(textView, index, event, p), 0);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(36f, mContext));
        p.gravity = Gravity.CENTER;
        majorTabBar.setShowType(2);
        majorTabBar.showDivider();
        majorTabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.major_tabbar_bg));

        baseView.addView(majorTabBar, p);
    }

    public void onTabSelected(TextView textView, int index, MotionEvent event, int p) {
        // The index is mapped back to its label so resetTagView can compare labels. An index
        // outside 0..2 throws IndexOutOfBoundsException from get.
        resetTagView(tabBarList.get(index));
    }

    private void resetTagView(String type) {
        // The price tag is never hidden. Tab 0 shows both concentration tags, tab 1 only the major
        // buy/sell tag, and tab 2 only the count-difference tag.
        fiveChipTag.setVisibility(type.equals(tabBarList.get(0)) ? View.VISIBLE : View.GONE);
        twentyChipTag.setVisibility(type.equals(tabBarList.get(0)) ? View.VISIBLE : View.GONE);
        majorSellBuyChipTag.setVisibility(type.equals(tabBarList.get(1)) ? View.VISIBLE : View.GONE);
        sellBuyCountsChipTag.setVisibility(type.equals(tabBarList.get(2)) ? View.VISIBLE : View.GONE);

        // A label that matches none of the three leaves the chart's mode unchanged.
        if (type.equals(tabBarList.get(0))) {
            majorChart.setMode(MajorChart.MajorType.ChipPercentMode);
        } else if (type.equals(tabBarList.get(1))) {
            majorChart.setMode(MajorChart.MajorType.MajorSellBuyMode);
        } else if (type.equals(tabBarList.get(2))) {
            majorChart.setMode(MajorChart.MajorType.SellBuyCountsMode);
        }

        // Hidden tags keep their enable state, so a concentration line turned off on tab 0 is
        // still off when that tab is chosen again; the flags are copied again after every mode
        // change.
        majorChart.showPriceLine = priceTag.enable;
        majorChart.showFiveDayLine = fiveChipTag.enable;
        majorChart.showTwentyDayLine = twentyChipTag.enable;
        majorChart.postInvalidate();
    }

    private void createHeader() {
        // The 48dp header's five columns, each weight 1, line up with the five cells of every
        // table row in the same order: date, buy/sell, count difference, 5-day and 20-day
        // concentration.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(48f, mContext));
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout headerLayout = new LinearLayout(mContext);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股主力_標題背景色_c"));
        baseView.addView(headerLayout, layoutParams);
        // Two labels contain a newline so they wrap onto two lines within their equal-width
        // column.
        for (String headerStr : new ArrayList<>(Arrays.asList("日期", "買賣超", "家數差", "5日籌碼\n集中度%", "20日籌碼\n集中度%"))) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER;
            p.weight = 1;
            TextView textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(ModelSetting.Factory.getImageOrColor("個股主力_標題文字_c"));
            textView.setGravity(Gravity.CENTER);
            textView.setText(headerStr);
            headerLayout.addView(textView, p);
            ModelSetting.Style.setBoldText(textView);
        }
    }

    private void createRecycleView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.major_divider));
        RecyclerView recycleView = new RecyclerView(mContext);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.addItemDecoration(itemDecoration);
        // The adapter alone holds the table data; setList and release refill or replace its list
        // directly.
        adapter = new MajorAdapter();
        recycleView.setAdapter(adapter);
        // MATCH_PARENT height inside the vertical layout lets the table take the space remaining
        // below the header.
        baseView.addView(recycleView, layoutParams);
    }

    public void release() {
        // Only the table is emptied; the chart's data fields are left as they are and just
        // redrawn.
        majorChart.postInvalidate();
        // A new empty list replaces the old one instead of clearing it, so the previous list
        // object is not modified.
        adapter.majorDataList = new ArrayList<>();
        adapter.notifyDataSetChanged();
    }

    public void setList(List<MajorData> majorDataList, RFOwlData owlData) {
        // The table list is refilled in place with at most the first 30 entries in the caller's
        // order. For example, a 45-entry list shows entries 0 to 29, and a 10-entry list shows all
        // 10.
        adapter.majorDataList.clear();

        for (int i = 0; i < 30 && i < majorDataList.size(); i++) {
            adapter.majorDataList.add(majorDataList.get(i));
        }
        adapter.notifyDataSetChanged();

        int barSpacing = majorChart.barSpacing;
        try {
            // Both lists are reversed in place, so the caller's objects stay reversed after the
            // call. The table was already filled above, so it keeps the original order while the
            // chart gets the reversed one.
            Collections.reverse(majorDataList);
            Collections.reverse(owlData.getData());
            majorChart.owlData = owlData;

            // The chart's own list is cleared and refilled, not replaced.
            ArrayList<MajorData> chartDataList = majorChart.majorDataList;
            chartDataList.clear();
            // one entry per quote date; dates without major data get an empty entry
            for (int i = 0; i < owlData.getData().size(); i++) {
                String date = owlData.getDate(i);
                MajorData matched = null;
                Iterator<MajorData> iterator = majorDataList.iterator();
                // Linear search in which the first entry with an equal date wins, so later
                // duplicates are ignored. The cost grows as quote days times major entries.
                while (iterator.hasNext()) {
                    MajorData item = iterator.next();
                    if (item.date.equals(date)) {
                        matched = item;
                        break;
                    }
                }
                // A placeholder that carries only the date keeps the chart list the same length
                // and index order as owlData's quote list.
                if (matched == null) {
                    matched = new MajorData();
                    matched.date = date;
                }
                // After the clear, inserting at i appends, so index i matches owlData.getDate(i).
                chartDataList.add(i, matched);
            }

            // as many bars as fit the plot width, rounded up to whole bars
            int count = majorChart.visibleCount = (int) Math.ceil((majorChart.plotRight - majorChart.plotLeft) / barSpacing);
            // plotRight is rebuilt from plotLeft so the plot spans exactly count bars. For
            // example, left 10, right 90 and spacing 20 give 4 bars, and right stays 90.
            majorChart.plotRight = majorChart.plotLeft + count * barSpacing;
            // The window starts so that the newest bar is the last one drawn.
            majorChart.startIndex = chartDataList.size() - majorChart.visibleCount;
        } catch (Exception e) {
            // Any failure in the block, such as a null owlData, is only logged. The table update
            // has already happened, and the chart is still asked to redraw.
            e.printStackTrace();
        }
        majorChart.postInvalidate();
    }

    /**
     * A clickable legend made of two colored swatches and a label, with an enable flag that the
     * holder reads directly and copies onto the chart; enable starts true.
     */
    public class MajorTagView extends BaseLinearLayout {
        private boolean enable = true;
        private String tagName;
        private int tagColor;
        private boolean isSellBuy;
        private View view;
        private View view2;

        public MajorTagView(Context mContext, String tagName, @ColorInt int color, boolean isSellBuy) {
            super(mContext);
            this.tagName = tagName;
            this.tagColor = color;
            this.isSellBuy = isSellBuy;
            initView();
        }

        private void initView() {
            // The label is stored as baseView's view tag.
            baseView.setTag(tagName);

            baseView.setOrientation(LinearLayout.HORIZONTAL);
            baseView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Two 7x14dp swatches sit side by side. Line tags paint both in one color, and bar
            // tags paint one in the rise color and one in the fall color.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(7f, mContext), Utils.convertDpToPixel(14f, mContext));
            layoutParams.gravity = Gravity.CENTER;

            view = new View(mContext);
            view.setBackgroundColor(isSellBuy ? resource.color漲() : tagColor);
            baseView.addView(view, layoutParams);

            view2 = new View(mContext);
            view2.setBackgroundColor(isSellBuy ? resource.color跌() : tagColor);
            baseView.addView(view2, layoutParams);

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(Utils.convertDpToPixel(5f, mContext), 0, 0, 0);

            TextView textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(tagName);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setIncludeFontPadding(false);
            // Color.parseColor throws IllegalArgumentException if the resource string is not a
            // valid color code.
            textView.setTextColor(Color.parseColor(resource.colorCode查價資訊標題()));
            textView.setLayoutParams(p);
            baseView.addView(textView, p);
            ModelSetting.Style.setBoldText(textView);
        }

        /**
         * Flips enable and repaints: a disabled tag turns both swatches gray, and an enabled one
         * gets its original colors back.
         */
        public void click() {
            enable = !enable;

            if (enable) {
                view.setBackgroundColor(isSellBuy ? resource.color漲() : tagColor);
                view2.setBackgroundColor(isSellBuy ? resource.color跌() : tagColor);
            } else {
                view.setBackgroundColor(resource.color內外盤灰());
                view2.setBackgroundColor(resource.color內外盤灰());
            }
        }

        /**
         * Does the same repaint as click but with an explicit state, which lets both bar tags
         * follow the chart's bar status.
         */
        public void setEnable(boolean enable) {
            this.enable = enable;

            if (enable) {
                view.setBackgroundColor(isSellBuy ? resource.color漲() : tagColor);
                view2.setBackgroundColor(isSellBuy ? resource.color跌() : tagColor);
            } else {
                view.setBackgroundColor(resource.color內外盤灰());
                view2.setBackgroundColor(resource.color內外盤灰());
            }
        }
    }

    /**
     * Renders table rows from majorDataList, which setList refills and release replaces.
     */
    public class MajorAdapter extends RecyclerView.Adapter<MajorAdapter.MajorViewHolder> {
        private List<MajorData> majorDataList = new ArrayList<>();
        /**
         * Parses the stored eight-digit year-month-day date text so dateFormat can show it as a
         * month/day label.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

        private MajorAdapter() {
        }

        @NonNull @Override public MajorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row starts as a bare LinearLayout, and MajorViewHolder builds its five cells.
            return new MajorViewHolder(new LinearLayout(mContext));
        }

        @Override public void onBindViewHolder(@NonNull MajorViewHolder holder, int position) {
            // Rows are recycled, so every cell is cleared and recolored first; otherwise a row
            // that fails below would still show a previous item's values.
            int defaultColor = ContextCompat.getColor(mContext, R.color.major_text);
            holder.dateText.setText("");
            holder.fiveDayChipPercentText.setText("");
            holder.twentyDayChipPercentText.setText("");
            holder.overSellBuyText.setText("");
            holder.sellBuyCountsText.setText("");
            holder.fiveDayChipPercentText.setTextColor(defaultColor);
            holder.twentyDayChipPercentText.setTextColor(defaultColor);
            holder.overSellBuyText.setTextColor(defaultColor);
            holder.sellBuyCountsText.setTextColor(defaultColor);
            try {
                MajorData data = majorDataList.get(position);
                // If the date fails to parse, the exception skips everything below and the row
                // stays blank.
                Date date = simpleDateFormat.parse(data.date);

                holder.dateText.setText(dateFormat.format(date));
                // Values are shown as stored strings and parsed only for coloring below. A
                // non-numeric value stops the remaining colors from being set, leaving them at the
                // default.
                holder.fiveDayChipPercentText.setText(data.fiveDayChipPercent);
                holder.twentyDayChipPercentText.setText(data.twentyDayChipPercent);
                holder.overSellBuyText.setText(data.majorSellBuy);
                holder.sellBuyCountsText.setText(data.sellBuyCounts);

                // color
                holder.fiveDayChipPercentText.setTextColor(AppUtil.getPriceColor(resource, Float.parseFloat(data.fiveDayChipPercent)));
                holder.twentyDayChipPercentText.setTextColor(AppUtil.getPriceColor(resource, Float.parseFloat(data.twentyDayChipPercent)));
                holder.overSellBuyText.setTextColor(AppUtil.getPriceColor(resource, Float.parseFloat(data.majorSellBuy)));
                holder.sellBuyCountsText.setTextColor(AppUtil.getPriceColor(resource, Float.parseFloat(data.sellBuyCounts)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * After setList this is at most 30.
         */
        @Override public int getItemCount() {
            return majorDataList.size();
        }

        /**
         * The public cells let onBindViewHolder write each column directly.
         */
        public class MajorViewHolder extends RecyclerView.ViewHolder {
            public TextView dateText;
            public TextView overSellBuyText;
            public TextView sellBuyCountsText;
            public TextView fiveDayChipPercentText;
            public TextView twentyDayChipPercentText;

            public MajorViewHolder(@NonNull View itemView) {
                super(itemView);
                initView((LinearLayout) itemView);
            }

            private void initView(LinearLayout itemView) {
                // Rows are 35dp tall, and all five cells share one weight-1 LayoutParams, so the
                // columns have equal width like the header.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(35f, mContext)));
                itemView.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                p.weight = 1;
                p.gravity = Gravity.CENTER;

                dateText = new TextView(mContext);
                // The date column takes its color from ModelSetting, and onBindViewHolder never
                // recolors it; the other four cells start at the default color and are recolored
                // per value.
                dateText.setTextColor(ModelSetting.Factory.getImageOrColor("個股主力_內容文字_c"));
                dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                dateText.setGravity(Gravity.CENTER);
                dateText.setTypeface(Typeface.DEFAULT_BOLD);
                itemView.addView(dateText, p);

                overSellBuyText = new TextView(mContext);
                overSellBuyText.setTextColor(ContextCompat.getColor(mContext, R.color.major_text));
                overSellBuyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                overSellBuyText.setGravity(Gravity.CENTER);
                overSellBuyText.setTypeface(Typeface.DEFAULT_BOLD);
                itemView.addView(overSellBuyText, p);

                sellBuyCountsText = new TextView(mContext);
                sellBuyCountsText.setTextColor(ContextCompat.getColor(mContext, R.color.major_text));
                sellBuyCountsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                sellBuyCountsText.setGravity(Gravity.CENTER);
                sellBuyCountsText.setTypeface(Typeface.DEFAULT_BOLD);
                itemView.addView(sellBuyCountsText, p);

                fiveDayChipPercentText = new TextView(mContext);
                fiveDayChipPercentText.setTextColor(ContextCompat.getColor(mContext, R.color.major_text));
                fiveDayChipPercentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                fiveDayChipPercentText.setGravity(Gravity.CENTER);
                fiveDayChipPercentText.setTypeface(Typeface.DEFAULT_BOLD);
                itemView.addView(fiveDayChipPercentText, p);

                twentyDayChipPercentText = new TextView(mContext);
                twentyDayChipPercentText.setTextColor(ContextCompat.getColor(mContext, R.color.major_text));
                twentyDayChipPercentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                twentyDayChipPercentText.setGravity(Gravity.CENTER);
                twentyDayChipPercentText.setTypeface(Typeface.DEFAULT_BOLD);
                itemView.addView(twentyDayChipPercentText, p);
            }
        }
    }
}
