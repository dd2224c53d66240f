/*
 * Builds a stock cell inside a row of a list. The top line holds name, price and change, and the
 * bottom line holds the amount text, the buy/sell counts and a small trend line. initView must run
 * before any setter, because the setters write into the text views and trend view it creates.
 * setStock0Data colours the price and change by comparing the price with the reference price, and
 * it hands that reference to the trend view, which colours its line by comparing the last close
 * with the same reference. setProductSymbol stores the product that a later tap reads.
 */
package com.talrevex.basechart.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.StockItemClickEvent;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import java.util.List;

/**
 * The stock cell of a list row: name and number, price and change, the buy/sell counts, a small
 * intraday trend line and a caller-defined amount line. initView places the cell in the row;
 * owners add their own data views to customLayout, which sits at the end of the row.
 */
public class StockCellView extends BaseLinearLayout {
    /**
     * Null until initView runs. It then sits in the row after this cell, and both have width 0 and
     * weight 1, so the cell and the custom views split the row width evenly.
     */
    public LinearLayout customLayout;
    private TextView nameText;
    private TextView priceText;
    private TextView changeText;
    private TextView sellBuyText;
    private TextView amountText;
    private TrendLineView trendView;
    /**
     * Read when the cell is tapped, so a tap follows the latest setProductSymbol. While it is
     * null, a tap does nothing.
     */
    private ProductSymbol productSymbol;

    public StockCellView(Context context) {
        super(context, ResourceTag.StockCell);
    }

    /**
     * Builds the cell as the first child of row, and customLayout after it.
     */
    public void initView(LinearLayout row) {
        baseView.setOrientation(LinearLayout.VERTICAL);
        int padding = Utils.convertDpToPixel(8, mContext);
        baseView.setPadding(padding, padding, padding, padding);
        // The cell adds itself to the row, so initView must be called exactly once for each row.
        row.addView(this, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        LinearLayout topLine = new LinearLayout(mContext);
        topLine.setOrientation(LinearLayout.HORIZONTAL);
        topLine.setGravity(Gravity.CENTER_VERTICAL);
        baseView.addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        nameText = createText(16);
        // Weight 1 lets the name take all leftover width, which pushes price and change to the
        // right end of the line.
        topLine.addView(nameText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        priceText = createText(16);
        topLine.addView(priceText);
        changeText = createText(14);
        LinearLayout.LayoutParams changeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        changeParams.setMargins(Utils.convertDpToPixel(6, mContext), 0, 0, 0);
        topLine.addView(changeText, changeParams);

        LinearLayout bottomLine = new LinearLayout(mContext);
        bottomLine.setOrientation(LinearLayout.HORIZONTAL);
        bottomLine.setGravity(Gravity.CENTER_VERTICAL);
        baseView.addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        amountText = createText(14);
        // Weight 1 lets the amount text fill the line, which pushes the buy/sell counts and the
        // fixed 60x24 dp trend line to the end.
        bottomLine.addView(amountText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sellBuyText = createText(12);
        bottomLine.addView(sellBuyText);
        trendView = new TrendLineView(mContext);
        bottomLine.addView(trendView, new LinearLayout.LayoutParams(Utils.convertDpToPixel(60, mContext), Utils.convertDpToPixel(24, mContext)));

        customLayout = new LinearLayout(mContext);
        customLayout.setOrientation(LinearLayout.VERTICAL);
        row.addView(customLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Every text starts with the same colour key. setStock0Data later overwrites the colour of
     * price and change.
     */
    private TextView createText(int sp) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(ModelSetting.Factory.getImageOrColor("共用Cell買賣超_c"));
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * A tap opens the stock page of this cell's product; symbols are the stocks it can page
     * through.
     */
    public void setStockPageClickEvent(List<String> symbols) {
        // Replaces any earlier click listener on the cell.
        setOnClickListener(v -> {
            if (productSymbol == null) return;
            StockItemClickEvent.getInstance().onStockItemClick(mContext, productSymbol.no, symbols);
        });
    }

    public void setProductSymbol(ProductSymbol productSymbol) {
        this.productSymbol = productSymbol;
        // For example, name A and number 1234 give "A 1234". A null symbol clears the text.
        nameText.setText(productSymbol == null ? "" : String.format("%s %s", productSymbol.name, productSymbol.no));
    }

    public void setAmountText(CharSequence text) {
        amountText.setText(text);
    }

    public void setStock0Data(RFStock0Data data) {
        float price = data.price.floatValue();
        float ref = data.ref.floatValue();
        // Rise colour when price > ref, fall colour when below, flat colour when equal. For
        // example, price 101 with ref 100 gives the rise colour, and 100 with 100 gives the flat
        // colour.
        int color = price > ref ? resource.color漲() : price < ref ? resource.color跌() : resource.color平盤();
        // The text comes from data.price's own string form, not from the float above, so its
        // digits are kept as the data gives them.
        priceText.setText(String.valueOf(data.price));
        priceText.setTextColor(color);
        // When 清盤 is set, the change shows "--" instead of the DF_INFO field, but it still takes
        // the colour computed above.
        changeText.setText(data.清盤 ? "--" : data.get(RFStock0Data.Stock0Field.DF_INFO));
        changeText.setTextColor(color);
        trendView.setRef(ref);
    }

    /**
     * Shows the buy and sell counts, e.g. "買 120 / 賣 80".
     */
    public void setSellBuyView(RFSellBuyField data) {
        // buy and sell must be integer types, because %d rejects other values at format time.
        sellBuyText.setText(String.format("買 %d / 賣 %d", data.buy, data.sell));
    }

    public void setTrendView(RFOwlData data) {
        trendView.setData(data);
    }

    /**
     * The closes of the trend data as a line, red above the reference price and green below.
     */
    private class TrendLineView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RFOwlData data;
        /**
         * Stays NaN until setStock0Data runs, and a NaN reference draws the line in the rise
         * colour.
         */
        private float ref = Float.NaN;

        TrendLineView(Context context) {
            super(context);
            paint.setStrokeWidth(Utils.convertDpToPixel(1, context));
        }

        void setData(RFOwlData data) {
            this.data = data;
            invalidate();
        }

        void setRef(float ref) {
            this.ref = ref;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // At least two closes are needed to draw one segment. With one close, count - 1 would
            // also make step divide by zero.
            if (data == null || data.getCount() < 2) return;
            int count = data.getCount();
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                float close = data.getClose(i);
                min = Math.min(min, close);
                max = Math.max(max, close);
            }
            // A flat series would give max - min = 0, so range falls back to 1. Every point then
            // lands at y = height, on the bottom edge.
            float range = max > min ? max - min : 1;
            // Points are spread evenly from x 0 to the full width. For example, width 120 px and 5
            // closes give a step of 30, so the points fall at x 0, 30, 60, 90, 120.
            float step = getWidth() / (float) (count - 1);
            float last = data.getClose(count - 1);
            // A last close equal to the reference counts as a rise.
            paint.setColor(Float.isNaN(ref) || last >= ref ? resource.color漲() : resource.color跌());
            for (int i = 1; i < count; i++) {
                // Y is flipped so that the lowest close sits at the bottom and the highest at the
                // top. For example, min 10, max 20 and height 24 put a close of 15 at y 24 - 0.5 *
                // 24 = 12.
                float y0 = getHeight() - (data.getClose(i - 1) - min) / range * getHeight();
                float y1 = getHeight() - (data.getClose(i) - min) / range * getHeight();
                canvas.drawLine((i - 1) * step, y0, i * step, y1, paint);
            }
        }
    }
}
