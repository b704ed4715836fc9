/* Stand-in for MPAndroidChart (not served by Maven Central; a chart renderer is not rebuilt): only the members the app calls. */
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public boolean isEnabled() {
        return drawAxisLine || drawLabels;
    }
}
