/* Stand-in for MPAndroidChart (not served by Maven Central; a chart renderer is not rebuilt): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawEntry(Canvas canvas, float prevX, float prevY, float x, float y, float bottom) {
        canvas.drawRect(x - 4, y, x + 4, bottom, paint);
    }
}
