/*
 * Colours a quote cell for one stock field. invoke adapts the five-argument Kotlin callback to
 * stylePrice. stylePrice first resets the text to white on transparent. It then shows "--" for
 * missing data, a 清盤 stock, a null field or a zero value. Otherwise it writes the value and picks
 * colours: VOLUME compares the trade price with the best quotes, TOTAL stays white, and other
 * fields follow the stock's trend, with limit moves shown either as coloured text or as a
 * background drawable.
 */
package com.sytenia.stock3a.object.kf;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sytenia.stock3a.R;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import kotlin.jvm.functions.Function5;

public class PriceStyler implements Function5<View, TextView, RFStock0Data, RFMatchField.MatchField, Boolean, Void> {

    @Override
    public Void invoke(View itemView,
                       TextView textView,
                       RFStock0Data stockData,
                       RFMatchField.MatchField field,
                       Boolean backgroundFlag) {
        // Only a RelativeLayout row can carry the limit-move background; any other view is passed
        // as null, so the text view itself gets that background.
        stylePrice(
                itemView instanceof RelativeLayout ? (RelativeLayout) itemView : null,
                textView,
                stockData,
                field,
                backgroundFlag);
        return null;
    }

    public static void stylePrice(RelativeLayout bgView, TextView textView, RFStock0Data stockData,
                                  RFMatchField.MatchField matchField, Boolean isBgMode) {
        Context context = textView.getContext();
        // The reset runs first, so recycled views lose the colours of a previous stock, and every
        // early return below leaves this neutral style.
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.TRANSPARENT);
        if (bgView != null) {
            bgView.setBackgroundColor(Color.TRANSPARENT);
        }

        if (stockData == null) {
            textView.setText("--");
            return;
        }

        if (stockData.清盤 || matchField == null) {
            textView.setText("--");
            return;
        }

        RFMatchField.MatchField priceEnum = RFMatchField.MatchField.PRICE;
        RFMatchField.MatchField limitTrendEnum = RFMatchField.MatchField.VOLUME;
        String fieldValue = stockData.get(matchField);

        // Both spellings of zero count as no quote and show the placeholder.
        if ("0".equals(fieldValue) || "0.00".equals(fieldValue)) {
            textView.setText("--");
            return;
        }

        if (!(priceEnum.equals(matchField)) && !(limitTrendEnum.equals(matchField))) {
        }
        // Html.fromHtml means any markup inside the value is rendered rather than shown literally.
        textView.setText(Html.fromHtml("" + fieldValue));

        if (RFMatchField.MatchField.VOLUME == matchField) {
            // 內外盤著色: 成交價近賣價用上漲色、近買價用下跌色
            float bestSell = stockData.price.floatValue() - stockData.bestSell.floatValue();
            float bestBuy = stockData.price.floatValue() - stockData.bestBuy.floatValue();

            // The colour follows whichever quote the price sits nearer. For example, price 100.5,
            // bestSell 100.5 and bestBuy 99.5 give distances 0 and 1, so compare is -1 and the
            // text turns the rise colour; equal distances leave it white.
            int compare = Float.compare(Math.abs(bestSell), Math.abs(bestBuy));
            Context content = textView.getContext();

            switch (compare) {
                case -1:
                    textView.setTextColor(ContextCompat.getColor(content, R.color.rise_color));
                    break;
                case 0:
                    textView.setTextColor(Color.WHITE);
                    break;
                case 1:
                    textView.setTextColor(ContextCompat.getColor(content, R.color.fall_color));
                    break;
            }
            return;
        }

        // TOTAL keeps the written value in the neutral white style.
        if (RFMatchField.MatchField.TOTAL == matchField) {
            return;
        }

        // getTrend judges the value being shown, and trends other than the four cases below keep
        // the white reset.
        switch (stockData.getTrend(fieldValue)) {
            case LIMIT_RISE:
                // In background mode a limit move changes a background instead of the text colour:
                // the row's when one was given, otherwise the text view's.
                if (!isBgMode) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.rise_color));
                } else {
                    if (bgView != null) {
                        bgView.setBackgroundResource(R.drawable.max_price_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.max_price_bg);
                    }
                }
                break;
            case LIMIT_FALL:
                if (!isBgMode) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.fall_color));
                } else {
                    if (bgView != null) {
                        bgView.setBackgroundResource(R.drawable.min_price_bg);
                    } else {
                        textView.setBackgroundResource(R.drawable.min_price_bg);
                    }
                }
                break;
            case RISE:
                textView.setTextColor(ContextCompat.getColor(context, R.color.rise_color));
                break;
            case FALL:
                textView.setTextColor(ContextCompat.getColor(context, R.color.fall_color));
                break;
        }
    }
}
