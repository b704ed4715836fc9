/*
 * Starts MainActivity under Robolectric and checks what its charts hold. The line chart has one
 * set of eleven points at x 0 to 10, with y in 0..3, drawn black, and its x axis sits at the
 * bottom. The bar chart has eleven entries in the same range. Two pies each have two labelled
 * slices and a four-colour list, and two donut values lie in 0..99. Ranges are checked rather than
 * exact values, so any values the screen places inside them pass.
 */
package cn.obdarix.key.landlord

import android.graphics.Color
import cn.obdarix.key.landlord.ui.MainActivity
import com.github.lzyzsd.circleprogress.DonutProgress
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartScreenTest {

    @Test
    fun eachChartHoldsTheDataTheScreenMade() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val line = screen.findViewById<LineChart>(R.id.chart)!!
        val lineSet = line.data.dataSets.single()
        // The x positions must be exactly 0f to 10f in order, so a missing or extra point fails.
        assertEquals((0..10).map { it.toFloat() }, lineSet.entries.map { it.x })
        assertTrue(lineSet.entries.all { it.y in 0f..3f })
        assertEquals(Color.BLACK, lineSet.getColor(0))
        assertEquals(XAxis.XAxisPosition.BOTTOM, line.xAxis.position)

        val bars = screen.findViewById<BarChart>(R.id.bar_chart)!!.data.dataSets.single()
        assertEquals(11, bars.entries.size)
        assertTrue(bars.entries.all { it.y in 0f..3f })

        for (id in listOf(R.id.pie_chart1, R.id.pie_chart2)) {
            val pie = screen.findViewById<PieChart>(id)!!.data.dataSets.single()
            assertEquals(listOf("数据0", "数据1"), pie.entries.map { it.label })
            // The set's colour list is compared as a whole, so it holds four colours while there
            // are only two slices.
            assertEquals(listOf(Color.BLUE, Color.RED, Color.GRAY, Color.GREEN), pie.colors)
        }
        for (id in listOf(R.id.pie_chart3, R.id.pie_chart4)) {
            assertTrue(screen.findViewById<DonutProgress>(id)!!.progress in 0f..99f)
        }
    }
}
