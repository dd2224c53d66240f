/*
 * Lays out a custom-drawn radio ring and a text label in one horizontal row. The whole row is the
 * click target: ViewClickDispatcher routes a tap to the static onItemClick, which checks the item.
 * The checked flag lives in the outer view and the inner RadioMark reads it while drawing, so
 * setChecked only needs to invalidate the mark.
 */
package com.talrevex.base.view.object.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.basechart.base.Utils;

/**
 * A radio mark followed by a text. Tapping the row checks it.
 */
public class RadioTextItemView extends BaseLinearLayout {
    public TextView textView;
    private RadioMark radioMark;
    private boolean checked = false;

    public RadioTextItemView(Context context, String text) {
        super(context);
        baseView.setOrientation(LinearLayout.HORIZONTAL);
        baseView.setGravity(Gravity.CENTER_VERTICAL);

        int size = Utils.convertDpToPixel(18, mContext);
        radioMark = new RadioMark(mContext);
        baseView.addView(radioMark, new LinearLayout.LayoutParams(size, size));

        textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(Utils.convertDpToPixel(8, mContext), 0, 0, 0);
        baseView.addView(textView, textParams);

        // Kind 10 of the dispatcher is onItemClick below.
        setOnClickListener(new ViewClickDispatcher(this, 10));
    }

    /**
     * Only ever checks: a second tap leaves the item checked, and only setChecked(false) clears
     * it.
     */
    public static void onItemClick(RadioTextItemView itemView, View view) {
        itemView.setChecked(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        radioMark.invalidate();
    }

    /**
     * A ring, filled in the middle while checked.
     */
    private class RadioMark extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RadioMark(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The ring fits the smaller side. For the 18dp mark at 18px, r is 9 and the stroke
            // 1.8, and the ring's centre line sits at radius 7.2, so its outer edge (7.2 + 0.9)
            // stays inside the view.
            float r = Math.min(getWidth(), getHeight()) / 2f;
            float stroke = r / 5;
            paint.setColor(Color.GRAY);
            // Style and width are set again on every draw because the checked branch below leaves
            // the paint in FILL.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - stroke, paint);
            if (checked) {
                paint.setStyle(Paint.Style.FILL);
                // The filled dot has half the outer radius, 4.5 in the 18px case, so a gap is left
                // between it and the ring.
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r / 2, paint);
            }
        }
    }
}
