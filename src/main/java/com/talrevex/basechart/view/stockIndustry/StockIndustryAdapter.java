/*
 * Supplies stock rows for a RecyclerView. Each row is a quote line showing symbol, name, price,
 * sell/buy bar, volume or a small trend chart. The adapter holds the item list and inflates rows,
 * and leaves per-item binding to subclasses through an abstract three-argument onBindViewHolder.
 * Each view holder exposes setters that stream consumers such as ViewHolderUpdater call as data
 * arrives. The expected order is reset, then setSymbol, then the data setters.
 */
package com.talrevex.basechart.view.stockIndustry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.StockQuotaTextView;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.chart.view.base.ModelSellBuy;
import com.talrevex.chart.view.base.ModelTrendView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.params.RFConceptSymbol;
import com.talrevex.starwave_meta.params.RFMainSectorStock;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.disposables.CompositeDisposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class StockIndustryAdapter extends RecyclerView.Adapter<StockIndustryAdapter.StockIndustryViewHolder> {

    /**
     * Holds the list passed to setIndustryItemList by reference, not a copy, so outside changes to
     * it show up on the next bind.
     */
    private List<Object> stockList = new ArrayList<>();
    private Context mContext;
    /**
     * Groups digits with commas and drops decimals, e.g. 1234567 becomes "1,234,567".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,###");

    public StockIndustryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return stockList == null ? 0 : stockList.size();
    }

    public List<Object> getList() {
        // Returns the live list itself, so callers that modify it change the adapter's data
        // without a notify call.
        return (stockList == null) ? new ArrayList<>() : stockList;
    }

    public void setIndustryItemList(List<Object> list) {
        // A null list is ignored and the previous items stay shown, so there is no way to clear
        // rows through this method.
        if (null == list)
            return;
        try {
            this.stockList = list;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses do the actual binding; itemData is the element at position, typically
     * RFMainSectorStock or RFConceptSymbol for setSymbol.
     */
    public abstract void onBindViewHolder(StockIndustryViewHolder holder, int position, Object itemData);

    @Override
    public void onBindViewHolder(@NonNull StockIndustryViewHolder holder, int position) {
        try {
            // Any exception from the subclass binding is printed and swallowed, so that row is
            // left partly bound instead of failing the RecyclerView pass.
            onBindViewHolder(holder, position, stockList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public StockIndustryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with no parent, so the layout root's XML layout params are lost; setView
        // replaces them with full width and wrap height.
        return new StockIndustryViewHolder(
                View.inflate(mContext, R.layout.adapter_stock_industry, null));
    }


    public class StockIndustryViewHolder extends RecyclerView.ViewHolder {

        public final CompositeDisposable disposes = new CompositeDisposable();

        protected ModelResourceSetting resource = new ModelResourceSetting(ModelSetting.此App為淺色底);

        public ImageView futureTag;
        public ModelSellBuy sellBuyView;
        public StockQuotaTextView stockQuotaTextView;
        public TextView stockNoText;
        public TextView stockNameText;
        public TextView amountText;
        public ImageView addButton;
        public ModelTrendView line;
        public ProductSymbol productSymbol;

        public StockIndustryViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of adapter_stock_industry must be a ConstraintLayout or this cast throws.
            setView((ConstraintLayout) itemView);
        }

        private void setView(ConstraintLayout layout) {
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            line = (ModelTrendView) layout.findViewById(R.id.line);
            stockNoText = (TextView) layout.findViewById(R.id.stock_industry_no);
            stockNameText = (TextView) layout.findViewById(R.id.stock_industry_name);
            futureTag = (ImageView) layout.findViewById(R.id.stock_industry_future);
            futureTag.setVisibility(View.GONE);
            futureTag.setImageResource(ModelSetting.Factory.getImageOrColor("產業群_期貨_m"));
            stockQuotaTextView = (StockQuotaTextView) layout.findViewById(R.id.stock_industry_price_layout);

            amountText = (TextView) layout.findViewById(R.id.stock_industry_amount);
            addButton = (ImageView) layout.findViewById(R.id.stock_industry_add);

            sellBuyView = (ModelSellBuy) layout.findViewById(R.id.stock_industry_sellbuy);
            sellBuyView.setBackgroundColor(true);

            stockNoText.setTextColor(ModelSetting.Factory.getImageOrColor("產業群_股號文字_c"));
            stockNameText.setTextColor(ModelSetting.Factory.getImageOrColor("產業群_股名文字_c"));
            amountText.setTextColor(ModelSetting.Factory.getImageOrColor("產業群_量文字_c"));

            addButton.setImageResource(ModelSetting.Factory.getImageOrColor("產業群_全部加入_m"));
        }

        /**
         * Call before rebinding a recycled row. It clears the previous stock's amount, sell/buy
         * data and trend data. newLook true shows the trend line and hides amount and add button;
         * false does the reverse. The future tag becomes INVISIBLE here, keeping its space, until
         * setSymbol decides VISIBLE or GONE.
         */
        public void reset(boolean newLook) {
            amountText.setText("--");
            futureTag.setVisibility(View.INVISIBLE);

            sellBuyView.stock0Data = null;

            line.setVisibility(newLook ? View.VISIBLE : View.GONE);
            amountText.setVisibility(newLook ? View.GONE : View.VISIBLE);
            addButton.setVisibility(newLook ? View.GONE : View.VISIBLE);

            line.setItemOwlData(null);
        }

        public void setSymbol(Object stockItem) {
            // Items of any other type keep the empty symbol, which is still looked up, tagged and
            // shown.
            String symbol = "";
            if (stockItem instanceof RFMainSectorStock) symbol = ((RFMainSectorStock) stockItem).symbol;
            else if (stockItem instanceof RFConceptSymbol) symbol = ((RFConceptSymbol) stockItem).symbol;

            productSymbol = StockInfoLoader.getInstance().safeGet(symbol);
            stockNoText.setText(productSymbol.no);
            stockNameText.setText(productSymbol.name);
            // The futures tag shows only when the product has a futuresNo.
            futureTag.setVisibility((productSymbol.futuresNo != null) ? View.VISIBLE : View.GONE);

            // The symbol is stored on the add button and, under stock_industry_stockno, on the row
            // view, so click handlers can read it from the view they receive.
            addButton.setTag(symbol);
            line.setTrendViewType(
                    "3".equals(productSymbol.exchangeNo)
                            ? ModelTrendView.Type.興櫃小報價 : ModelTrendView.Type.個股小報價
            );
            itemView.setTag(R.id.stock_industry_stockno, symbol);
        }

        public void setTrendView(RFOwlData rfOwlData) {
            line.setItemOwlData(rfOwlData);
        }

        /**
         * Fans one quote out to the price text, trend line and sell/buy bar. rfStock0Data and its
         * total must be non-null, because total.longValue() is called.
         */
        public void setStock0Data(RFStock0Data rfStock0Data) {
            stockQuotaTextView.setStock0(rfStock0Data);
            line.setStock0Data(rfStock0Data);
            sellBuyView.setStock0(rfStock0Data);

            // A total of 0 shows "--"; e.g. 1500 shows "1,500".
            amountText.setText((rfStock0Data.total.longValue() == 0L) ?
                    "--" : decimalFormat.format(rfStock0Data.total));
        }

        public void setSellBuy(RFSellBuyField rfSellBuyField) {
            sellBuyView.setSellBuyData(rfSellBuyField);
        }
    }
}
