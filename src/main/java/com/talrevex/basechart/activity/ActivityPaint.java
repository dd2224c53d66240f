package com.talrevex.basechart.activity;

import android.view.View;

import com.talrevex.chart.view.activity.ChartPaintActivity;

/**
 * The paint screen under the name that the done-click route (ViewClickDispatcher kind 17) and the
 * image-edit route (CallbackRouter's EditImageCompleteListener) use. The drawing itself is
 * ChartPaintActivity's, which the K-line's draw button opens.
 */
public class ActivityPaint extends ChartPaintActivity {

    /**
     * The done button: writes the drawing over the screenshot and closes the screen.
     */
    public static void onUpdateDateClick(ActivityPaint activity, View view) {
        activity.saveDrawing();
    }

    /**
     * The image editor is done: closes the screen.
     */
    public static void onEditImageComplete(ActivityPaint activity, int result) {
        activity.finish();
    }
}
