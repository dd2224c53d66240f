package app.chart.paint;

import android.view.View;

import com.talrevex.chart.view.activity.ChartPaintActivity;

/**
 * Click listener of the paint screen's top bar (kind 1) and done button (kind 2). The bar only takes
 * the clicks so they do not reach the drawing below; done saves the drawing of the paint screen the
 * button sits on.
 */
public final class BrokerClickListener implements View.OnClickListener {
    public final int kind;

    public BrokerClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2) {
            ((ChartPaintActivity) view.getContext()).saveDrawing();
        }
    }
}
