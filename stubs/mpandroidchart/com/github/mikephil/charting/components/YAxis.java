// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from this app's calls.
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertical axis on the left or right of the plot, with evenly spaced labels and limit lines.
 */
public class YAxis {
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private int labelCount = 6;
    private List<LimitLine> limitLines = new ArrayList<>();
    /**
     * These starting colors differ from MPAndroidChart, whose axis starts with black label text
     * and Color.GRAY grid and axis lines.
     */
    private int textColor = 0xFF666666;
    private int gridColor = 0xFFCCCCCC;
    private int axisLineColor = 0xFF888888;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /**
     * Labels are always evenly spaced from the lowest to the highest value shown, so force changes
     * nothing.
     */
    public void setLabelCount(int count, boolean force) {
        // Only the lower bound of 2 is applied here, while MPAndroidChart also caps the count at
        // 25 and keeps force, which there spreads labels evenly from min to max instead of at
        // rounded steps.
        labelCount = Math.max(2, count);
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Draws the axis, when enabled, on the left or right edge of plot for values from min to max.
     */
    public void draw(Canvas canvas, Paint paint, RectF plot, float min, float max, boolean left) {
        if (!enabled) {
            return;
        }
        float x = left ? plot.left : plot.right;
        float gap = paint.getTextSize() / 3;
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axisLineColor);
        canvas.drawLine(x, plot.top, x, plot.bottom, paint);
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < labelCount; i++) {
            float v = min + (max - min) * i / (labelCount - 1);
            float y = plot.bottom - plot.height() * i / (labelCount - 1);
            if (drawGridLines) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(gridColor);
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(new DecimalFormat("0.##").format(v), left ? x - gap : x + gap, y + gap, paint);
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        float textSize = paint.getTextSize();
        for (LimitLine line : limitLines) {
            if (line.limit < min || line.limit > max) {
                continue;
            }
            float y = plot.bottom - (line.limit - min) / (max - min) * plot.height();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.lineWidth * density);
            paint.setColor(line.lineColor);
            canvas.drawLine(plot.left, y, plot.right, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(line.textSize * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(line.textColor);
            canvas.drawText(line.label, plot.right - gap, y - gap - line.lineWidth * density, paint);
            paint.setTextSize(textSize);
        }
        paint.setStrokeWidth(1f);
    }
}
