// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one line through its entries over a bottom x axis and a left and right y axis. The y
 * range runs from the lowest to the highest value shown.
 */
public class LineChart extends View {
    private static final int LINE_COLOR = 0xFFE8443A;
    private Legend legend = new Legend();
    private XAxis xAxis = new XAxis();
    private YAxis axisLeft = new YAxis();
    private YAxis axisRight = new YAxis();
    private List<Entry> entries = new ArrayList<>();
    private float visibleXRange;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * At most this many x units are shown, from the lowest x on.
     */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
        invalidate();
    }

    /**
     * This method exists only in this stub; the library's LineChart takes its points through
     * setData with a LineData.
     */
    public void setEntries(List<Entry> entries) {
        this.entries = new ArrayList<>(entries);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        RectF plot = new RectF(36 * d, (legend.isEnabled() ? 24 : 10) * d,
                getWidth() - (axisRight.isEnabled() ? 36 : 10) * d, getHeight() - 20 * d);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
        }
        if (entries.isEmpty()) {
            minX = 0;
            maxX = 1;
        }
        // Entries past the visible range are never drawn, because this view cannot be dragged; the
        // library's chart can be scrolled to them.
        if (visibleXRange > 0) {
            maxX = Math.min(maxX, minX + visibleXRange);
        }
        List<Entry> shown = new ArrayList<>();
        // The y limits come only from entries inside the visible x range and get no margin,
        // whereas the library by default scales over all entries with 10% of space above and
        // below.
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry e : entries) {
            if (e.getX() <= maxX) {
                shown.add(e);
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (shown.isEmpty()) {
            minY = 0;
            maxY = 1;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }
        axisLeft.draw(canvas, paint, plot, minY, maxY, true);
        axisRight.draw(canvas, paint, plot, minY, maxY, false);
        xAxis.draw(canvas, paint, plot, minX, maxX);
        Path path = new Path();
        for (int i = 0; i < shown.size(); i++) {
            Entry e = shown.get(i);
            float x = plot.left + (e.getX() - minX) / (maxX - minX) * plot.width();
            float y = plot.bottom - (e.getY() - minY) / (maxY - minY) * plot.height();
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * d);
        paint.setColor(LINE_COLOR);
        canvas.drawPath(path, paint);
        if (legend.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(plot.right - 5 * d, 12 * d, 5 * d, paint);
        }
    }
}
