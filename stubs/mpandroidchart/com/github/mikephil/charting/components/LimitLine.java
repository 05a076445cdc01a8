// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from this app's calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A horizontal line with a label at a fixed value of the axis it is added to. Width and text size
 * are in dp.
 */
public class LimitLine {
    float limit;
    String label;
    float lineWidth = 2f;
    float textSize = 10f;
    int textColor = Color.BLACK;
    int lineColor = Color.RED;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineWidth(float lineWidth) {
        // The width is stored as given; the library's LimitLine clamps it to between 0.2 and 12
        // dp.
        this.lineWidth = lineWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
