/*
 * Draws a grid of equal cells, one per field in list order, filling each row left to right before
 * moving down, and sizes its own height from the row count. setFields stores the list and asks for
 * layout and a redraw; onMeasure and onDraw share the same cell geometry. onTouchEvent maps an up
 * event back to a cell index and passes that field to the listener.
 */
package com.talrevex.basechart.view.industrydistribution;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.starwave_meta.params.RFConceptField;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 產業分布方塊圖：每個產業一格，依序由左而右、由上而下排列，底色依漲跌幅 (mvPercentage) 取漲跌色，
 * 格內顯示產業名稱與漲跌幅。點一格時把該產業交給 OnFieldClickListener。
 */
public class DistributionView extends View {
    public interface OnFieldClickListener {
        void onClick(RFConceptField field);
    }

    /**
     * Every measure, draw and touch divides by this, so it must be at least 1.
     */
    private final int columnCount;
    private final int cellHeight;
    private final int spacing;
    private final ModelResourceSetting resource;
    private final Paint paintCell = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint paintName = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint paintValue = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Kept as given, not copied, so later changes to the caller's list show up on the next draw.
     */
    private List<RFConceptField> fields = new ArrayList<>();
    private OnFieldClickListener fieldClickListener;

    public DistributionView(Context context, ModelResourceSetting resource, int columnCount) {
        super(context);
        this.resource = resource;
        this.columnCount = columnCount;
        cellHeight = Utils.convertDpToPixel(56, context);
        spacing = Utils.convertDpToPixel(2, context);
        paintName.setColor(Color.WHITE);
        paintName.setFakeBoldText(true);
        paintName.setTextAlign(Paint.Align.CENTER);
        paintName.setTextSize(Utils.convertDpToPixel(15, context));
        paintValue.setColor(Color.WHITE);
        paintValue.setTextAlign(Paint.Align.CENTER);
        paintValue.setTextSize(Utils.convertDpToPixel(13, context));
    }

    public void setOnFieldClickListener(OnFieldClickListener listener) {
        fieldClickListener = listener;
    }

    /**
     * The list is shown in the order given. The height follows the number of rows.
     */
    public void setFields(List<RFConceptField> list) {
        fields = list == null ? new ArrayList<>() : list;
        // Layout is requested because the height depends on the row count, not only the content.
        requestLayout();
        invalidate();
    }

    private int rowCount() {
        // Rounds up. For example, 7 fields in 3 columns give (7 + 2) / 3 = 3 rows.
        return (fields.size() + columnCount - 1) / columnCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = rowCount();
        // Gaps sit only between rows, so 3 rows take 3 cellHeight plus 2 spacing. An empty list
        // measures 0 high.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cellHeight + (rows - 1) * spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cells share the width left after the columnCount - 1 gaps, so the last cell ends at
        // the right edge.
        float cellWidth = (getWidth() - (columnCount - 1) * spacing) / (float) columnCount;
        for (int i = 0; i < fields.size(); i++) {
            RFConceptField field = fields.get(i);
            float left = (i % columnCount) * (cellWidth + spacing);
            float top = (i / columnCount) * (cellHeight + spacing);
            rect.set(left, top, left + cellWidth, top + cellHeight);
            float value = parse(field.mvPercentage);
            // A percentage that does not parse gets the flat color, not a rise or fall color.
            paintCell.setColor(Float.isNaN(value) ? resource.color平盤() : AppUtil.getPriceColor(resource, value));
            canvas.drawRect(rect, paintCell);

            // Trimmed to the cell width less one spacing on each side, with an ellipsis at the
            // end.
            String name = field.name == null ? "" : TextUtils.ellipsize(field.name, paintName, cellWidth - spacing * 2, TextUtils.TruncateAt.END).toString();
            // The baseline is raised by the descent, so the name sits just above the centre line.
            canvas.drawText(name, rect.centerX(), rect.centerY() - paintName.descent(), paintName);
            String text = Float.isNaN(value) ? "--" : String.format(Locale.getDefault(), "%+.2f%%", value);
            // The ascent is negative, so this baseline drops below the centre and the value sits
            // under the name. For 1.5 it shows "+1.50%".
            canvas.drawText(text, rect.centerX(), rect.centerY() - paintValue.ascent(), paintValue);
        }
    }

    private static float parse(String value) {
        try {
            // A null or non-numeric value throws here and becomes NaN.
            return Float.parseFloat(value);
        } catch (Exception e) {
            return Float.NaN;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Taking the down event is what makes the matching up event reach this view.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float cellWidth = (getWidth() - (columnCount - 1) * spacing) / (float) columnCount;
        // A touch in the gap after a cell counts for that cell, because each step is a cell plus
        // one spacing.
        int column = (int) (event.getX() / (cellWidth + spacing));
        int row = (int) (event.getY() / (cellHeight + spacing));
        int index = row * columnCount + Math.min(column, columnCount - 1);
        // Blank slots in a partly filled last row fall past the list size, so they are ignored.
        if (index >= 0 && index < fields.size() && fieldClickListener != null) {
            fieldClickListener.onClick(fields.get(index));
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
