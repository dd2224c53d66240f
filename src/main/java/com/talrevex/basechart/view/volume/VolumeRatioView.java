/*
 * Shows a price-by-volume table: a three-column header of 成交價, 成交量 and 比例, then one row per
 * VolumeRatio. addItem replaces the rows and records the largest percent, which every row's
 * PercentView receives as its base. setStockData stores the RFStock0Data that each row's
 * DealPriceView needs in order to show and highlight its price. release drops both the stock data
 * and the rows.
 */
package com.talrevex.basechart.view.volume;

import android.content.Context;
import android.graphics.Typeface;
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

import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.item.VolumeRatio;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.basechart.view.PercentView;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VolumeRatioView extends BaseLinearLayout{

    private VolumeRatioAdapter mAdapter;
    /**
     * Read by onBindViewHolder for every row. It is null before setStockData and after release.
     */
    private RFStock0Data currentData;
    public VolumeRatioView(Context context) {
        super(context);
        setView();
    }

    private void setListView(){
        mAdapter = new VolumeRatioAdapter(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        baseView.addView(recyclerView, layoutParams);
    }

    /**
     * Column widths are a third, a sixth and a half of mResizeUtil.getPixelX(), the same fractions
     * the row cells use, so each header sits over its column. Each header is 36dp high.
     */
    private void setListViewHeader()
    {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);

        linearLayout.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股價量_標題背景色_c"));
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams price = new LinearLayout.LayoutParams(
                (int)(mResizeUtil.getPixelX()/3),
                Utils.convertDpToPixel((float) 36, mContext));
        LinearLayout.LayoutParams amount = new LinearLayout.LayoutParams(
                (int) (mResizeUtil.getPixelX() / 6),
                Utils.convertDpToPixel((float) 36, mContext));
        LinearLayout.LayoutParams ratio = new LinearLayout.LayoutParams(
                (int) (mResizeUtil.getPixelX() / 2),
                Utils.convertDpToPixel((float) 36, mContext));
        LinearLayout.LayoutParams layoutParams;
        String[] HeaderList = {"成交價", "成交量", "比例"};
        ArrayList<String> headers = new ArrayList<>(Arrays.asList(HeaderList));
        // The width is chosen by header text, so any label other than 成交價 or 成交量 gets the
        // half-width ratio column.
        for(String item: headers)
        {
            TextView headerText = new TextView(mContext);
            headerText.setTextColor(ModelSetting.Factory.getImageOrColor("個股價量_標題文字_c"));
            headerText.setGravity(Gravity.CENTER);
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            headerText.setText(item);
            headerText.setGravity(Gravity.CENTER);
            if("成交價".equals(item)){
                layoutParams = price;
            }
            else if("成交量".equals(item)){
                layoutParams = amount;
            }
            else{
                layoutParams = ratio;
            }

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

    public class VolumeRatioAdapter extends RecyclerView.Adapter<VolumeRatioAdapter.VolumeRatioViewHolder>{
        /**
         * Rows in display order; addItem replaces the whole list.
         */
        private List<VolumeRatio> mVolumeRatioList;
        /**
         * Largest percent among the current rows; addItem and clear reset it to 0.
         */
        private float maxPercent = 0F;

        /**
         * The adapter has no mContext of its own, so this sets the enclosing view's mContext,
         * which onCreateViewHolder and the holders then use.
         */
        public VolumeRatioAdapter(Context context)
        {
            mContext = context;
            mVolumeRatioList = new ArrayList<>();
        }

        /**
         * Replaces all rows instead of appending and recomputes maxPercent from scratch. Because
         * it starts at 0, an empty list, or one whose percents are all 0 or below, gives 0.
         */
        public void addItem(List<VolumeRatio> items)
        {
            mVolumeRatioList.clear();
            mVolumeRatioList.addAll(items);
            maxPercent = 0F;

            // For example, percents 12.5, 40 and 25 give maxPercent 40.
            for(VolumeRatio item: items){
                if(item.percent > maxPercent) maxPercent = item.percent;
            }
            notifyDataSetChanged();
        }
        public void clear(){
            mVolumeRatioList.clear();
            maxPercent = 0F;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mVolumeRatioList.size();
        }

        @NonNull
        @Override
        public VolumeRatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VolumeRatioViewHolder(new LinearLayout(mContext));
        }

        @Override
        public void onBindViewHolder(@NonNull VolumeRatioViewHolder holder, int position) {
            // Every row gets the same maxPercent as its base, with its own percent as value and
            // shown text, so all rows from one addItem are measured against one base.
            VolumeRatio volumeRatio = mVolumeRatioList.get(position);

            // When currentData is null, DealPriceView keeps the cell's previous price while the
            // amount and percent below still update.
            holder.priceView.setValue(volumeRatio, currentData);
            // String.valueOf shows dealAmounts without the thousands grouping that the transaction
            // list uses.
            holder.amountView.setText(String.valueOf(volumeRatio.dealAmounts));
            holder.percent.setBaseValue(maxPercent);
            holder.percent.setValue(volumeRatio.percent);
            holder.percent.setShowText(volumeRatio.percent);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class VolumeRatioViewHolder extends RecyclerView.ViewHolder{
            DealPriceView priceView;
            public TextView amountView;
            public PercentView percent;

            public VolumeRatioViewHolder(@NonNull View itemView) {
                super(itemView);
                setView((LinearLayout) itemView);
            }

            /**
             * The row matches the header widths. A container with weight 0.4 holds the price cell
             * (a third of the width, 40dp high) and the amount (a sixth). The percent view (a
             * half, 24dp high) is centred vertically beside them.
             */
            private void setView(LinearLayout baseView){
                baseView.setOrientation(LinearLayout.HORIZONTAL);
                baseView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ResizeUtil resizeUtil = new ResizeUtil(mContext);
                //成交價
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 0.4F;

                LinearLayout newdiffLineayout = new LinearLayout(mContext);
                newdiffLineayout.setOrientation(LinearLayout.HORIZONTAL);
                baseView.addView(newdiffLineayout,layoutParams);

                LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                        (int)(resizeUtil.getPixelX()/3),
                        Utils.convertDpToPixel((float) 40, mContext));
                // Uses the three-argument constructor, so the 現 and 開 colours come from the model
                // settings instead of DealPriceView's colour resources.
                priceView = (new DealPriceView(mContext,
                        ModelSetting.Factory.getImageOrColor("個股價量_分價比現文字_c"),
                        ModelSetting.Factory.getImageOrColor("個股價量_分價比開文字_c")));
                priceView.setGravity(Gravity.CENTER);
                newdiffLineayout.addView(priceView, priceParams);
                //成交量
                LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(
                        (int) (resizeUtil.getPixelX() / 6),
                        Utils.convertDpToPixel((float) 40, mContext));
                amountView = new TextView(mContext);
                amountView.setTextColor(ModelSetting.Factory.getImageOrColor("個股價量_分價比成交量文字_c"));
                amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                amountView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // The 20dp right padding keeps the right-aligned amount away from the percent
                // column.
                amountView.setPadding(0,0, Utils.convertDpToPixel(20, mContext),0);
                newdiffLineayout.addView(amountView,amountParams);
                amountView.setTypeface(Typeface.DEFAULT_BOLD);
                //比例
                LinearLayout.LayoutParams precentParams = new LinearLayout.LayoutParams(
                        (int) (resizeUtil.getPixelX() / 2),
                        Utils.convertDpToPixel((float) 24, mContext));
                precentParams.gravity = Gravity.CENTER_VERTICAL;
                percent = new PercentView(mContext);
                // showRatio and the colours are set once per holder. Per row, onBindViewHolder
                // changes only the base, value and shown text.
                percent.showRatio(true);
                percent.setTextSize(16);
                percent.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股價量_分價比比例背景色_c"));
                percent.setTextColor(ModelSetting.Factory.getImageOrColor("個股價量_分價比比例文字_c"));
                baseView.addView(percent,precentParams);
            }
        }
    }

    /**
     * Drops the stock data and empties the adapter. After this, a later addItem shows prices only
     * once setStockData has been called again.
     */
    public void release(){
        currentData = null;
        mAdapter.clear();
    }

    public void addItem(List<VolumeRatio> volumeRatioList) {
        mAdapter.addItem(volumeRatioList);
    }

    /**
     * Only stores the data and does not notify the adapter, so rows already shown keep their old
     * price until the next addItem rebinds them.
     */
    public void setStockData(RFStock0Data stockData){
        currentData = stockData;
    }
}
