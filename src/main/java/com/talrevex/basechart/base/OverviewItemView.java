package com.talrevex.basechart.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.starwave_meta.params.RFStock0Data;

/**
 * An index overview cell: the title, the last price and the change line under it, coloured by
 * rise (red) or fall (green) against the reference price.
 */
public class OverviewItemView extends BaseLinearLayout {
    private final TextView titleView;
    private final TextView priceView;
    private final TextView changeView;

    public OverviewItemView(Context context, String title) {
        super(context);
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setGravity(Gravity.CENTER);
        int padding = Utils.convertDpToPixel(5, mContext);
        baseView.setPadding(padding, padding, padding, padding);

        titleView = createText(14, Color.WHITE);
        titleView.setText(title);
        priceView = createText(18, Color.WHITE);
        priceView.setText("--");
        changeView = createText(12, Color.WHITE);
        changeView.setText("--");
    }

    private TextView createText(int sp, int color) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        baseView.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Shows the quote. While the market is being cleared (清盤) only the price is shown.
     */
    public void setValue(RFStock0Data data) {
        float price = data.price.floatValue();
        float ref = data.ref.floatValue();
        int color = price > ref ? resource.color漲() : price < ref ? resource.color跌() : resource.color平盤();
        priceView.setText(String.valueOf(data.price));
        priceView.setTextColor(color);
        changeView.setText(data.清盤 ? "--" : data.get(RFStock0Data.Stock0Field.DF_INFO));
        changeView.setTextColor(color);
    }
}
