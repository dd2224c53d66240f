/*
 * Both constructors call setView, so the view works whether it is built in code or inflated from a
 * layout. setView adds a 16sp price text and a 14sp change text 8dp to its right. setStock0 then
 * fills both from one quote and gives them a single shared colour.
 */
package com.talrevex.basechart.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrevex.starwave_meta.params.RFStock0Data;

/**
 * The price and the change of one stock side by side, coloured by rise or fall against the
 * reference price. Used in list rows (declared in layouts).
 */
public class StockQuotaTextView extends BaseLinearLayout {
    private TextView priceView;
    private TextView changeView;

    public StockQuotaTextView(Context context) {
        super(context);
        setView();
    }

    public StockQuotaTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setView();
    }

    private void setView() {
        baseView.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity keeps the price and change pinned to the right when the row is wider than
        // the two texts.
        baseView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        priceView = new TextView(mContext);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        baseView.addView(priceView);
        changeView = new TextView(mContext);
        changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.convertDpToPixel(8, mContext), 0, 0, 0);
        baseView.addView(changeView, params);
    }

    public void setStock0(RFStock0Data data) {
        float price = data.price.floatValue();
        float ref = data.ref.floatValue();
        // The values are compared as floats: above ref takes the rise colour, below takes the fall
        // colour, and equal takes the flat colour. For example, price 101.5 against ref 100 gives
        // color漲.
        int color = price > ref ? resource.color漲() : price < ref ? resource.color跌() : resource.color平盤();
        priceView.setText(String.valueOf(data.price));
        priceView.setTextColor(color);
        // While 清盤 is set, the change text reads "--" but the price and colour still update.
        changeView.setText(data.清盤 ? "--" : data.get(RFStock0Data.Stock0Field.DF_INFO));
        changeView.setTextColor(color);
    }
}
