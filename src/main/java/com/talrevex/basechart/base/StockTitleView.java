/*
 * Lays out three children in a 50dp-high RelativeLayout. Two 30dp image buttons are pinned to the
 * start and end, each vertically centred with a 10dp side margin, and a bold single-line title is
 * centred in the parent. Both buttons are created GONE; showBackButton and showAddButton make them
 * visible and attach the listener. setTitle only rewrites the title text, so these calls may come
 * in any order after construction.
 */
package com.talrevex.basechart.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;

/**
 * Title bar of the stock screen: a back button on the left, the product's name and number in the
 * middle and an add-to-group button on the right. Each button stays hidden until its show method
 * gives it a listener.
 */
public class StockTitleView extends RelativeLayout {
    private final TextView titleText;
    private final ImageView backButton;
    private final ImageView addButton;

    public StockTitleView(Context context) {
        super(context);
        // The background comes from the factory's colour key, while the title text is fixed white
        // regardless of that background.
        setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        // The bar sets its own height here, but a parent that adds it with explicit layout params
        // replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, context)));

        int buttonSize = Utils.convertDpToPixel(30, context);
        backButton = new ImageView(context);
        // The back icon is the platform's built-in previous-media drawable, not an app resource.
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        backButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(Utils.convertDpToPixel(10, context), 0, 0, 0);
        addView(backButton, backParams);

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        // A long name is cut with an ellipsis at the end instead of wrapping, since the bar's
        // height is fixed.
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleText, titleParams);

        addButton = new ImageView(context);
        // Here the factory value is used as a drawable resource id rather than a colour.
        addButton.setImageResource(ModelSetting.Factory.getImageOrColor("個股_加入個股_m"));
        addButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        addParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        addParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addParams.setMargins(0, 0, Utils.convertDpToPixel(10, context), 0);
        addView(addButton, addParams);
    }

    /**
     * Shows "name no", e.g. "台積電 2330". A null product clears the title.
     */
    public void setTitle(ProductSymbol productSymbol) {
        // String.format prints a null name or number as the text "null"; only a null productSymbol
        // gives an empty title.
        titleText.setText(productSymbol == null ? "" : String.format("%s %s", productSymbol.name, productSymbol.no));
    }

    public void showBackButton(View.OnClickListener listener) {
        // Calling this again keeps the button visible and replaces the earlier listener.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(listener);
    }

    public void showAddButton(View.OnClickListener listener) {
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(listener);
    }
}
