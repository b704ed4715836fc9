/*
 * Shows a dashboard of a line chart, a bar chart, two pie charts and two donut progress rings, all
 * filled with random values when the view is built. initView runs each builder once, in order. The
 * line and bar builders share the same setup: scaling off, no x grid lines, x labels at the
 * bottom, and the right y axis with neither line nor labels. Each chart gets one labelled data set
 * and is then invalidated so it draws.
 */
package cn.obdarix.key.landlord.ui.frags

import android.graphics.Color
import android.view.View
import cn.obdarix.key.landlord.R
import cn.obdarix.key.landlord.mvp.presenter.ChartPresenter
import cn.obdarix.key.landlord.mvp.view.ChartView
import cn.obdarix.key.landlord.ui.base.BaseLoadingFragment
import com.github.lzyzsd.circleprogress.DonutProgress
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import kotlinx.android.synthetic.main.frag_chart.*
import java.util.ArrayList
import java.util.Random

class ChartFragment : BaseLoadingFragment<ChartPresenter>(), View.OnClickListener, ChartView {

    override fun getLayoutId(): Int {
        return R.layout.frag_chart
    }

    override fun initView() {
        initLineChart()
        initBarChart()
        // pie_chart1 to pie_chart4 are views bound from frag_chart. The last two are passed to
        // setDonutProgress, so they are DonutProgress rings, not pie charts.
        setupPieChart(pie_chart1)
        setupPieChart(pie_chart2)
        setDonutProgress(pie_chart3)
        setDonutProgress(pie_chart4)
    }

    override fun initListener() {

    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    private fun initLineChart(){
        chart.setScaleEnabled(false)
        val xAxis = chart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val axisRight = chart.axisRight
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawLabels(false)
        val values = ArrayList<Entry>()
        // 0..10 is inclusive, so there are eleven points at x = 0 to 10. Each y is a whole number
        // from 0 to 3, because nextInt(4) never returns 4.
        for (i in 0..10){
            values.add(Entry(i.toFloat(), Random().nextInt(4).toFloat()))
        }
        val set1 = LineDataSet(values, "测试标题")
        set1.setDrawValues(true)
        // Shades the area under the line as well as drawing it.
        set1.setDrawFilled(true)
        set1.setColor(Color.BLACK)
        val lineData = LineData(listOf(set1))
        // Setting data alone does not redraw the view; invalidate makes the chart draw the new
        // set.
        chart.data = lineData
        chart.invalidate()
    }
    private fun initBarChart(){
        bar_chart.setScaleEnabled(false)
        val xAxis = bar_chart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val axisRight = bar_chart.axisRight
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawLabels(false)
        val values = ArrayList<BarEntry>()
        // The same eleven x positions as the line chart, with bar heights from 0 to 3.
        for (i in 0..10){
            values.add(BarEntry(i.toFloat(), Random().nextInt(4).toFloat()))
        }
        val set1 = BarDataSet(values, "测试标题")
        set1.setDrawValues(true)
        set1.setColor(Color.BLACK)
        val barData = BarData(listOf(set1))
        bar_chart.data = barData
        bar_chart.invalidate()
    }
    private fun setupPieChart(chart: PieChart){
        chart.setDrawCenterText(true)
        val entries = ArrayList<PieEntry>()
        // Two slices, each a random size from 0 to 99. A slice's angle is its share of the total,
        // so 30 and 70 give 30% and 70% of the circle.
        for (i in 0..1) {
            entries.add(PieEntry(Random().nextInt(100).toFloat(), "数据$i"))
        }
        val dataSet = PieDataSet(entries, "测试标题")
        // Colors are taken by entry index, so with two entries only blue and red are used.
        dataSet.addColor(Color.BLUE)
        dataSet.addColor(Color.RED)
        dataSet.addColor(Color.GRAY)
        dataSet.addColor(Color.GREEN)
        val pieData = PieData(dataSet)
        chart.data = pieData
        chart.invalidate()
    }
    private fun setDonutProgress(progress: DonutProgress?){
        // A random whole value from 0 to 99. The null-safe call leaves a missing view untouched.
        val value: Float = (Random().nextInt(100)).toFloat()
        progress?.progress = value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
