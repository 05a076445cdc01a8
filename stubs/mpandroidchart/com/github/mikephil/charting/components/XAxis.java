// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from this app's calls.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.DecimalFormat;

/**
 * The horizontal axis along the bottom of the plot, labelled at whole x values.
 */
public class XAxis {
    public enum XAxisPosition {
        BOTTOM
    }

    private boolean drawGridLines = true;
    private DashPathEffect gridDash;

    /**
     * BOTTOM is the only position drawn.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /**
     * Draws the axis line, grid lines and labels for x from min to max over plot.
     */
    public void draw(Canvas canvas, Paint paint, RectF plot, float min, float max) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(0xFF888888);
        // Always drawn along the bottom, whatever setPosition gets; the library's x axis defaults
        // to the top.
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        int step = Math.max(1, (int) Math.ceil((max - min) / 8));
        for (float v = (float) Math.ceil(min); v <= max; v += step) {
            float x = plot.left + (v - min) / (max - min) * plot.width();
            if (drawGridLines) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFFCCCCCC);
                paint.setPathEffect(gridDash);
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
                paint.setPathEffect(null);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF666666);
            canvas.drawText(new DecimalFormat("0.##").format(v), x, plot.bottom + paint.getTextSize() * 1.3f, paint);
        }
    }
}
