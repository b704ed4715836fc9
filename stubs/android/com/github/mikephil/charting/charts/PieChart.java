/* Stand-in for MPAndroidChart (not served by Maven Central; a chart renderer is not rebuilt): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws a solid pie starting at three o'clock with no labels or center text; the library starts at
 * the top and draws a hole.
 */
public class PieChart extends Chart<PieData> {
    private boolean drawCenterText;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawCenterText(boolean draw) {
        drawCenterText = draw;
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSets().get(0);
        float total = 0;
        for (PieEntry e : set.getEntries()) total += e.getY();
        if (total <= 0) return;
        float size = Math.min(getWidth(), getHeight()), start = 0;
        RectF oval = new RectF(0, 0, size, size);
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = set.getEntries().get(i).getY() / total * 360;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
