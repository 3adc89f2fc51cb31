/*
 * Feeds a ViewPager2 with five statistics pages. Position 0 is a calendar chart that is built
 * entirely when its holder is created, and positions 1 to 4 are line charts set up on bind. build
 * attaches the adapter, selects the start page and copies rtlMode into persian, which the calendar
 * holder reads at creation. For a plot page, prepareChart sets the axes and formatters, and
 * buildData looks up the PlotChartData for that position and writes the two summary titles.
 * initializeDataList then averages the raw values into buckets sized to the current zoom, and
 * pinch scaling calls it again so the bucket width follows the zoom.
 */
package com.talvelio.ui.main.statistics

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.talvelio.R
import com.talvelio.data.models.StatisticsExperienceModel
import com.talvelio.databinding.StatisticsCalendarPageBinding
import com.talvelio.databinding.StatisticsPlotPageBinding
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.dateUtil.SolarCalendar
import com.talvelio.tools.utils.dateUtil.StatisticsUtil
import com.talvelio.tools.widget.CalendarChart
import com.talvelio.ui.main.statistics.data.CalendarChartData
import com.talvelio.ui.main.statistics.data.PlotChartData

import java.util.Calendar

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Page positions double as TabTypes ordinals. onBindViewHolder and the plot holder compare the
 * position against ordinals to choose formatters and axis rules.
 */
