/* Stand-in for MPAndroidChart (not served by Maven Central; a chart renderer is not rebuilt): only the members the app calls. */
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Drawn plainly: no grid lines. */
    public void setDrawGridLines(boolean draw) {
    }
}
