package app.chart.paint;

import com.google.android.material.slider.Slider;
import com.talrevex.chart.view.activity.ChartPaintActivity;

/**
 * Receives slider value changes on behalf of the paint activity: the value is the text size.
 */
public final class ChartSliderListener implements Slider.OnChangeListener {
    public final ChartPaintActivity activity;

    public ChartSliderListener(ChartPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        activity.paint.setTextSize(value);
    }
}
