package com.talrevex.base.view.object.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevex.basechart.base.Utils;

/**
 * One sort label of a filter bar: the text and an up/down arrow pair beside it. Each click moves
 * None to Descending to Ascending and back to None; the lit arrow shows the order.
 */
public class FilterItemView extends BaseLinearLayout {
    private static final int COLOR_ON = Color.WHITE;
    private static final int COLOR_OFF = Color.parseColor("#979797");

    private TextView textView;
    private ArrowView arrowView;
    private Status status = Status.None;
    private final boolean isFirst;
    private final boolean isLast;

    public FilterItemView(Context context, String text) {
        this(context, text, false, false);
    }

    /**
     * The first item keeps to the start of its cell and the last to the end; others centre.
     */
    public FilterItemView(Context context, String text, boolean isFirst, boolean isLast) {
        super(context);
        this.isFirst = isFirst;
        this.isLast = isLast;
        setView(text);
    }

    private void setView(String text) {
        baseView.setOrientation(LinearLayout.HORIZONTAL);
        baseView.setGravity(isFirst ? Gravity.START | Gravity.CENTER_VERTICAL
                : isLast ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        int padding = Utils.convertDpToPixel(5, mContext);
        baseView.setPadding(padding, padding, padding, padding);

        textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(COLOR_OFF);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        baseView.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ArrowView(mContext);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(8, mContext), Utils.convertDpToPixel(14, mContext));
        arrowParams.setMargins(Utils.convertDpToPixel(3, mContext), 0, 0, 0);
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        baseView.addView(arrowView, arrowParams);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The first click sorts descending, the second ascending, the third clears the sort.
     */
    public void onClick() {
        if (status == Status.None) {
            status = Status.Descending;
        } else if (status == Status.Descending) {
            status = Status.Ascending;
        } else {
            status = Status.None;
        }
        refresh();
    }

    /**
     * Clears the sort without notifying anyone.
     */
    public void reset() {
        status = Status.None;
        refresh();
    }

    private void refresh() {
        textView.setTextColor(status == Status.None ? COLOR_OFF : COLOR_ON);
        arrowView.invalidate();
    }

    public enum Status {
        Ascending,
        Descending,
        None
    }

    /**
     * Two stacked triangles; the one matching the status is drawn lit.
     */
    private class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            float gap = h * 0.1f;
            float half = (h - gap) / 2;

            path.reset();
            path.moveTo(w / 2, 0);
            path.lineTo(w, half);
            path.lineTo(0, half);
            path.close();
            paint.setColor(status == Status.Ascending ? COLOR_ON : COLOR_OFF);
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(0, half + gap);
            path.lineTo(w, half + gap);
            path.lineTo(w / 2, h);
            path.close();
            paint.setColor(status == Status.Descending ? COLOR_ON : COLOR_OFF);
            canvas.drawPath(path, paint);
        }
    }
}
