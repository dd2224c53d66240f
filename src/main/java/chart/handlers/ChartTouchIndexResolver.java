/*
 * Runs as the source of a Single and emits exactly one index through onSuccess. Only the X
 * coordinate is used. The executor's plot rectangle is shifted by the chart view's X position into
 * the same space as the touch before it is tested. A touch inside the plot maps to an evenly sized
 * bucket per data item. A touch at or past the right edge maps to the last index, and one left of
 * the plot maps to 0.
 */
package chart.handlers;

import android.graphics.Rect;
import android.graphics.RectF;

import com.sytenia.stock3a.object.kf.chart3a.MixChartProvider;
import com.sytenia.stock3a.object.kf.chart3a.draw.MixChartExecutor;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

// Converts the touch X coordinate into a data index, or -1 when the executor
// is missing, has no data, or is not ready.
public final class ChartTouchIndexResolver implements SingleOnSubscribe {
    private final MixChartProvider provider;
    private final float touchX;

    public ChartTouchIndexResolver(MixChartProvider provider, float touchX) {
        this.provider = provider;
        this.touchX = touchX;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        int selectedX;
        MixChartProvider provider = this.provider;
        MixChartExecutor mixChartExecutor = provider.executor;
        RFOwlData owlData = mixChartExecutor != null ? mixChartExecutor.owlData : null;
        if (owlData == null || owlData.getCount() <= 0 || !(mixChartExecutor.isReady())) {
            selectedX = -1;
        } else {
            Rect rect = mixChartExecutor.plotRect;
            // The rectangle is copied into a new RectF, so offsetting it does not move the
            // executor's plotRect.
            RectF rectF = new RectF(rect);
            float offsetX = provider.layout.chartView.getX();
            rectF.offset(offsetX, 0.0f);
            float f = this.touchX;
            // Testing at centerY makes the check depend on X alone; RectF.contains excludes the
            // right edge, so a touch exactly there falls to the last index.
            if (rectF.contains(f, rectF.centerY())) {
                // The bucket width comes from bounds, not plotRect. For example, a width of 500
                // with 100 items gives 5 px per item, so a touch 37 px past the left edge selects
                // index 7.
                selectedX = (int) (((f - rectF.left) / (mixChartExecutor.bounds.width() / (float) owlData.getCount())));
            } else if (f >= rectF.right) {
                selectedX = owlData.getCount() - 1;
            } else {
                selectedX = 0;
            }
        }
        singleEmitter.onSuccess(selectedX);
    }
}
