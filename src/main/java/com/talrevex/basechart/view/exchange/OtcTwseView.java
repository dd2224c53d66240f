/*
 * Builds the index page's layout as one vertical column: a 50dp quote line, a 38dp function tab
 * bar, and a weighted content area that fills the remaining height. It also builds the
 * price-volume page and the trade-detail adapter behind its list. Data comes in through the public
 * fields: the caller fills detailList and notifies mDetailAdapter, sets the price and change texts
 * directly, and calls setTime when the session changes. The adapter keeps a reference to the
 * header's time cell, so setTime can rewrite the column title after the page exists.
 */
package com.talrevex.basechart.view.exchange;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.adapter.MultiTouchListener;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.item.DetailItem;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.exchange.view.TechnologyView;
import com.talrevex.chart.view.base.ModelTrendView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 加權/櫃買/台指的指數頁骨架：上方為現價與漲跌，其下是功能頁籤 (價量、技術…)，再下為目前頁籤的內容。
 * 頁面的建立、切換與資料訂閱由子類別 (OtcTwseChart) 負責；這裡只提供版面、成交明細列表與兩種內容頁。
 */
public class OtcTwseView extends BaseLinearLayout {
    /**
     * Function tab labels; the subclass matches tabs by this text.
     */
    public String[] dataArray = {"價量", "技術"};
    public ModelTabBar funcTabBar;
    public LinearLayout contentLayout;
    public TextView mPriceTextView;
    public TextView mDiffTextView;
    public PriceVolumeView mPriceVolumePage;
    public TechnologyView mTechnologyPage;
    /**
     * Rows of the detail list, newest first; the subclass fills it and notifies mDetailAdapter.
     */
    public final List<DetailItem> detailList = new ArrayList<>();
    /**
     * Created with the view, before any page; PriceVolumeView attaches this same instance to its
     * list.
     */
    public final DetailAdapter mDetailAdapter = new DetailAdapter();

    private LinearLayout quotaLayout;

    public OtcTwseView(Context context) {
        super(context, ResourceTag.指數內頁);
        setView();
    }

