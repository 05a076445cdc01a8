// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from this app's calls.
package com.github.mikephil.charting.components;

/**
 * The chart's legend: a circle in the line's colour above the chart on the right, while enabled.
 */
public class Legend {
    public enum LegendForm {
        CIRCLE
    }

    public enum LegendPosition {
        ABOVE_CHART_RIGHT
    }

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The one line has no label, so there is no legend text to colour.
     */
    public void setTextColor(int color) {
    }

    /**
     * CIRCLE is the only form drawn.
     */
    public void setForm(LegendForm form) {
    }

    /**
     * ABOVE_CHART_RIGHT is the only position drawn.
     */
    public void setPosition(LegendPosition position) {
    }
}