class StatisticsPagerAdapter(
    val rtlMode: Boolean,
    val statistics: List<StatisticsExperienceModel>,
    val calendarChartData: CalendarChartData,
    val plotChartDataList: List<PlotChartData>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ordinals are matched against page positions. With NUM_PAGES at 5, only ordinals 0 to 4
     * correspond to a page.
     */
    enum class TabTypes {
        CALENDAR, WHITE, YELLOW, XP, LISTENING, LEITNER
    }

    companion object Builder {
        const val FIRST_PAGE = 0
        const val NUM_PAGES = 5
        private const val TYPE_CALENDAR_CHART_VIEW = 0
        private const val TYPE_PLOT_CHART_VIEW = 1

        /**
         * The adapter is attached and the start page selected before persian is set. Holders read
         * persian only when they are created.
         */
        fun build(
            viewPager2: ViewPager2,
            rtlMode: Boolean,
            statistics: List<StatisticsExperienceModel>,
            calendarChartData: CalendarChartData,
            plotChartDatas: List<PlotChartData>,
            firsPage: Int
        ): StatisticsPagerAdapter {
            val adapter = StatisticsPagerAdapter(rtlMode, statistics, calendarChartData, plotChartDatas)
            viewPager2.adapter = adapter
            viewPager2.currentItem = firsPage
            adapter.persian = rtlMode

            return adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CALENDAR_CHART_VIEW -> CalendarViewHolder(
                StatisticsCalendarPageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            TYPE_PLOT_CHART_VIEW -> PlotChartViewHolder(
                StatisticsPlotPageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 0 is skipped because CalendarViewHolder does all its binding in init. The cast
        // holds because getItemViewType gives every other position the plot view type.
        if ((position != TabTypes.CALENDAR.ordinal) && (position != TabTypes.LEITNER.ordinal)) {
            (holder as PlotChartViewHolder).prepareChart(position)
        }
    }

    override fun getItemCount(): Int {
        return NUM_PAGES
    }

    /**
     * Set from rtlMode by build. The calendar holder passes it to its chart as isFarsi.
     */
    private var persian = false
    /**
     * Only FIRST_PAGE gets the calendar layout; every other position gets a plot page.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == FIRST_PAGE) {
            TYPE_CALENDAR_CHART_VIEW
        } else {
            TYPE_PLOT_CHART_VIEW
        }
    }

    /**
     * All setup runs once in init, so rebinding this holder does not refresh the chart or the
     * streak texts.
     */
    inner class CalendarViewHolder(calendarLayout: StatisticsCalendarPageBinding) :
        RecyclerView.ViewHolder(calendarLayout.root) {
        var chart: CalendarChart = calendarLayout.chart

        init {
            // This locale-adjusted context supplies the days string for both streak labels.
            val context = Utils.changeContextLocale(calendarLayout.root.context)

            chart.isFarsi = persian
            chart.dataMaxValue = 300f
            chart.resolution = 10
            chart.numVisibleMonth = 6
            // Chart data is pushed only when there is at least one statistics entry.
            if (statistics.isNotEmpty()) {
                chart.setDate(calendarChartData.data)
            }

            // Only the streak number, the first bestStreak.length characters, is drawn at twice
            // the size. For a bestStreak of "12", only the first two characters of the label grow.
            val bestStreakSpan =
                SpannableString(calendarChartData.bestStreak + " " + context.resources.getString(R.string.days))
            bestStreakSpan.setSpan(
                RelativeSizeSpan(2f),
                0,
                calendarChartData.bestStreak.length,
                0
            ) // set size
            calendarLayout.bestStreak.text = bestStreakSpan

            val currentStreakSpan =
                SpannableString(calendarChartData.currentStreak + " " + context.resources.getString(R.string.days))
            currentStreakSpan.setSpan(
                RelativeSizeSpan(2f),
                0,
                calendarChartData.currentStreak.length,
                0
            )
            calendarLayout.currentStreak.text = currentStreakSpan
        }
    }

    /**
     * Acts as its own gesture listener so that pinch scaling can rebuild the bucketed series. The
     * fields data, averageWindow and index carry state between buildData, initializeDataList and
     * onChartScale.
     */
    inner class PlotChartViewHolder(private val plotLayout: StatisticsPlotPageBinding) :
        RecyclerView.ViewHolder(plotLayout.root),
        OnChartGestureListener {
        var chart: LineChart = plotLayout.chart
        /**
         * Locale-adjusted context, used for theme colors, dimensions and strings.
         */
        var context: Context = Utils.changeContextLocale(chart.context)

        var persian = false
        /**
         * Limits the entry animation to the first styling pass. Later rebuilds caused by zoom call
         * animate without replaying it.
         */
        private var animated = false
        /**
         * Raw values for the current page, set by buildData. initializeDataList reads them, so
         * buildData must run first.
         */
        private lateinit var data: FloatArray
        /**
         * Bucket width of the last built series, or 0 when that width was below 3. It is compared
         * with the new width to skip rebuilding.
         */
        private var averageWindow = 0
        /**
         * Page position. buildData replaces the value set in init, and onChartScale uses it to
         * rebuild the same page.
         */
        private var index = 0
        fun prepareChart(index: Int) {
            this.chart.setOnChartGestureListener(this)
            this.chart.setDrawGridBackground(false)
            this.chart.isDragEnabled = true
            this.chart.setScaleXEnabled(true)
            this.chart.setScaleYEnabled(true)
            this.chart.isDragDecelerationEnabled = true
            this.chart.setDoubleTapToZoomEnabled(true)
            this.chart.description = null

            val leftAxis: YAxis = this.chart.axisLeft
            leftAxis.setDrawGridLines(true)
            leftAxis.setDrawAxisLine(false)
            leftAxis.axisMinimum = 0f
            val rightAxis: YAxis = this.chart.axisRight
            rightAxis.isEnabled = false

            val xAxis = this.chart.xAxis
            xAxis.setDrawGridLines(false)
            xAxis.setAvoidFirstLastClipping(true)
            xAxis.granularity = 1F
            xAxis.isGranularityEnabled = true

            this.chart.setExtraOffsets(0F, 0F, 0F, 20F)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.textColor = Utils.getThemeColor(context, R.attr.grey_1)
            rightAxis.textColor = Utils.getThemeColor(context, R.attr.grey_1)
            leftAxis.textColor = Utils.getThemeColor(context, R.attr.grey_1)
            // The left axis formatter has to be set here because buildData reads it back from
            // chart.axisLeft. On the listening page, buildData also casts it to AxisTimeFormatter.
            leftAxis.valueFormatter =
                if (index != TabTypes.LISTENING.ordinal) StatisticsUtil.Companion.AxisNumberFormatter(
                    persian
                ) else StatisticsUtil.Companion.AxisTimeFormatter(
                    persian
                )

            // Maps an x value to a statistics entry by clamping the index into 0..size-1. It
            // labels the entry with the solar day number followed by the month name, using Persian
            // digits when persian is set.
            this.chart.xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    val i = max(0, min(statistics.size - 1, value.toInt()))
                    val longDate = statistics[i].date
                    val gregCal: Calendar = DateUtilImpl.longDateToCalendar(longDate)
                    val solarCalendar = SolarCalendar(gregCal)
                    val time = solarCalendar.date.toString()
                    return "${if (persian) StringFormatPersian.format(time) else time} ${
                        solarCalendar.getMonthStr(
                            persian
                        )
                    }"
                }
            }

            // With more than 30 entries, the x axis is zoomed by size/30 so that about 30 points
            // fit on screen, then centered on size-15 to show the last ones. For 90 entries this
            // is a 3x zoom centered at 75. It runs before buildData because the bucket width there
            // depends on viewPortHandler.scaleX.
            if (statistics.size > 30) {
                this.chart.fitScreen()
                this.chart.zoom(statistics.size / 30.toFloat(), 1F, 0F, 0F)
                this.chart.centerViewTo((statistics.size - 15).toFloat(), 0F, YAxis.AxisDependency.LEFT)
            }
            buildData(true, plotLayout, index)
        }

        /**
         * Restyles the first data set of chart.data, so initializeDataList must already have put a
         * LineData on the chart. It ends by triggering the one-time animation.
         */
        private fun prepareDataSet(index: Int) {
            val valueFormatter =
                if (index != TabTypes.LISTENING.ordinal) StatisticsUtil.Companion.ValueNumberFormatter(
                    persian
                ) else StatisticsUtil.Companion.ValueTimeFormatter(
                    persian
                )
            val chartData = chart.data
            val set = chartData.getDataSetByIndex(0) as LineDataSet
            set.mode = LineDataSet.Mode.CUBIC_BEZIER
            set.valueFormatter = valueFormatter
            val dataSetTopColor: Int = Utils.getThemeColor(context, R.attr.system_color_blue)
            val dataSetBottomColor: Int = Utils.getThemeColor(context, R.attr.primary_light)

            set.setDrawFilled(true)
            set.color = dataSetTopColor
            set.circleRadius = 10f
            set.circleHoleRadius = 5f
            if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
                // Fill drawable only supported on api level 18 and above
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        dataSetTopColor, dataSetTopColor, dataSetBottomColor
                    )
                )
                drawable.cornerRadius = 0F

                set.fillDrawable = drawable
            } else {
                set.fillColor = dataSetTopColor
            }
            set.isHighlightEnabled = false
            // The dimension is read in pixels and converted with Utils.pxToDp before it is used as
            // the value text size.
            set.valueTextSize = Utils.pxToDp(
                context.resources.getDimension(
                    R.dimen._14dp
                )
            )
            set.valueTextColor = Utils.getThemeColor(context, R.attr.grey_1)
            chart.legend.isEnabled = false
            chart.invalidate()
            animate()
        }

        init {
            // Copies the adapter's rtlMode, which chooses Persian digits in the axis, value and
            // date formatters.
            persian = rtlMode
            index = adapterPosition
        }

        private fun animate() {
            if (!animated) {
                chart.animateXY(600, 1000)
                animated = true
            }
        }

        /**
         * Finds the PlotChartData whose index matches the page and throws if there is none. It
         * stores that data's values in data and fills both title lines before building the series.
         */
        private fun buildData(
            buildDataSet: Boolean = false,
            plotLayout: StatisticsPlotPageBinding,
            index: Int
        ) {
            val context = Utils.changeContextLocale(plotLayout.root.context)
            this.index = index
            val data = plotChartDataList.find { it.index == index }!!
            this.data = data.data
            val sum = data.sum
            val sumLastWeek = data.sumLastWeek
            val sumLastMonth = data.sumLastMonth
            val dataSize = this.data.size
            val valueFormatter: ValueFormatter = chart.axisLeft.valueFormatter

            // Non-listening pages show the average over all values (sum/dataSize) and the total,
            // both passed through the axis formatter.
            if (index != TabTypes.LISTENING.ordinal) {
                val titleLeft =
                    valueFormatter.getAxisLabel(sum / dataSize, chart.axisLeft)
                val titleRight =
                    valueFormatter.getAxisLabel(sum, chart.axisLeft)
                plotLayout.title1.text = "${context.resources.getString(R.string.dailyAverage)} $titleLeft"
                plotLayout.title2.text = "${context.resources.getString(R.string.totalNow)} $titleRight"
            } else {
                // The listening page shows last-week and last-month averages instead. Each divides
                // by the entry count capped at 7 or 30, so with 4 entries the week figure is
                // sumLastWeek/4, and the result is rounded up.
                val formatter = (valueFormatter as StatisticsUtil.Companion.AxisTimeFormatter)
                val averageWeekValue =
                    ceil((sumLastWeek / min(statistics.size, 7)).toDouble()).toFloat()
                val averageWeek = formatter.getFormattedValueDetailed(averageWeekValue, chart.axisLeft)
                val averageMonthValue =
                    ceil((sumLastMonth / min(statistics.size, 30)).toDouble()).toFloat()
                val averageMonth = formatter.getFormattedValueDetailed(averageMonthValue, chart.axisLeft)
                plotLayout.title1.text = "${context.resources.getString(R.string.lastWeekAverage)} $averageWeek"
                plotLayout.title2.text = "${context.resources.getString(R.string.lastMonthAverage)} $averageMonth"
            }
            initializeDataList(buildDataSet, index)
        }

        /**
         * Rebuilds the displayed series by averaging consecutive values into buckets whose width
         * follows the current x zoom. It then sets the y axis top and label count for the page
         * type.
         */
        private fun initializeDataList(
            buildDataSet: Boolean = false,
            index: Int
        ) {
            val data = data
            val chartData = chart.data
            // The width aims for about 15 buckets per visible span. 90 values at scale 1 give 6,
            // at scale 3 they give 2, and anything that rounds below 1 becomes 1.
            val sizeAfterZoom = max(
                1, (data.size / chart.viewPortHandler.scaleX / 15).roundToInt()
            )
            // Same width as the last build, so only the styling is reapplied. averageWindow is
            // stored only for widths of 3 or more and is reset to 0 otherwise, so widths 1 and 2
            // always rebuild.
            if (sizeAfterZoom == averageWindow) {
                prepareDataSet(index)
                return
            }
            if (sizeAfterZoom >= 3) {
                averageWindow = sizeAfterZoom
            } else {
                averageWindow = 0
            }
            // A new data set is made on the first build and on every scale gesture. Otherwise the
            // chart's first set is cleared and refilled in place.
            val set = if (buildDataSet) LineDataSet(ArrayList(), "") else
                chartData.getDataSetByIndex(0) as LineDataSet
            set.clear()
            var avg = 0f
            var dataAfterZoom = 0
            var counter = 0
            // Because maxAvg starts at 1, bucket averages below 1 still leave a top of at least
            // 1.05 after the headroom step.
            var maxAvg = 1f
            // Average consecutive values into buckets of sizeAfterZoom points
            for (i in data.indices) {
                dataAfterZoom++
                avg += data[i]
                // Since counter starts at 0, index 0 is emitted alone. After that, a bucket closes
                // when i reaches sizeAfterZoom*counter, and the last index closes whatever
                // remains. With width 3 and 8 values, the buckets are [0], [1..3], [4..6] and [7].
                if (i < sizeAfterZoom * counter && i != data.size - 1) {
                    continue
                }
                avg /= dataAfterZoom.toFloat()
                // Each entry sits at the x of its bucket's last index, so the x axis formatter
                // labels it with that entry's date.
                set.addEntry(Entry(i.toFloat(), avg))
                if (avg > maxAvg) {
                    maxAvg = avg
                }
                avg = 0f
                dataAfterZoom = 0
                counter++
            }
            // Circles and value labels appear only when each point stands for a single value.
            if (sizeAfterZoom == 1) {
                set.setDrawCircles(true)
                set.setDrawValues(true)
            } else {
                set.setDrawCircles(false)
                set.setDrawValues(false)
            }
            // Adds 5% headroom above the largest bucket average.
            maxAvg *= 1.05f
            // For the listening page, the top is 30 or 120 when the peak is small. Above that,
            // maxAvg/60 is rounded and the top becomes the next step of 60, or of 3600 once the
            // rounded figure reaches 60. For example, 500 rounds to 8 and gives a top of 540,
            // while 4000 rounds to 67, hour is 1, and the top is 7200.
            if(index == TabTypes.LISTENING.ordinal) {
                chart.axisLeft.setLabelCount(6, true)
                if (maxAvg < 30) {
                    chart.axisLeft.axisMaximum = 30f
                } else if (maxAvg < 120){
                    chart.axisLeft.axisMaximum = 120f
                } else {
                    val roundMaxAvg = (maxAvg/60).roundToLong()
                    val hour = roundMaxAvg / 60
                    if (hour != 0L) {
                        chart.axisLeft.axisMaximum = ((hour + 1) * 60 * 60).toFloat()
                    } else {
                        chart.axisLeft.axisMaximum = ((roundMaxAvg + 1) * 60).toFloat()
                    }
                }
            } else if(index == TabTypes.XP.ordinal) {
                // XP uses the peak itself as the top, with 4 forced labels under 2 and 6
                // otherwise.
                if(maxAvg < 2) {
                    chart.axisLeft.setLabelCount(4, true)
                } else {
                    chart.axisLeft.setLabelCount(6, true)
                }
                chart.axisLeft.axisMaximum = maxAvg
            } else {
                // Other pages round the top up so that top minus 1 is the next multiple of the
                // label count strictly above maxAvg-1. For example, 10.5 gives 9.5 % 4 = 1.5 and a
                // top of 13, and 20 gives 25 with 6 labels. Under 4, the top stays maxAvg with
                // round(maxAvg)+1 labels.
                if (maxAvg <= 16) {
                    if(maxAvg < 4) {
                        chart.axisLeft.setLabelCount(maxAvg.roundToInt() + 1, true)
                        chart.axisLeft.axisMaximum = maxAvg
                    } else {
                        chart.axisLeft.setLabelCount(4, true)
                        chart.axisLeft.axisMaximum = maxAvg + (4 - (maxAvg - 1) % 4)
                    }
                } else {
                    chart.axisLeft.setLabelCount(6, true)
                    chart.axisLeft.axisMaximum = maxAvg + (6 - (maxAvg - 1) % 6)
                }
            }

            // Only a newly made set has to be wrapped in LineData and attached, because a reused
            // set is already on the chart.
            if (buildDataSet) {
                chart.data = LineData(set)
            }
            chart.notifyDataSetChanged()
            chart.invalidate()
            prepareDataSet(index)
        }

        /**
         * Only scaling needs a response, so the other gesture callbacks are left empty.
         */
        override fun onChartGestureStart(
            me: MotionEvent,
            lastPerformedGesture: ChartTouchListener.ChartGesture
        ) {
        }

        override fun onChartGestureEnd(
            me: MotionEvent,
            lastPerformedGesture: ChartTouchListener.ChartGesture
        ) {
        }

        override fun onChartLongPressed(me: MotionEvent) {

        }

        override fun onChartDoubleTapped(me: MotionEvent) {}
        override fun onChartSingleTapped(me: MotionEvent) {}
        override fun onChartFling(
            me1: MotionEvent,
            me2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ) {
        }

        /**
         * Runs during pinch zoom. It builds a fresh data set with the new bucket width, or only
         * restyles when the width equals averageWindow.
         */
        override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
            initializeDataList(buildDataSet = true, index = index)
        }

        override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {}

    }
}
