/*
 * Fills a line chart, a bar chart, two pie charts and two donut progress rings with random data
 * when the activity is created. Each setup method looks up its chart view, sets axis and scaling
 * options, builds a data set from random entries, assigns it and calls invalidate so the chart
 * redraws. Nothing is kept in fields, so every recreation of the activity draws new values.
 */
package cn.obdarix.key.landlord.ui

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import cn.obdarix.key.landlord.R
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
import java.util.Random

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        //曲线图
        setupLineChart()
        //柱状图
        setupBarChart()
        //饼状图
        setupPieChart(findViewById<PieChart>(R.id.pie_chart1))
        setupPieChart(findViewById<PieChart>(R.id.pie_chart2))
        //圆环
        randomizeDonutProgress(findViewById<DonutProgress>(R.id.pie_chart3))
        randomizeDonutProgress(findViewById<DonutProgress>(R.id.pie_chart4))

    }

    private fun setupLineChart() {

        // Scaling is off, the x axis sits at the bottom without grid lines, and the right y axis
        // is hidden, so only the left axis labels values.
        findViewById<LineChart>(R.id.chart).setScaleEnabled(false)
        findViewById<LineChart>(R.id.chart).xAxis.apply {
            setDrawGridLines(false)
            position = XAxis.XAxisPosition.BOTTOM
        }
        findViewById<LineChart>(R.id.chart).axisRight.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
        }

        val values = ArrayList<Entry>()
        // 0..10 is inclusive, so this makes 11 points at x = 0 to 10, each with a y of 0, 1, 2 or
        // 3 from nextInt(4).
        for (i in 0..10) {
            values.add(Entry(i.toFloat(), Random().nextInt(4).toFloat()))
        }
        val line1 = LineDataSet(values, "测试标题").apply {
            setDrawValues(true)
            setDrawFilled(true)
            setColor(Color.BLACK)
        }
        val dataSets = listOf(line1)
        val data = LineData(dataSets)
        findViewById<LineChart>(R.id.chart).data = data

        findViewById<LineChart>(R.id.chart).invalidate()

    }

    private fun setupBarChart() {

        findViewById<BarChart>(R.id.bar_chart).setScaleEnabled(false)
        findViewById<BarChart>(R.id.bar_chart).xAxis.apply {
            setDrawGridLines(false)
            position = XAxis.XAxisPosition.BOTTOM
        }
        findViewById<BarChart>(R.id.bar_chart).axisRight.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
        }
        val values = ArrayList<BarEntry>()
        // Same scheme as the line chart: 11 bars whose heights are 0 to 3.
        for (i in 0..10) {
            values.add(BarEntry(i.toFloat(), Random().nextInt(4).toFloat()))
        }
        val set1 = BarDataSet(values, "测试标题")
        set1.apply {
            setDrawValues(true)
            setColor(Color.BLACK)
        }
        val dataSets = listOf(set1)
        val data = BarData(dataSets)

        findViewById<BarChart>(R.id.bar_chart).data = data

        findViewById<BarChart>(R.id.bar_chart).invalidate()

    }

    private fun setupPieChart(chart: PieChart) {
        chart.setDrawCenterText(true)

        val values = ArrayList<PieEntry>()
        // Two slices, each weighted 0 to 99 and labelled with its index.
        for (i in 0..1) {
            values.add(PieEntry(Random().nextInt(100).toFloat(), "数据$i"))
        }

        val dataSet = PieDataSet(values, "测试标题")
        // Colors are picked by entry index, so with two slices only blue and red appear.
        dataSet.addColor(Color.BLUE)
        dataSet.addColor(Color.RED)
        dataSet.addColor(Color.GRAY)
        dataSet.addColor(Color.GREEN)

        val data = PieData(dataSet)
        chart.data = data

        chart.invalidate()

    }

    private fun randomizeDonutProgress(progress: DonutProgress?) {

        // A value from 0 to 99; a null view is skipped by the safe call below.
        val donutProgressValue = Random().nextInt(100).toFloat()

        progress?.let {
            it.setProgress(donutProgressValue)
        }
    }


}