    /**
     * Views are added in the order they appear from top to bottom.
     */
    private void setView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));

        quotaLayout = new LinearLayout(mContext);
        quotaLayout.setOrientation(LinearLayout.HORIZONTAL);
        quotaLayout.setGravity(Gravity.CENTER_VERTICAL);
        quotaLayout.setPadding(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
        baseView.addView(quotaLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, mContext)));

        mPriceTextView = new TextView(mContext);
        mPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        // Both quote texts start in the flat colour until a caller sets them.
        mPriceTextView.setTextColor(resource.color平盤());
        mPriceTextView.setText("--");
        ModelSetting.Style.setBoldText(mPriceTextView);
        quotaLayout.addView(mPriceTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDiffTextView = new TextView(mContext);
        mDiffTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mDiffTextView.setTextColor(resource.color平盤());
        LinearLayout.LayoutParams diffParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        diffParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, 0, 0);
        quotaLayout.addView(mDiffTextView, diffParams);

        // The object under this key is cast to TabBarSetting; any other type would throw
        // ClassCastException here.
        funcTabBar = new ModelTabBar(mContext, (TabBarSetting) ModelSetting.Factory.getObject("大盤指數頁_價量技術TabBar設定_o"));
        funcTabBar.setShowType(2);
        funcTabBar.setBackgroundColor(Color.TRANSPARENT);
        funcTabBar.showDivider();
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(38, mContext));
        tabParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
        baseView.addView(funcTabBar, tabParams);

        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 makes the content area take whatever height the quote line and
        // tabs leave.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        contentParams.weight = 1;
        baseView.addView(contentLayout, contentParams);
    }

    /**
     * Shows or hides the price and change line above the tabs.
     */
    public void showQuotaView(boolean show) {
        // GONE, unlike INVISIBLE, hands the line's 50dp to the content area.
        quotaLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 「價量」頁：開高低收、查價資訊、即時走勢圖與成交明細。
     */
    public class PriceVolumeView extends BaseLinearLayout {
        public final TextView mPriceText;
        public final TextView mInformationText;
        public final ModelTrendView mTrendView;

        public PriceVolumeView(Context context) {
            super(context);
            baseView.setOrientation(LinearLayout.VERTICAL);

            // The 40dp open/high/low line. onPriceVolumeTouch hides it during a touch and shows
            // mInformationText in its place.
            mPriceText = new TextView(mContext);
            mPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            baseView.addView(mPriceText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40, mContext)));

            mInformationText = new TextView(mContext);
            mInformationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mInformationText.setPadding(Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext), 0);
            // Hidden until a finger is on the trend view.
            mInformationText.setVisibility(View.GONE);
            baseView.addView(mInformationText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mTrendView = new ModelTrendView(mContext);
            mTrendView.setOnTouchListener(new MultiTouchListener(this, 2));
            // The trend chart has a fixed height of 220dp; the detail list below it takes the
            // rest.
            baseView.addView(mTrendView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(220, mContext)));

            LinearLayout header = new LinearLayout(mContext);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setBackgroundColor(ModelSetting.Factory.getImageOrColor("大盤指數頁_價量列表標題背景_c"));
            // Titles keep to one line, as the 30dp header holds, shrinking to their column's width: the time
            // title carries the session ("時間 08:45~13:45"), wider than a quarter of a phone's width at 15sp.
            for (String title : new String[]{mDetailAdapter.getTimeTitle(), "成交", "單量", "總量"}) {
                TextView cell = DetailAdapter.createCell(new AutoResizeTextView(mContext), title, ModelSetting.Factory.getImageOrColor("大盤指數頁_價量列表標題文字_c"));
                cell.setSingleLine(true);
                // Keeps the time cell, matched by its title text, so setTime can rewrite it later.
                if (title.equals(mDetailAdapter.getTimeTitle())) mDetailAdapter.timeHeader = cell;
                // The header uses the same weighted params as the rows, so its columns line up
                // with the row cells.
                header.addView(cell, DetailAdapter.cellParams());
            }
            baseView.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(30, mContext)));

            RecyclerView detailView = new RecyclerView(mContext);
            detailView.setLayoutManager(new LinearLayoutManager(mContext));
            detailView.setAdapter(mDetailAdapter);
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            listParams.weight = 1;
            baseView.addView(detailView, listParams);
        }

        /**
         * Touch on the trend: the focused bar's figures replace the open/high/low line while the
         * finger is down, and the page's scrolling parent may not take the gesture. The trend view
         * still gets the event.
         */
        public static boolean onPriceVolumeTouch(PriceVolumeView page, View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // requestDisallowInterceptTouchEvent passes up through every ancestor, so no
                    // scrolling container above can take the drag while the finger is down.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    page.mInformationText.setVisibility(View.VISIBLE);
                    page.mPriceText.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting or cancelling the touch releases the parents and restores the
                    // open/high/low line.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    page.mInformationText.setVisibility(View.GONE);
                    page.mPriceText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 成交明細：時間、成交 (指數或價格，依昨收著色)、單量、總量。
     */
    public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailHolder> {
        /**
         * Session as HHmm; a session past midnight (e.g. 1500 to 2900) ends above 2400.
         */
        private int startTime = 900, endTime = 1330;
        /**
         * Null until PriceVolumeView builds its header, so setTime before then changes only the
         * stored times.
         */
        private TextView timeHeader;

        /**
         * Sets the trading session the rows belong to; it is shown in the time column's title,
         * e.g. "時間 15:00~05:00" for 1500 to 2900.
         */
        public void setTime(int start, int end) {
            // Values are HHmm integers, e.g. 845 for 08:45.
            startTime = start;
            endTime = end;
            if (timeHeader != null) timeHeader.setText(getTimeTitle());
            // Rebinds every row after the session change.
            notifyDataSetChanged();
        }

        private String getTimeTitle() {
            // Hours wrap modulo 24. For example, 1500 and 2900 give 15 and 29 % 24 = 5, producing
            // "時間 15:00~05:00". The defaults 900 and 1330 give "時間 09:00~13:30".
            return String.format(Locale.getDefault(), "時間 %02d:%02d~%02d:%02d", startTime / 100 % 24, startTime % 100, endTime / 100 % 24, endTime % 100);
        }

        /**
         * Makes a plain TextView for row cells. The overload below styles a given view, which lets
         * the header pass an AutoResizeTextView.
         */
        static TextView createCell(Context context, String text, int color) {
            return createCell(new TextView(context), text, color);
        }

        static TextView createCell(TextView textView, String text, int color) {
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(color);
            textView.setText(text);
            return textView;
        }

        /**
         * Zero width and weight 1 give four equal columns in both the header and the rows.
         */
        static LinearLayout.LayoutParams cellParams() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            return params;
        }

        @NonNull
        @Override
        public DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Rows are 30dp tall, the same height as the header.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(30, parent.getContext())));
            return new DetailHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull DetailHolder holder, int position) {
            // position indexes detailList directly, so each change to the list must be paired with
            // a notify on mDetailAdapter.
            DetailItem item = detailList.get(position);
            holder.timeText.setText(formatTime(item.dateTime));
            holder.indexText.setText(item.index);
            // A null, empty or non-numeric index or preClose makes parsing throw, and the catch
            // falls back to the flat colour.
            try {
                holder.indexText.setTextColor(AppUtil.getPriceColor(resource, Float.parseFloat(item.index), Float.parseFloat(item.preClose)));
            } catch (Exception e) {
                holder.indexText.setTextColor(resource.color平盤());
            }
            holder.singleText.setText(formatSingle(item));
            holder.totalText.setText(item.totalAmount);
        }

        /**
         * The minute's amount (dealSingle), in the total's unit: an index's turnover in 億 beside a total in 億,
         * the futures' lots as a whole number.
         */
        private String formatSingle(DetailItem item) {
            // Without a 億 total, dealSingle prints as plain digits without trailing zeros: 12.500
            // gives "12.5", and 1200 stays "1200" because toPlainString avoids exponent form. With
            // a 億 total, the point moves left eight places, so 123456789 becomes "1.23億" after
            // HALF_UP rounding.
            if (!item.totalAmount.endsWith("億")) return item.dealSingle.stripTrailingZeros().toPlainString();
            // Groups thousands and keeps at most two decimals, so 12345.678 formats as
            // "12,345.68".
            DecimalFormat df = new DecimalFormat(",##0.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(item.dealSingle.movePointLeft(8)) + "億";
        }

        /**
         * yyyyMMddHHmmss (or longer) becomes HH:mm:ss; anything shorter is shown as it is.
         */
        private String formatTime(String dateTime) {
            // Characters 8 to 13 become hh:mm:ss, and anything after the fourteenth character is
            // ignored. Null shows as an empty cell.
            if (dateTime == null || dateTime.length() < 14) {
                return dateTime == null ? "" : dateTime;
            }
            return String.format(Locale.getDefault(), "%s:%s:%s", dateTime.substring(8, 10), dateTime.substring(10, 12), dateTime.substring(12, 14));
        }

        @Override
        public int getItemCount() {
            return detailList.size();
        }

        public class DetailHolder extends RecyclerView.ViewHolder {
            public final TextView timeText, indexText, singleText, totalText;

            /**
             * The four cells are added in the header's order: time, price, single amount, total.
             */
            public DetailHolder(@NonNull LinearLayout row) {
                super(row);
                int color = ModelSetting.Factory.getImageOrColor("大盤指數頁_價量列表內容文字_c");
                timeText = createCell(row.getContext(), "", color);
                indexText = createCell(row.getContext(), "", color);
                singleText = createCell(row.getContext(), "", color);
                totalText = createCell(row.getContext(), "", color);
                row.addView(timeText, cellParams());
                row.addView(indexText, cellParams());
                row.addView(singleText, cellParams());
                row.addView(totalText, cellParams());
            }
        }
    }
}
