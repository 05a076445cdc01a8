/*
 * Helpers for an MPAndroidChart LineChart. initChart fixes the legend, the axes and the visible
 * range, and notifyDataSetChanged hands the chart a new list of entries.
 */
package com.ixbenor.yjj.util;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class ChartUtils {
    /**
     * No legend, x axis at the bottom without grid, left axis only with 5 labels, 7 x units shown.
     */
    public static void initChart(LineChart chart) {
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        chart.getAxisRight().setEnabled(false);
        // Passing true forces exactly five labels, spread evenly from the axis minimum to its
        // maximum, instead of treating five as a hint.
        chart.getAxisLeft().setLabelCount(5, true);
        // At most 7 x units are on screen at once, so wider data has to be scrolled.
        chart.setVisibleXRangeMaximum(7);
    }

    /**
     * Shows values as the chart's one line.
     */
    public static void notifyDataSetChanged(LineChart chart, List<Entry> values) {
        chart.setEntries(values);
    }
}
