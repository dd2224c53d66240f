/*
 * Shows the market calendar as a CalendarListView built on AllCalendarView, whose rows are created
 * and filled through RowHelper and RowHolder. The activity links the view's connection to resume
 * and pause and draws each row in code as four weighted text columns. The base view hands each
 * Calender with its EPS to onBindViewHolder. A tap opens that stock, with the symbols of the rows
 * now listed as the list to page through.
 */
package com.talrevex.basechart.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.base.StockItemClickEvent;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.calendar.AllCalendarView;
import com.talrevex.basechart.view.item.Calender;
import com.talrevex.basechart.view.item.EPS;

import java.util.ArrayList;
import java.util.List;

/**
 * The market calendar: the events of the chosen day and type, one row per stock with its quote
 * and EPS figures. A row opens the stock. The view loads on every resume and stops on every pause.
 */
public class ActivityCalendar extends ModelBaseActivity {
    /**
     * Created in onCreate, so it is already set when onResume and onPause use it.
     */
    private CalendarListView calendarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendarView = new CalendarListView();
        setContentView(calendarView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with disConnect in onPause, so the view connects again each time the screen
        // returns to the front.
        calendarView.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        calendarView.disConnect();
    }

    private final class CalendarListView extends AllCalendarView {
        CalendarListView() {
            // RowHelper is an inner class, so the rows it creates use this activity's context.
            super(ActivityCalendar.this, new RowHelper());
        }

        /**
         * All the sort conditions this screen offers are sorted by the base view, so a list that
         * reaches here is shown as it is.
         */
        @Override
        public void sortStockList(String sortCondition, boolean isReverse, List<Calender> calenderList) {
            // sortCondition and isReverse are not read here; the list is passed on in the order it
            // arrived.
            setSortedList(calenderList);
        }

        int priceColor(float diffRate) {
            // The colour comes from AppUtil, given the view's resources and the row's diffRate.
            return AppUtil.getPriceColor(resource, diffRate);
        }
    }

    private final class RowHelper implements AllCalendarView.CalendarViewHolderHelper {
        @Override
        public RecyclerView.ViewHolder createViewHolder() {
            // Each row starts as a bare LinearLayout; the RowHolder constructor adds its columns.
            return new RowHolder(new LinearLayout(mContext));
        }

        /**
         * The cast holds because createViewHolder makes only RowHolder instances; pos is not used.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, Calender calender, EPS eps, int pos) {
            ((RowHolder) holder).bind(calender, eps);
        }
    }

    private final class RowHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView priceText;
        private final TextView amountText;
        private final TextView epsText;
        /**
         * Kept from the latest bind, so a tap on a recycled row opens the stock the row shows now.
         */
        private String stockNo;

        RowHolder(@NonNull LinearLayout row) {
            super(row);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // With 10 dp, the row gets 10 dp left and right and 5 dp top and bottom.
            int padding = Utils.convertDpToPixel(10, mContext);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            // The height is fixed at 56 dp, and every column shows two lines within it.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.convertDpToPixel(56, mContext)));
            // The weights 1.2 : 1 : 1 : 1.4 add up to 4.6, giving name about 26%, price and amount
            // about 22% each, and EPS about 30% of the row width.
            nameText = addColumn(row, 1.2f, Gravity.START | Gravity.CENTER_VERTICAL);
            priceText = addColumn(row, 1f, Gravity.END | Gravity.CENTER_VERTICAL);
            amountText = addColumn(row, 1f, Gravity.END | Gravity.CENTER_VERTICAL);
            epsText = addColumn(row, 1.4f, Gravity.END | Gravity.CENTER_VERTICAL);
            // Price text colour is not set here, because bind picks it for each row from diffRate.
            nameText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤行事曆_股號股名文字_c"));
            amountText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤行事曆_張數_c"));
            epsText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤行事曆_EPS本益比文字_c"));
            row.setOnClickListener(v -> openStock());
        }

        private TextView addColumn(LinearLayout row, float weight, int gravity) {
            TextView text = new TextView(mContext);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(gravity);
            // A width of 0 with a weight makes the columns share the row by weight, not by the
            // length of their text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = weight;
            row.addView(text, params);
            return text;
        }

        void bind(Calender calender, EPS eps) {
            stockNo = calender.stockNo;
            nameText.setText(String.format("%s\n%s", calender.stockName, calender.stockNo));
            // stockNo is set before this check, so a row without EPS data still opens its stock
            // when tapped.
            if (eps == null) {
                priceText.setText("--");
                amountText.setText("--");
                epsText.setText("--");
                return;
            }
            priceText.setText(String.format("%s\n%s", eps.price == null ? "--" : eps.price,
                    eps.diffString == null ? "--" : eps.diffString));
            // A missing diffRate counts as 0 when the colour is chosen.
            priceText.setTextColor(calendarView.priceColor(eps.diffRate == null ? 0f : eps.diffRate));
            amountText.setText(eps.amount == null ? "--" : String.valueOf(eps.amount));
            // Each of the three figures falls back to "--" on its own, so a partial EPS record
            // still shows what it has.
            epsText.setText(String.format("EPS %s\n本益比 %s 殖利率 %s",
                    eps.EPS == null ? "--" : eps.EPS,
                    eps.PERatio == null ? "--" : eps.PERatio,
                    eps.yield == null ? "--" : eps.yield));
        }

        /**
         * Opens the stock, with the stocks now listed as the list to page through.
         */
        private void openStock() {
            // The symbols are gathered at tap time from getCurrentList, so they follow the list as
            // it is shown then.
            List<String> symbols = new ArrayList<>();
            for (Calender item : calendarView.getCurrentList()) {
                symbols.add(item.stockNo);
            }
            StockItemClickEvent.getInstance().onStockItemClick(mContext, stockNo, symbols);
        }
    }
}
