/*
 * Bridges two view listener interfaces to one OtcTwseChart. Focus-data callbacks always forward
 * the canvas, the text and color lists and the owl data to updateInformationText, whatever kind
 * is. Tab touches are routed by kind: 1 goes to the K tick handler, 2 goes to the minute tick
 * handler, and any other value goes to the function tab handler, each with the event arguments
 * unchanged.
 */
package com.talrevex.basechart;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talrevex.basechart.view.TabBar;
import com.talrevex.chart.view.base.ModelGraphBase;
import com.talrevex.starwave_meta.params.RFOwlData;

import java.util.ArrayList;

public final class OtcTwseChartListener
     implements ModelGraphBase.OnFocusDataListener, TabBar.OnItemClickListener
{
    public final OtcTwseChart chart;
    public final int kind;

    public OtcTwseChartListener(OtcTwseChart chart, int kind)
    {
        this.kind = kind;
        this.chart = chart;
    }

    @Override
    public void onFocusData(Canvas cv, ArrayList text, ArrayList color, RFOwlData owlData)
    {
        this.chart.updateInformationText(cv, text, color, owlData);
    }

    @Override
    public void onNTouch(TextView tagView, int tagPosition, MotionEvent event, int code)
    {
        final int type = this.kind;
        final OtcTwseChart chart = this.chart;
        switch (type)
        {
        case 1:
            chart.handleKTickSelected(tagView, tagPosition, event, code);
            break;
        case 2:
            chart.handleMinuteTickSelected(tagView, tagPosition, event, code);
            break;
        default:
            chart.handleFuncTabSelected(tagView, tagPosition, event, code);
            break;
        }
    }
}
