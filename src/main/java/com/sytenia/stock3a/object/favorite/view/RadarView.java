/*
 * Draws a six-axis radar chart: three dashed axes through the centre, an outer hexagon with three
 * smaller concentric hexagons filled in alternating colours, a label beside each vertex, and a
 * translucent polygon whose six corners sit on one of four rings chosen from six scores. onMeasure
 * stores the view size, and onDraw derives top, bottom and the centre from it before calling the
 * drawing helpers, which read those shared fields and reuse the same Path objects. Public setters
 * change the scores, text size, label layout and lock state for later draws; when locked, the
 * polygon is replaced by the outer hexagon painted over the grid and a centred lock icon.
 */
package com.sytenia.stock3a.object.favorite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.utils.DrawUtil;

public class RadarView extends View {

    /**
     * Set in onMeasure and read by onDraw to place the chart; both stay 0 until the first measure
     * pass.
     */
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    /**
     * Pixel margin above the top vertex and below the bottom vertex; the top and bottom labels are
     * drawn inside it.
     */
    public final int padding = 50;
    /**
     * Pieces of the wrapped labels, clockwise from the top: indexes 0 and 5 are single lines,
     * while pairs 1–2, 3–4, 6–7 and 8–9 are each drawn as two lines.
     */
    public static final String[] shortLabels = {"投資回報", "低估", "程度", "營運", "價值", "股東回報", "盈利", "效率", "資本", "利用"};
    /**
     * One label per axis, clockwise from the top vertex, in the same order as score1 to score6.
     */
    public static final String[] fullLabels = {"投資回報", "低估程度", "營運價值", "股東回報", "盈利效率", "資本利用"};
    /**
     * Recomputed on every onDraw and read by the drawing helpers, which are only called from
     * there.
     */
    public float top;
    public float bottom;
    public float centerX;
    public float centerY;
    /**
     * score1 to score6 feed the top, upper-right, lower-right, bottom, lower-left and upper-left
     * vertices in that order.
     */
    public float score1;
    public float score2;
    public float score3;
    public float score4;
    public float score5;
    public float score6;

    public Paint titlePaint;
    public Paint labelPaint;
    public Paint gridPaint;
    public Paint valuePaint;
    public Paint shapePaint;
    public Paint pointPaint;

    /**
     * Reused across draws and reset before each rebuild; outerPath also serves as the cover drawn
     * over the grid when locked.
     */
    public Path outerPath;
    public Path ring3Path;
    public Path ring2Path;
    public Path ring1Path;
    public Path axisPath;
    public Path valuePath;

    /**
     * Scratch rectangle overwritten by each getTextBounds call in drawLabels, so each read sees
     * the last label measured.
     */
    public final Rect textBounds = new Rect();

