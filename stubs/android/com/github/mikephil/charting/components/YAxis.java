/* Stand-in for MPAndroidChart (not served by Maven Central; a chart renderer is not rebuilt): only the members the app calls. */
package com.github.mikephil.charting.components;

/** Drawn plainly: the stand-in draws no axis line or labels. */
public class YAxis {
    public void setDrawAxisLine(boolean draw) {
    }

    public void setDrawLabels(boolean draw) {
    }
}
