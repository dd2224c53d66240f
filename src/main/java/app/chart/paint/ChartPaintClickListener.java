/*
 * Handles one kind of click on the paint screen, fixed by clickAction: a list item tap, a colour
 * pick, closing, undo or redo. It works directly on the activity's public state: the adapter,
 * colour list, paint, pen icon, drawing bitmap and canvas, and the two bitmap history lists. Undo
 * and redo move bitmaps between those two lists, so each step moves one entry the opposite way.
 */
package app.chart.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.talrevex.chart.view.activity.ChartPaintActivity;

import java.util.ArrayList;

public final class ChartPaintClickListener implements View.OnClickListener {
    public final ChartPaintActivity activity;
    /**
     * Value 0 is a list item tap, 1 a colour pick, 2 close and 3 undo; any other value means redo.
     */
    public final int clickAction;

    public ChartPaintClickListener(ChartPaintActivity activity, int clickAction) {
        this.clickAction = clickAction;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChartPaintActivity chartPaintActivity = this.activity;
        switch (this.clickAction) {
            case 0 -> {
                int zero = ChartPaintActivity.ZERO;
                // The tag must be an Integer, and a null tag throws NullPointerException on
                // unboxing. Only position 0 calls updateAdapter(1); other positions do nothing.
                int position = (Integer) view.getTag();
                if (position == 0) {
                    chartPaintActivity.updateAdapter(1);
                }
            }
            case 1 -> {
                int zero = ChartPaintActivity.ZERO;
                int position = (Integer) view.getTag();
                // Position 0 is skipped. Only indices 1 to size-1 take a color from itemColors,
                // for the pen icon and the strokes.
                if (position > 0) {
                    ArrayList colors = chartPaintActivity.itemColors;
                    // A position at or past the list size changes no colour.
                    if (position < colors.size()) {
                        chartPaintActivity.currentColor = (String) colors.get(position);
                        // Color.parseColor throws IllegalArgumentException if the stored string is
                        // not a valid colour.
                        chartPaintActivity.drawIcon.setColorFilter(Color.parseColor(chartPaintActivity.currentColor), PorterDuff.Mode.SRC_ATOP);
                        chartPaintActivity.penImage.setImageDrawable(chartPaintActivity.drawIcon);
                        chartPaintActivity.paint.setColor(Color.parseColor(chartPaintActivity.currentColor));
                    }
                }
                // Every position, a picked colour included, goes back to the tool list.
                chartPaintActivity.updateAdapter(0);
            }
            case 2 -> {
                int zero = ChartPaintActivity.ZERO;
                chartPaintActivity.finish();
            }
            case 3 -> {
                int count = 0;
                ArrayList history = chartPaintActivity.undoHistory;
                if (history != null) {
                    count = history.size();
                }
                // A null or empty undo list makes the click do nothing, with no haptic feedback.
                if (count > 0) {
                    view.performHapticFeedback(3);
                    Bitmap previous = (Bitmap) history.remove(count - 1);
                    // The current bitmap goes onto redoHistory before it is replaced, so a later
                    // redo can bring it back.
                    chartPaintActivity.redoHistory.add(Bitmap.createBitmap(chartPaintActivity.drawBitmap));
                    chartPaintActivity.drawBitmap = previous;
                    // A new Canvas is needed because the old one still draws into the replaced
                    // bitmap.
                    chartPaintActivity.canvas = new Canvas(chartPaintActivity.drawBitmap);
                    chartPaintActivity.backgroundImage.setImageBitmap(chartPaintActivity.drawBitmap);
                }
            }
            // Mirrors undo: it pops the newest redo bitmap and pushes the current one onto
            // undoHistory.
            default -> {
                int count = 0;
                ArrayList history = chartPaintActivity.redoHistory;
                if (history != null) {
                    count = history.size();
                }
                if (count > 0) {
                    view.performHapticFeedback(3);
                    Bitmap next = (Bitmap) history.remove(count - 1);
                    chartPaintActivity.undoHistory.add(Bitmap.createBitmap(chartPaintActivity.drawBitmap));
                    chartPaintActivity.drawBitmap = next;
                    chartPaintActivity.canvas = new Canvas(chartPaintActivity.drawBitmap);
                    chartPaintActivity.backgroundImage.setImageBitmap(chartPaintActivity.drawBitmap);
                }
            }
        }
    }
}
