package com.talrevex.basechart.view.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.Utils;

/**
 * What an empty list shows: an image with a text under it, spacing dp apart. The owner fills in
 * the image and the text.
 */
public class EmptyView extends BaseLinearLayout {
    public final ImageView imageView;
    public final TextView textView;

    public EmptyView(Context context, int spacing) {
        super(context);
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setGravity(Gravity.CENTER_HORIZONTAL);

        imageView = new ImageView(mContext);
        baseView.addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, Utils.convertDpToPixel(spacing, mContext), 0, 0);
        baseView.addView(textView, textParams);
    }
}
