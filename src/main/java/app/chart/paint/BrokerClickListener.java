package app.chart.paint;

import android.view.View;

/**
 * Click listener of the paint screen's top bar and done button (kinds 1 and 2). It holds nothing
 * and does nothing on a click: the bars only take the clicks so they do not reach the drawing
 * below.
 */
public final class BrokerClickListener implements View.OnClickListener {
    public final int kind;

    public BrokerClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
    }
}
