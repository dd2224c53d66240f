/*
 * Shows a scrolling list of trade ticks under a fixed five-column header: time, 買價, 賣價, 成交價 and
 * 成交量. Each tick arrives as a comma-separated string through TransactionAdapter.refreshList, and
 * the view holder splits it to fill one row. setText colours price cells against the reference,
 * max and min prices stored by setStockData. The adapter is an inner class and checks the outer
 * recyclerView before taking new data, so refreshList replaces the list only while it is scrolled
 * to the top. release empties the list.
 */
package com.talrevex.basechart.view.volume;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransactionView extends BaseLinearLayout {

    /**
     * Public so callers can pass ticks through refreshList and stock prices through setStockData.
     * It is created in setListView, which the constructor runs through setView.
     */
    public TransactionAdapter mAdapter;
    private RecyclerView recyclerView;

    public TransactionView(Context context) {
        super(context);
        setView();
    }

    /**
     * The list fills the space under the header. The time-column colour comes from the model
     * settings instead of the default in the adapter's one-argument constructor.
     */
    private void setListView()
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        int timeTextColor = ModelSetting.Factory.getImageOrColor("個股價量_交易明細時間文字_c");
        mAdapter = new TransactionAdapter(mContext, timeTextColor);
        recyclerView = new RecyclerView(mContext);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
        baseView.addView(recyclerView, layoutParams);
    }
    /**
     * All five header cells share one LayoutParams: a fifth of mResizeUtil.getPixelX() wide, 36dp
     * high and weight 1. This sits beside the five weight-1 cells built for each data row.
     */
    private void setListViewHeader()
    {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);

        linearLayout.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股價量_標題背景色_c"));
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int)(mResizeUtil.getPixelX() / 5),
                Utils.convertDpToPixel((float) 36, mContext));
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;

        String[] HeaderList = {"時間", "買價", "賣價", "成交價", "成交量", };
        ArrayList<String> headers = new ArrayList<>(Arrays.asList(HeaderList));
        for(String item: headers)
        {
            TextView headerText = new TextView(mContext);
            headerText.setTextColor(ModelSetting.Factory.getImageOrColor("個股價量_標題文字_c"));
            headerText.setGravity(Gravity.CENTER);
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            headerText.setText(item);
            headerText.setGravity(Gravity.CENTER);

            linearLayout.addView(headerText, layoutParams);
            ModelSetting.Style.setBoldText(headerText);
        }
        baseView.addView(linearLayout);
    }
    private void setView() {
        baseView.setOrientation(VERTICAL);
        baseView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setListViewHeader();
        setListView();
    }

    public void release(){
        mAdapter.clear();
    }
    //區分資料來源顏色
    public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
        private Context context;
        /**
         * The adapter's own ModelResourceSetting, built from ModelSetting.此App為淺色底, which supplies
         * the up, down and flat colours.
         */
        private ModelResourceSetting resource;
        private List<String> transactionDetailList;
        /**
         * Reference, max and min prices used by setText and bindingView. They stay 0 until
         * setStockData runs, so before that no positive price is highlighted as max or min.
         */
        private float preClose = 0, maxPrice=0, minPrice=0;
        private int textColor;

        public TransactionAdapter(Context context){
            this(context, context.getResources().getColor(R.color.volume2_amount_text));
        }

        /**
         * textColor colours the time column and the 市價 and -- placeholders for prices.
         */
        public TransactionAdapter(Context context, int textColor){
            this.context = context;
            this.textColor = textColor;
            this.resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
            transactionDetailList = new ArrayList<>();
        }

        @NonNull
        @Override
        public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TransactionViewHolder(new LinearLayout(context));
        }

        @Override
        public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
            String s = transactionDetailList.get(position);
            Log.d("ALEX", "position = " + position);
            holder.bindingView(s);
        }

        @Override
        public int getItemCount() {
            return transactionDetailList.size();
        }

        public void clear(){
            transactionDetailList.clear();
            notifyDataSetChanged();
        }

        /**
         * canScrollVertically(-1) is true once the user has scrolled away from the top. The whole
         * update is then dropped, not queued, and the list stays as it is until a later call
         * arrives while the list is at the top.
         */
        public void refreshList(List<String> transactionDetailStrings){
            if(recyclerView.canScrollVertically(-1)) return;
            transactionDetailList.clear();
            transactionDetailList.addAll(transactionDetailStrings);
            notifyDataSetChanged();
        }

        /**
         * Formats one price cell, checking in this order: 0 shows 市價; a negative value shows --; a
         * value equal to maxPrice or minPrice gets white text on the up or down colour; any other
         * price is coloured against preClose. For example, with preClose 10, 10.5 gets the up
         * colour, 9.8 the down colour and 10 the flat colour.
         */
        private void setText(TextView textView, float nowPrice)
        {
            int upColor = resource.color漲();
            int downColor = resource.color跌();
            int flatColor = resource.color平盤();

            int compareColor = (nowPrice > preClose) ? upColor : downColor;
            compareColor = (nowPrice == preClose) ? flatColor : compareColor;
            // Reset first because holders are recycled; otherwise a highlight from an earlier row
            // would stay on this cell.
            textView.setBackgroundColor(Color.TRANSPARENT);

            if(nowPrice == 0F){
                textView.setText("市價");
                textView.setTextColor(textColor);
            }
            else if(nowPrice < 0F) {
                textView.setText("--");
                textView.setTextColor(textColor);
            }
            else if(nowPrice == maxPrice){
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(upColor);
                textView.setText(String.format("%.2f",nowPrice));
            }
            else if(nowPrice == minPrice){
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(downColor);
                textView.setText(String.format("%.2f",nowPrice));
            }
            else {
                textView.setText(String.format("%.2f",nowPrice));
                textView.setTextColor(compareColor);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Copies ref, max and min into the float fields. It does not notify the adapter, so only
         * rows bound afterwards use the new values.
         */
        public void setStockData(RFStock0Data stockData) {
            preClose = stockData.ref;
            maxPrice = stockData.max;
            minPrice = stockData.min;
        }

        public class TransactionViewHolder extends RecyclerView.ViewHolder{
            private TextView row1Text, row2Text, row3Text, row4Text, row5Text;

            public TransactionViewHolder(@NonNull View itemView) {
                super(itemView);
                initView((LinearLayout) itemView);
            }

            /**
             * Each row is 35dp high. The five cells share one LayoutParams with weight 1, so they
             * split the row width equally.
             */
            private void initView(LinearLayout linearLayout){
                linearLayout.setOrientation(HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        Utils.convertDpToPixel(35, context)));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                row1Text = new TextView(context);
                row1Text.setTextColor(textColor);
                row1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row1Text.setGravity(Gravity.CENTER);
                row1Text.setTypeface(Typeface.DEFAULT_BOLD);
                linearLayout.addView(row1Text, layoutParams);

                row2Text = new TextView(context);
                row2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row2Text.setGravity(Gravity.CENTER);
                row2Text.setTypeface(Typeface.DEFAULT_BOLD);
                linearLayout.addView(row2Text, layoutParams);

                row3Text = new TextView(context);
                row3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row3Text.setGravity(Gravity.CENTER);
                row3Text.setTypeface(Typeface.DEFAULT_BOLD);
                linearLayout.addView(row3Text, layoutParams);

                row4Text = new TextView(context);
                row4Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row4Text.setGravity(Gravity.CENTER);
                row4Text.setTypeface(Typeface.DEFAULT_BOLD);
                linearLayout.addView(row4Text, layoutParams);

                row5Text = new TextView(context);
                row5Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row5Text.setGravity(Gravity.CENTER);
                row5Text.setTypeface(Typeface.DEFAULT_BOLD);
                linearLayout.addView(row5Text, layoutParams);
            }

            @SuppressLint("DefaultLocale")
            public void bindingView(String item){
                try {
                    // Fields by index: 0 is the deal price, 1 the amount, 2 and 3 are parsed as
                    // high and low, 4 is the time, 5 is shown under 買價 and 6 under 賣價. Too few
                    // fields or an unparsable number throws, and the catch below handles it.
                    String[] data = item.split(",");
                    String time = data[4];
                    Log.d("ALEX", "time = " + time);
                    float nowPrice = Float.parseFloat(data[0]);
                    int amount = Integer.parseInt(data[1]);
                    float highPrice = Float.parseFloat(data[2]);
                    float lowPrice = Float.parseFloat(data[3]);
                    float askPrice = Float.parseFloat(data[6]);
                    float bidPrice = Float.parseFloat(data[5]);

                    // Takes characters 8 to 13 of the time field as three colon-separated pairs,
                    // so the field needs at least 14 characters. For example, a field ending in
                    // 093015 shows 09:30:15.
                    row1Text.setText(String.format("%s:%s:%s",time.substring(8, 10), time.substring(10, 12), time.substring(12, 14)));

                    // Amount colour is up when the deal price is farther from data[5] than from
                    // data[6], and down otherwise, including ties. For example, deal 10.5, data[5]
                    // 10.0 and data[6] 10.5 give distances 0.5 and 0, so the colour is up. A deal
                    // at maxPrice or minPrice overrides this below.
                    int baseColor = (Math.abs(nowPrice - bidPrice) > Math.abs(nowPrice - askPrice))? resource.color漲() : resource.color跌();

                    if(nowPrice == maxPrice){
                        baseColor = resource.color漲();
                    }else if(nowPrice == minPrice){
                        baseColor = resource.color跌();
                    }


                    // "#,###" groups thousands and drops decimals, so an amount of 12345 shows as
                    // 12,345.
                    NumberFormat numberFormat = new DecimalFormat("#,###");

                    setText(row2Text, bidPrice);
                    setText(row3Text, askPrice);

                    setText(row4Text, nowPrice);


                    row5Text.setTextColor(baseColor);
                    row5Text.setText(numberFormat.format(amount));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