    public boolean locked;
    public Bitmap lockIcon;
    public boolean wrapTitle = true;

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Decoded once, then scaled to a 48 by 48 size from Utils.convertDpToPixel without
        // filtering.
        lockIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_lock);
        lockIcon = Bitmap.createScaledBitmap(lockIcon, Utils.convertDpToPixel(48, context), Utils.convertDpToPixel(48, context), false);

        // Paints that never set a style keep Paint's default FILL, which is how drawPentagons
        // fills the hexagons with labelPaint and valuePaint.
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setDither(true);
        titlePaint.setColor(Color.parseColor("#EBF1F9"));
        titlePaint.setTextSize(DrawUtil.dp2px(getContext(), 8));
        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setColor(Color.parseColor("#363636"));
        labelPaint.setTextSize(DrawUtil.dp2px(getContext(), 8));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setDither(true);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextSize(DrawUtil.dp2px(getContext(), 8));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setDither(true);
        pointPaint.setColor(Color.parseColor("#8DB6FB"));
        pointPaint.setTextSize(DrawUtil.dp2px(getContext(), 8));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(3);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#6A6868"));
        // Dashes 20 px long with 10 px gaps on a 3 px stroke, used for the three axes.
        gridPaint.setPathEffect(new DashPathEffect(new float[] {20, 10}, 0));
        gridPaint.setTextSize(DrawUtil.dp2px(getContext(), 8));

        shapePaint = new Paint();
        shapePaint.setAntiAlias(true);
        shapePaint.setDither(true);
        shapePaint.setStrokeWidth(3);
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setColor(Color.parseColor("#8DB6FB"));
        shapePaint.setTextSize(DrawUtil.dp2px(getContext(), 8));

        outerPath = new Path();
        ring3Path = new Path();
        ring2Path = new Path();
        ring1Path = new Path();
        axisPath = new Path();
        valuePath = new Path();
    }

    /**
     * Stores the six scores and posts a redraw; postInvalidate allows this to be called from a
     * thread other than the UI thread.
     */
    public final void setScores(float score1, float score2, float score3, float score4, float score5, float score6) {
        this.score1 = score1;
        this.score2 = score2;
        this.score3 = score3;
        this.score4 = score4;
        this.score5 = score5;
        this.score6 = score6;

        postInvalidate();
    }

    /**
     * Builds and fills four nested hexagons from outermost to innermost, so each smaller one
     * paints over the middle of the previous and leaves alternating bands of the two fill colours.
     * x1 and y1 hold the top and bottom vertex y values, and x2, y2 the outer vertex offsets r·sin
     * 60° and r·cos 60°. Example: with r = 200 and top = 50, the upper-right vertex is at (centerX
     * + 173.2, 150).
     */
    public final void drawPentagons(Canvas canvas, double x1, double y1, double x2, double y2) {
        outerPath.reset();
        outerPath.moveTo(centerX, (float) x1);
        outerPath.lineTo((float) (centerX + x2), (float) (x1 + y2));
        outerPath.lineTo((float) (centerX + x2), (float) (centerY + y2));
        outerPath.lineTo(centerX, (float) y1);
        outerPath.lineTo((float) (centerX - x2), (float) (centerY + y2));
        outerPath.lineTo((float) (centerX - x2), (float) (x1 + y2));
        outerPath.close();

        // Each inner ring repeats the outer shape at a fraction of r = bottom − centerY; its top
        // vertex is centerY minus that radius, written from top because top sits exactly r above
        // centerY. With r = 200 and top = 50, this ring has radius 150 and top vertex y = 100.
        float r3 = (bottom - centerY) * 3 / 4;
        double startY3 = (bottom - centerY) / 4 + top;
        // 1.0471975511965976 is π/3 (60°): sin gives a side vertex's horizontal reach and cos,
        // 0.5, its vertical offset.
        double x3 = Math.sin(1.0471975511965976) * r3;
        double y3 = Math.cos(1.0471975511965976) * r3;

        ring3Path.reset();
        ring3Path.moveTo(centerX, (float) startY3);
        ring3Path.lineTo((float) (centerX + x3), (float) (startY3 + y3));
        ring3Path.lineTo((float) (centerX + x3), (float) (centerY + y3));
        ring3Path.lineTo(centerX, (float) (bottom - (bottom - centerY) / 4));
        ring3Path.lineTo((float) (centerX - x3), (float) (centerY + y3));
        ring3Path.lineTo((float) (centerX - x3), (float) (startY3 + y3));
        ring3Path.close();

        float r2 = (bottom - centerY) / 2;
        double startY2 = (bottom - centerY) / 2 + top;
        double x2_ = Math.sin(1.0471975511965976) * r2;
        double y2_ = Math.cos(1.0471975511965976) * r2;

        ring2Path.reset();
        ring2Path.moveTo(centerX, (float) startY2);
        ring2Path.lineTo((float) (centerX + x2_), (float) (startY2 + y2_));
        ring2Path.lineTo((float) (centerX + x2_), (float) (centerY + y2_));
        ring2Path.lineTo(centerX, (float) (bottom - (bottom - centerY) / 2));
        ring2Path.lineTo((float) (centerX - x2_), (float) (centerY + y2_));
        ring2Path.lineTo((float) (centerX - x2_), (float) (startY2 + y2_));
        ring2Path.close();

        float r1 = (bottom - centerY) / 4;
        double startY1 = (bottom - centerY) * 3 / 4 + top;
        double x1_ = Math.sin(1.0471975511965976) * r1;
        double y1_ = Math.cos(1.0471975511965976) * r1;

        ring1Path.reset();
        ring1Path.moveTo(centerX, (float) startY1);
        ring1Path.lineTo((float) (centerX + x1_), (float) (startY1 + y1_));
        ring1Path.lineTo((float) (centerX + x1_), (float) (centerY + y1_));
        ring1Path.lineTo(centerX, (float) (bottom - (bottom - centerY) * 3 / 4));
        ring1Path.lineTo((float) (centerX - x1_), (float) (centerY + y1_));
        ring1Path.lineTo((float) (centerX - x1_), (float) (startY1 + y1_));
        ring1Path.close();

        // Order matters: drawing the outer hexagon last would cover all inner rings.
        canvas.drawPath(outerPath, labelPaint);
        canvas.drawPath(ring3Path, valuePaint);
        canvas.drawPath(ring2Path, labelPaint);
        canvas.drawPath(ring1Path, valuePaint);
    }

    /**
     * Draws three dashed lines through the centre, each joining opposite outer vertices: top to
     * bottom, lower-left to upper-right and upper-left to lower-right. The path is reset between
     * lines so each drawPath strokes only one segment.
     */
    public final void drawAxes(Canvas canvas) {
        float r = bottom - centerY;
        double startY = top;
        double x = Math.sin(1.0471975511965976) * r;
        double y = Math.cos(1.0471975511965976) * r;

        axisPath.reset();
        axisPath.moveTo(centerX, (float) startY);
        axisPath.lineTo(centerX, (float) bottom);
        canvas.drawPath(axisPath, gridPaint);

        axisPath.reset();
        axisPath.moveTo((float) (centerX - x), (float) (centerY + y));
        axisPath.lineTo((float) (centerX + x), (float) (startY + y));
        canvas.drawPath(axisPath, gridPaint);

        axisPath.reset();
        axisPath.moveTo((float) (centerX - x), (float) (startY + y));
        axisPath.lineTo((float) (centerX + x), (float) (centerY + y));
        canvas.drawPath(axisPath, gridPaint);
    }

    /**
     * Places the axis labels around the outer hexagon; x1 is the top vertex y, y1 the bottom
     * vertex y, and x2, y2 the outer vertex offsets. Right-side labels start a small dp gap right
     * of their vertex, while left-side ones are shifted left by their measured width so they end
     * that gap before the vertex.
     */
    public final void drawLabels(Canvas canvas, double x1, float y1, double x2, double y2) {
        if (wrapTitle) {
            String label = shortLabels[0];
            // Baseline at padding − 10 puts the top label 10 px above the top vertex, centred on
            // centerX.
            canvas.drawText(label, centerX - titlePaint.measureText(label) / 2, padding - 10, titlePaint);

            label = shortLabels[1];
            canvas.drawText(label, (float) (centerX + x2 + DrawUtil.dp2px(getContext(), 3)), (float) (x1 + y2), titlePaint);
            // The second line of a pair sits one text height below the first, taken from the first
            // line's bounds.
            titlePaint.getTextBounds(shortLabels[1], 0, shortLabels[1].length(), textBounds);
            canvas.drawText(shortLabels[2], (float) (centerX + x2 + DrawUtil.dp2px(getContext(), 3)), (float) (x1 + y2 + textBounds.height()), titlePaint);
            // Lower-side labels drop an extra 20 px below their vertex level.
            canvas.drawText(shortLabels[3], (float) (centerX + x2 + DrawUtil.dp2px(getContext(), 3)), (float) (centerY + y2 + 20), titlePaint);
            titlePaint.getTextBounds(shortLabels[3], 0, shortLabels[3].length(), textBounds);
            canvas.drawText(shortLabels[4], (float) (centerX + x2 + DrawUtil.dp2px(getContext(), 3)), (float) (centerY + y2 + textBounds.height() + 20), titlePaint);

            label = shortLabels[5];
            float textWidth = titlePaint.measureText(label);
            // The bottom label's baseline is 40 px below the bottom vertex.
            canvas.drawText(label, centerX - textWidth / 2, y1 + padding - 10, titlePaint);

            textWidth = titlePaint.measureText(shortLabels[6]);
            // Both lower-left lines use the width of shortLabels[6] and the height still held in
            // textBounds from shortLabels[3].
            canvas.drawText(shortLabels[6], (float) (centerX - x2 - textWidth - DrawUtil.dp2px(getContext(), 5)), (float) (centerY + y2 + 20), titlePaint);
            canvas.drawText(shortLabels[7], (float) (centerX - x2 - textWidth - DrawUtil.dp2px(getContext(), 5)), (float) (centerY + y2 + textBounds.height() + 20), titlePaint);

            textWidth = titlePaint.measureText(shortLabels[9]);
            // Both upper-left lines are shifted by the width of shortLabels[9], and the second
            // drops by its height.
            titlePaint.getTextBounds(shortLabels[9], 0, shortLabels[9].length(), textBounds);
            canvas.drawText(shortLabels[8], (float) (centerX - x2 - textWidth - DrawUtil.dp2px(getContext(), 5)), (float) (x1 + y2), titlePaint);
            canvas.drawText(shortLabels[9], (float) (centerX - x2 - textWidth - DrawUtil.dp2px(getContext(), 5)), (float) (x1 + y2 + textBounds.height()), titlePaint);
        } else {
            // Single-line mode: each side label is pushed down by half its text height to sit
            // roughly centred on its vertex, with a 10 dp horizontal gap.
            String label = fullLabels[0];
            canvas.drawText(label, centerX - titlePaint.measureText(label) / 2, padding - 17, titlePaint);

            String label1 = fullLabels[1];
            titlePaint.getTextBounds(label1, 0, label1.length(), textBounds);
            canvas.drawText(fullLabels[1], (float) (centerX + x2 + DrawUtil.dp2px(getContext(), 10f)), (float) (x1 + y2 + textBounds.height() / 2), titlePaint);

            titlePaint.getTextBounds(fullLabels[2], 0, fullLabels[3].length(), textBounds);
            canvas.drawText(fullLabels[2], (float) (centerX + x2 + DrawUtil.dp2px(getContext(), 10f)), (float) (centerY + y2 + textBounds.height() / 2), titlePaint);

            label1 = fullLabels[3];
            float textWidth2 = titlePaint.measureText(label1);
            // Bottom label baseline is padding minus 2 dp below the bottom vertex.
            canvas.drawText(label1, centerX - textWidth2 / 2, y1 + padding - DrawUtil.dp2px(getContext(), 2), titlePaint);

            label1 = fullLabels[4];
            textWidth2 = titlePaint.measureText(label1);
            titlePaint.getTextBounds(label1, 0, label1.length(), textBounds);
            canvas.drawText(label1, (float) (centerX - x2 - textWidth2 - DrawUtil.dp2px(getContext(), 10f)), (float) (centerY + y2 + textBounds.height() / 2), titlePaint);

            label1 = fullLabels[5];
            textWidth2 = titlePaint.measureText(label1);
            titlePaint.getTextBounds(label1, 0, label1.length(), textBounds);
            canvas.drawText(label1, (float) (centerX - x2 - textWidth2 - DrawUtil.dp2px(getContext(), 10f)), (float) (x1 + y2 + textBounds.height() / 2), titlePaint);
        }
    }

    /**
     * Maps each score to a ring level n from 1 (innermost, r/4) to 4 (outer hexagon) and plots
     * each vertex at n/4 of the outer radius along its axis, clockwise from the top, with a 5 px
     * dot. Examples: 300 gives 1, 200 gives 2, 100 gives 3, 30 gives 4; exact bounds go to the
     * lower band, so 225 gives 2 and 50 gives 4, while 0, 0.5, negatives and NaN fail every test
     * and give 1.
     */
    public final void drawValues(Canvas canvas) {
        // Larger scores map to inner rings; scores outside the ranges fall back to the innermost ring.
        int n1;
        if (score1 > 225) {
            n1 = 1;
        } else if (score1 > 125 && score1 <= 225) {
            n1 = 2;
        } else if (score1 > 50 && score1 <= 125) {
            n1 = 3;
        } else if (score1 >= 1 && score1 <= 50) {
            n1 = 4;
        } else {
            n1 = 1;
        }

        int n2;
        if (score2 > 225) {
            n2 = 1;
        } else if (score2 > 125 && score2 <= 225) {
            n2 = 2;
        } else if (score2 > 50 && score2 <= 125) {
            n2 = 3;
        } else if (score2 >= 1 && score2 <= 50) {
            n2 = 4;
        } else {
            n2 = 1;
        }

        int n3;
        if (score3 > 225) {
            n3 = 1;
        } else if (score3 > 125 && score3 <= 225) {
            n3 = 2;
        } else if (score3 > 50 && score3 <= 125) {
            n3 = 3;
        } else if (score3 >= 1 && score3 <= 50) {
            n3 = 4;
        } else {
            n3 = 1;
        }

        int n4;
        if (score4 > 225) {
            n4 = 1;
        } else if (score4 > 125 && score4 <= 225) {
            n4 = 2;
        } else if (score4 > 50 && score4 <= 125) {
            n4 = 3;
        } else if (score4 >= 1 && score4 <= 50) {
            n4 = 4;
        } else {
            n4 = 1;
        }

        int n5;
        if (score5 > 225) {
            n5 = 1;
        } else if (score5 > 125 && score5 <= 225) {
            n5 = 2;
        } else if (score5 > 50 && score5 <= 125) {
            n5 = 3;
        } else if (score5 >= 1 && score5 <= 50) {
            n5 = 4;
        } else {
            n5 = 1;
        }

        int n6;
        if (score6 > 225) {
            n6 = 1;
        } else if (score6 > 125 && score6 <= 225) {
            n6 = 2;
        } else if (score6 > 50 && score6 <= 125) {
            n6 = 3;
        } else if (score6 >= 1 && score6 <= 50) {
            n6 = 4;
        } else {
            n6 = 1;
        }

        valuePath.reset();
        // top + r·(4 − n1)/4 equals centerY − r·n1/4. With top = 50, r = 200 and n1 = 3 the dot
        // lands at y = 100, on the 150 px ring.
        float r1 = (bottom - centerY) * (4 - n1) / 4;
        float startY1 = r1 + top;
        canvas.drawCircle(centerX, startY1, 5, pointPaint);
        valuePath.moveTo(centerX, startY1);

        // Upper-right vertex of the ring with radius r·n2/4. With r = 200, top = 50 and n2 = 2: r2
        // = 100, startY2 = 150, endX2 ≈ 86.6, endY2 = 50, giving (centerX + 86.6, 200), 100 px
        // from the centre at y = 250.
        float r2 = (bottom - centerY) * n2 / 4;
        double startY2 = (bottom - centerY) * (4 - n2) / 4 + top;
        double endX2 = Math.sin(1.0471975511965976) * r2;
        double endY2 = Math.cos(1.0471975511965976) * r2;
        canvas.drawCircle((float) (centerX + endX2), (float) (startY2 + endY2), 5, pointPaint);
        valuePath.lineTo((float) (centerX + endX2), (float) (startY2 + endY2));

        float r1_ = (bottom - centerY) * n3 / 4;
        double endX1 = Math.sin(1.0471975511965976) * r1_;
        double endY1 = Math.cos(1.0471975511965976) * r1_;
        canvas.drawCircle((float) (centerX + endX1), (float) (centerY + endY1), 5, pointPaint);
        valuePath.lineTo((float) (centerX + endX1), (float) (centerY + endY1));

        // bottom − r·(4 − n4)/4 equals centerY + r·n4/4, the point on the downward axis.
        double startY2_ = bottom - (bottom - centerY) * (4 - n4) / 4;
        canvas.drawCircle(centerX, (float) startY2_, 5, pointPaint);
        valuePath.lineTo(centerX, (float) startY2_);

        float r3 = (bottom - centerY) * n5 / 4;
        double endX3 = Math.sin(1.0471975511965976) * r3;
        double endY3 = Math.cos(1.0471975511965976) * r3;
        canvas.drawCircle((float) (centerX - endX3), (float) (centerY + endY3), 5, pointPaint);
        valuePath.lineTo((float) (centerX - endX3), (float) (centerY + endY3));

        float r4 = (bottom - centerY) * n6 / 4;
        double startY4 = (bottom - centerY) * (4 - n6) / 4 + top;
        double endX4 = Math.sin(1.0471975511965976) * r4;
        double endY4 = Math.cos(1.0471975511965976) * r4;
        canvas.drawCircle((float) (centerX - endX4), (float) (startY4 + endY4), 5, pointPaint);
        valuePath.lineTo((float) (centerX - endX4), (float) (startY4 + endY4));

        // The outline is stroked first, then the fill is drawn over it with an eight-digit colour
        // that parseColor reads alpha first, so the fill is translucent. Style and colour are set
        // each time because the previous draw leaves shapePaint on FILL.
        valuePath.close();
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setColor(Color.parseColor("#8DB6FB"));
        canvas.drawPath(valuePath, shapePaint);
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(Color.parseColor("#5B6071BF"));
        canvas.drawPath(valuePath, shapePaint);
    }

    /**
     * Keeps the default measurement and also stores DrawUtil's width and height results, which
     * onDraw uses for all geometry.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = DrawUtil.measureWidth(widthMeasureSpec);
        measuredHeight = DrawUtil.measureHeight(heightMeasureSpec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            // The padding terms cancel, so width is measuredWidth + 10 and centerX sits 5 px right
            // of the middle; centerY is the vertical middle, leaving top and bottom equally far
            // from it, which the vertex formulas rely on.
            float width = measuredWidth - padding + padding + 10;
            float height = measuredHeight - padding + padding;
            top = padding;
            bottom = measuredHeight - padding;
            centerX = width / 2;
            centerY = (height + 0) / 2;

            double startY = top;
            // Outer side-vertex offsets for r = bottom − centerY. Example: height 500 gives top
            // 50, bottom 450, centerY 250, r 200, x2 ≈ 173.2, y2 = 100.
            double x2 = (bottom - centerY) * Math.sin(1.0471975511965976);
            double y2 = (bottom - centerY) * Math.cos(1.0471975511965976);

            // drawPentagons must run first because it builds outerPath, which the locked branch
            // redraws.
            drawPentagons(canvas, startY, bottom, x2, y2);
            drawAxes(canvas);
            drawLabels(canvas, startY, bottom, x2, y2);
            if (locked) {
                // Repainting the filled outer hexagon hides the rings and axes inside it; the
                // labels outside stay, and the icon is centred on the chart.
                canvas.drawPath(outerPath, labelPaint);
                canvas.drawBitmap(lockIcon, centerX - (float) lockIcon.getWidth() / 2, centerY - (float) lockIcon.getHeight() / 2, labelPaint);
            } else {
                drawValues(canvas);
            }
        } catch (Exception e) {
            // Any exception while drawing is printed and swallowed, leaving the frame partly
            // drawn.
            e.printStackTrace();
        }
    }

    /**
     * Uses invalidate, so unlike setScores it must be called on the UI thread.
     */
    public void setLock(boolean lock) {
        this.locked = lock;

        invalidate();
    }

    /**
     * Gives every paint the same dp size but requests no redraw; the change shows on the next
     * draw.
     */
    public void setTextSize(float size) {
        titlePaint.setTextSize(DrawUtil.dp2px(getContext(), size));
        labelPaint.setTextSize(DrawUtil.dp2px(getContext(), size));
        valuePaint.setTextSize(DrawUtil.dp2px(getContext(), size));
        pointPaint.setTextSize(DrawUtil.dp2px(getContext(), size));
        gridPaint.setTextSize(DrawUtil.dp2px(getContext(), size));
        shapePaint.setTextSize(DrawUtil.dp2px(getContext(), size));
    }

    /**
     * Chooses between two-line short labels and single-line full labels; no redraw is requested
     * here.
     */
    public void setWrapTitle(boolean wrap) {
        this.wrapTitle = wrap;
    }
}
