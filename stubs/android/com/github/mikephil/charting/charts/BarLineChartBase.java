/* Stand-in for MPAndroidChart (not served by Maven Central; a chart renderer is not rebuilt): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Draws no axes, labels, grid or legend, and setScaleEnabled changes nothing because there is no
 * zooming here.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private boolean scaleEnabled = true;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Scales from zero up to the largest x and y, each at least 1, inside a 5-pixel margin.
     */
    @Override
    protected void drawData(Canvas canvas, T data) {
        float maxX = 1, maxY = 1;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float w = getWidth(), h = getHeight();
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            paint.setColor(set.getColor(0));
            Entry prev = null;
            for (Entry e : set.getEntries()) {
                float x = e.getX() / maxX * (w - 10) + 5, y = h - e.getY() / maxY * (h - 10) - 5;
                drawEntry(canvas, prev == null ? -1 : prev.getX() / maxX * (w - 10) + 5,
                        prev == null ? -1 : h - prev.getY() / maxY * (h - 10) - 5, x, y, h);
                prev = e;
            }
        }
    }

    protected abstract void drawEntry(Canvas canvas, float prevX, float prevY, float x, float y, float bottom);
}
