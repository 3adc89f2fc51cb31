/*
 * Shows a screen of learning statistics: a calendar of listening days with streaks, four line
 * charts of word counts and listening time, and a bar chart of how many items sit in each Leitner
 * slot. onCreate builds the whole layout in code with its views hidden, shows a progress bar and
 * asks DatabaseManager for every stored day. HandleGetStatistics receives that list and lets
 * PrepareStatistics turn it into one record per calendar day, oldest first and ending today,
 * before revealing the views. Each pager page reads the activity's shared statistics list,
 * appIndex, wpIndex and leitner array.
 */
package com.talvelio.common

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.database.StatisticsData
import com.exception.ELog
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.utils.Utils
import com.google.android.material.tabs.TabLayout
import com.manage.DatabaseManager
import com.manage.PurchaseManager
import com.talvelio.R
import com.talvelio.common.util.SolarCalendar
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.TypeConverter
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.CalendarChart

import java.util.Arrays
import java.util.Locale

import org.joda.time.LocalTime
import com.talvelio.tools.utils.dateUtil.StatisticsUtil.Companion.AxisNumberFormatter
import com.talvelio.tools.utils.dateUtil.StatisticsUtil.Companion.AxisTimeFormatter
import com.talvelio.tools.utils.dateUtil.StatisticsUtil.Companion.ValueNumberFormatter
import com.talvelio.tools.utils.dateUtil.StatisticsUtil.Companion.ValueTimeFormatter

class StatisticsActivity : ZActivity(ZActivity.ToolbarStat.SHOW_TOOLBAR_TAB_ONLY) {
    companion object Companion {
        private var ClearTask = false
    }

    lateinit var pager: ViewPager
    lateinit var tabLayout: TabLayout
    private lateinit var loading: ProgressBar
    lateinit var pagerAdapter: ScreenSlidePagerAdapter
    private val minTimeSeries = 5
    private var totalDays = 1
    private var leitner = IntArray(5)
    private lateinit var statistics: ArrayList<StatisticsData>
    lateinit var appIndex: StatisticsData.AppStatisticsIndex
    lateinit var wpIndex: StatisticsData.WPStatisticsIndex
    private val NUM_PAGES = 6
    lateinit var appSelectorRoot: FrameLayout
    var hasProduct = false
    private var persian = false

    /**
     * Callback for the asynchronous statistics request. Messages of any other type are only
     * logged. The list is reversed because PrepareStatistics treats index 0 as the oldest day and
     * the last index as the newest. The views become visible only after the list has been
     * prepared.
     */
    val HandleGetStatistics: (Message?) -> Unit = { message ->
        message?.apply {
            if (what != DatabaseManager.MessageType.STATISTICS_LIST.ordinal) {
                ELog.Log("Wrong message type for getting statistics list type: $what  " + this@StatisticsActivity.javaClass.simpleName)
            } else {
                statistics = (obj as ArrayList<StatisticsData>)
                statistics.reverse()
                PrepareStatistics()
                loading.visibility = View.GONE
                appSelectorRoot.visibility = View.VISIBLE
                tabLayout.visibility = View.VISIBLE
                pager.visibility = View.VISIBLE
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // hasProduct decides whether the calendar page is the start page and whether the history
        // is cut to the last minTimeSeries days.
        hasProduct = PurchaseManager.HasProduct(PurchaseManager.PRODUCT_FEATURES, true)
        persian = ZApplication.isFarsi

        val layout = RelativeLayout(this)
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Both touch handlers return false, so swiping never changes the page. Child charts still
        // get their own gestures, and pages change only through currentItem and the tabs.
        pager = object : ViewPager(this) {
            override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
                return false
            }

            override fun onTouchEvent(ev: MotionEvent): Boolean {
                return false
            }
        }


        // The first constants of the two index enums are the default filters passed to getListen
        // and getWordCount.
        appIndex = StatisticsData.AppStatisticsIndex.values()[0]
        wpIndex = StatisticsData.WPStatisticsIndex.values()[0]

        appSelectorRoot = FrameLayout(this)
        appSelectorRoot.setBackgroundColor(GetThemeColor(R.attr.ColorBars))
        appSelectorRoot.isClickable = true
        appSelectorRoot.isFocusable = true
        appSelectorRoot.id = R.id.appLogo
        appSelectorRoot.visibility = View.GONE


        // The raw size of 100 by 80 goes through ScaleParams, and the icon below is sized from the
        // height after that call.
        val appSelectorRootParam = RelativeLayout.LayoutParams(100, 80)

        appSelectorRootParam.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        appSelectorRootParam.addRule(RelativeLayout.ALIGN_PARENT_END)
        layout.addView(appSelectorRoot, appSelectorRootParam)
        ScaleParams(appSelectorRoot, S_SIZE)

        // The icon is square. It is the button height minus 20 times psm, centred, which leaves a
        // margin around it.
        val image_dim = (20 * ZApplication.psm).toInt()
        val params = appSelectorRoot.layoutParams.height
        val imageView = ImageView(this)
        imageView.layoutParams = FrameLayout.LayoutParams(params - image_dim, params - image_dim, Gravity.CENTER)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageResource(R.drawable.ic_settings)
        imageView.background = null

        appSelectorRoot.addView(imageView)

        appSelectorRoot.setOnClickListener(SettingsClickListener(this))

        tabLayout = TabLayout(this)
        tabLayout.id = R.id.toolbar
        tabLayout.visibility = View.GONE

        tabLayout.setBackgroundColor(GetThemeColor(R.attr.ColorBars))
        tabLayout.setSelectedTabIndicatorHeight(0)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE


        val tabParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80)
        tabParam.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        tabParam.addRule(RelativeLayout.ALIGN_PARENT_START)
        // Keeps the tab strip to the start side of the settings button, so the two never overlap.
        tabParam.addRule(RelativeLayout.START_OF, appSelectorRoot.id)

        layout.addView(tabLayout, tabParam)
        ScaleParams(tabLayout, S_HEIGHT_M)


        tabLayout.addOnTabSelectedListener(StatisticsTabListener(this))


        // Tab order must match the page order in ScreenSlidePagerAdapter: 0 is the calendar, 1 to
        // 4 are the line charts for indexes 0 to 3, and 5 is the Leitner bar chart.
        for (i in 0 until NUM_PAGES) {
            val tabStr = if (i == 0) {
                resources.getString(R.string.calendar)
            } else if (i == 1) {
                resources.getString(R.string.wcW)
            } else if (i == 2) {
                resources.getString(R.string.wcY)
            } else if (i == 3) {
                resources.getString(R.string.wcY2W)
            } else if (i == 4) {
                resources.getString(R.string.lstn)
            } else if (i == 5) {
                resources.getString(R.string.leitner)
            } else
                "Unknown"


            val textView = TextView(this)
            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_m))
            textView.setTextColor(GetThemeColor(R.attr.ColorTextPale))
            textView.setPadding(12, 0, 12, 0)
            textView.text = tabStr

            ScaleParams(textView, S_TEXT_SIZE or S_PADDING)

            tabLayout.addTab(tabLayout.newTab().setCustomView(textView))
            // Child 0 of the TabLayout is the strip holding the tab views. The view just added is
            // at tabCount - 1, and its padding is cleared so the custom TextView's own padding is
            // the only spacing.
            val vg = tabLayout.getChildAt(0) as LinearLayout
            vg.getChildAt(tabLayout.tabCount - 1).setPadding(0, 0, 0, 0)

        }


        pager.id = R.id.default_pager
        pager.visibility = View.GONE
        // With six pages, a limit of 5 keeps every page alive from any position, so the adapter's
        // charts array can reach all of them.
        pager.offscreenPageLimit = 5

        pagerAdapter = ScreenSlidePagerAdapter(this)
        pager.adapter = pagerAdapter

        val pagerParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        pagerParam.addRule(RelativeLayout.BELOW, R.id.toolbar)
        pagerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        layout.addView(pager, pagerParam)

        // Keeps the selected tab in step when the page is changed through currentItem.
        pager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)!!.select()
            }
        })

        loading = ProgressBar(this)
        val loadingParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        loadingParam.addRule(RelativeLayout.CENTER_IN_PARENT)

        layout.addView(loading, loadingParam)

        // Without the product, the screen opens on the first line chart instead of the calendar.
        if (!hasProduct) {
            pager.currentItem = 1
            tabLayout.getTabAt(1)!!.select()
        }
        // The handler is wrapped in a WeakReferenceHandler, and the reply arrives later in
        // HandleGetStatistics.
        DatabaseManager.GetAllStatistics(ZActivity.Companion.WeakReferenceHandler(HandleGetStatistics))

        setContentView(layout)
    }

    /**
     * Rewrites statistics in place so that it holds one record per consecutive day, from the
     * oldest record through today. It also adds up totalDays, the number of days that span covers,
     * which the line charts later use as their divisor.
     */
    private fun PrepareStatistics() {
        // With no records, five empty days ending today are created. Each is inserted at index 0,
        // so today ends up last. The early return leaves totalDays at 1.
        if (statistics.size == 0) {
            for (i in 0 until minTimeSeries) {
                val old = org.joda.time.LocalDate().minusDays(i)
                val record = DatabaseManager.StatisticsDateToLong(old)
                val data = StatisticsData(record)
                statistics.add(0, data)
            }
            return
        }

        val today = org.joda.time.LocalDate()
        // Days missing between the newest record and today are appended. Each is built from the
        // original last record, which stays fixed in lastData.
        var lastRecordDate = DatabaseManager.StatisticsLongToDate(statistics[statistics.size - 1].date)
        val lastData = statistics[statistics.size - 1]
        while (DatabaseManager.RobustDayDiff(lastRecordDate, today) > 0) {
            lastRecordDate = lastRecordDate.plusDays(1)
            val record = DatabaseManager.StatisticsDateToLong(lastRecordDate)
            val data = StatisticsData(record, lastData)
            statistics.add(statistics.size, data)
        }


        // Fills gaps between neighbours. For records on the 1st and the 4th, dayDiff is 3. The 2nd
        // and then the 3rd are inserted at i, and i moves past each one. The final i++ then steps
        // over the 4th. totalDays starts at 1 and grows by every difference, so it ends as the
        // count of days from first to last inclusive.
        var i = 1
        while (i < statistics.size) {
            val lastDate = DatabaseManager.StatisticsLongToDate(statistics[i - 1].date)
            val nextDate = DatabaseManager.StatisticsLongToDate(statistics[i].date)
            val dayDiff = DatabaseManager.RobustDayDiff(lastDate, nextDate)
            totalDays += dayDiff
            val lastData = statistics[i - 1]
            var tmpDiff = dayDiff
            while (tmpDiff > 1) {
                tmpDiff--
                val newDate = nextDate.minusDays(tmpDiff)
                val record = DatabaseManager.StatisticsDateToLong(newDate)
                val data = StatisticsData(record, lastData)
                statistics.add(i, data)
                i++

            }
            i++
        }


        // Short histories get empty days in front until at least minTimeSeries days exist.
        while (statistics.size < minTimeSeries) {

            val firstDate = DatabaseManager.StatisticsLongToDate(statistics[0].date)
            val newDate = firstDate.minusDays(1)
            val record = DatabaseManager.StatisticsDateToLong(newDate)
            val data = StatisticsData(record)
            statistics.add(0, data)
        }


        // Without the product, only the newest minTimeSeries days remain, because the oldest are
        // removed from the front.
        if (!hasProduct) {
            while (statistics.size > minTimeSeries) {
                statistics.removeAt(0)
            }
        }

    }


    /**
     * Creates the six pages. Each page adds its own root to the container, so the root view serves
     * as the page key. Pages are also stored in charts so that RebuildData can reach every page
     * created so far.
     */
    class ScreenSlidePagerAdapter(internal var act: StatisticsActivity) : PagerAdapter() {
        val charts = arrayOfNulls<BasePage>(act.NUM_PAGES)

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            // Position 0 is the calendar, positions 1 to 4 become line charts with index 0 to 3,
            // and position 5 is the Leitner bar chart.
            val page = if (position == 0)
                calendarChartPage(act, collection)
            else if (position <= 4)
                LineChartPage(act, collection, position - 1)
            else
                BarChartPage(act, collection)
            charts[position] = page
            return page.root
        }

        override fun getCount(): Int {
            return act.NUM_PAGES
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }

        /**
         * Slots for pages that have not been created yet are null and are skipped.
         */
        fun RebuildData() {
            for (chart in charts) {
                chart?.RebuildData()
            }
        }
    }

    /**
     * Common base for the pages. Subclasses must set root in their init. The default RebuildData
     * does nothing, so the bar chart keeps its data when pages are rebuilt.
     */
    open class BasePage {
        internal lateinit var root: LinearLayout

        open fun RebuildData() {

        }
    }

    /**
     * A line chart of one series, chosen by index. Its points are averaged in windows of days that
     * depend on the zoom level, so that roughly 15 points stay on screen.
     */
    class LineChartPage(private val act: StatisticsActivity, container: ViewGroup, private val index: Int) : BasePage(), OnChartGestureListener {
        private lateinit var chart: LineChart
        private var animated = false
        private var averageWindow = 0
        private lateinit var data: FloatArray

        // index 3 is the listening time, the others are word counts
        private fun GetValue(position: Int, type: Int): Double {
            if (type != 3) {
                return act.statistics[position].getWordCount(type, act.wpIndex)
            }
            return act.statistics[position].getListen(act.appIndex).toDouble()
        }

        /**
         * Resetting averageWindow makes the next InitializeDataList treat the window as changed
         * and refill the data set.
         */
        override fun RebuildData() {
            averageWindow = 0
            BuildData()
        }

        init {
            root = LayoutInflater.from(act).inflate(R.layout.statistics_plot_page, container, false) as LinearLayout

            chart = root.findViewById(R.id.chart)

            chart.setDrawGridBackground(false)
            chart.setDragEnabled(true)
            chart.setScaleXEnabled(true)
            chart.setScaleYEnabled(true)
            chart.setDragDecelerationEnabled(true)
            chart.isDoubleTapToZoomEnabled = true

            chart.description = null
            // The dimension is in pixels, and the chart library takes text sizes in dp, so the
            // value is divided by density after scaling.
            chart.axisLeft.textSize = act.resources.getDimension(R.dimen.text_size_s) * act.GetTextScale() / ZApplication.density
            chart.axisLeft.textColor = act.GetThemeColor(android.R.attr.textColor)
            chart.axisLeft.setDrawGridLines(true)
            chart.axisLeft.setDrawAxisLine(false)
            chart.axisLeft.axisMinimum = 0f
            chart.axisRight.isEnabled = false
            chart.xAxis.textSize = act.resources.getDimension(R.dimen.text_size_s) * act.GetTextScale() / ZApplication.density
            chart.xAxis.textColor = act.GetThemeColor(android.R.attr.textColor)
            chart.xAxis.setDrawGridLines(false)
            chart.xAxis.setAvoidFirstLastClipping(true)
            chart.xAxis.granularity = 1f
            chart.xAxis.isGranularityEnabled = true

            chart.setExtraOffsets(0f, 0f, 0f, 20 * act.GetTextScale() / ZApplication.density)

            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM

            // Index 3 plots listening time, so it gets time formatters. BuildData later casts the
            // axis formatter to AxisTimeFormatter for that index.
            val axisNumberFormatter = if (index != 3) AxisNumberFormatter(act.persian) else AxisTimeFormatter(act.persian)
            val valueNumberFormatter = if (index != 3) ValueNumberFormatter(act.persian) else ValueTimeFormatter(act.persian)
            chart.axisLeft.valueFormatter = axisNumberFormatter
            chart.xAxis.valueFormatter = object : ValueFormatter() {


                override fun getFormattedValue(value: Float): String {
                    // The chart can ask for labels outside the data, for example while zoomed or
                    // panned, so the position is clamped to a valid index before the list is read.
                    val pos = Math.max(0, Math.min(act.statistics.size - 1, value.toInt()))

                    // The stored date is converted to midnight of that day for SolarCalendar. The
                    // label is the day number, in Persian digits when persian is set, followed by
                    // the month name.
                    val currentDt = DatabaseManager.StatisticsLongToDate(act.statistics[pos].date).toLocalDateTime(LocalTime.fromMillisOfDay(0))

                    val cal = SolarCalendar(currentDt)
                    var day = cal.date.toString()


                    if (act.persian) {
                        day = StringFormatPersian.format(day)
                    }

                    return day + " " + cal.getMonthStr(act.persian)
                }

            }


            // Long histories open zoomed so that about 30 days are visible and centred on the
            // newest ones. With 90 days the zoom is 3 and the centre is 75, which shows days 60 to
            // 90.
            if (act.statistics.size > 30) {
                val stat = act.statistics.size
                chart.zoom(stat / 30f, 1f, 0f, 0f)
                chart.centerViewTo((stat - 15).toFloat(), 0f, YAxis.AxisDependency.LEFT)
            }

            // The first build always creates the LineData. averageWindow is still 0 and the window
            // is at least 1, so the refill branch runs. The data set read back on the next line
            // therefore exists.
            BuildData(true)

            val set1 = chart.data.getDataSetByIndex(0) as LineDataSet


            set1.mode = LineDataSet.Mode.CUBIC_BEZIER

            set1.valueFormatter = valueNumberFormatter


            val color = act.GetThemeColor(R.attr.ColorGraph)
            // The fill colour is fully transparent, so the gradient fades from the line colour
            // down to nothing.
            val fill_color = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color))
            set1.setDrawFilled(true)
            set1.color = color
            set1.circleRadius = 10 * ZApplication.psm / ZApplication.density
            set1.circleHoleRadius = 5 * ZApplication.psm / ZApplication.density

            // Drawable fills in the chart library need API 18, so older systems get a solid fill
            // colour.
            if (Utils.getSDKInt() >= 18) {
                val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color, fill_color))
                drawable.setCornerRadius(0f)
                set1.fillDrawable = drawable
            } else {
                set1.fillColor = color
            }


            // This runs after the first BuildData, so values stay hidden at first even when the
            // window is 1. A later refill sets them again.
            set1.setDrawValues(false)
            set1.isHighlightEnabled = false
            set1.valueTextSize = act.resources.getDimension(R.dimen.text_size_s) * act.GetTextScale() / ZApplication.density
            set1.valueTextColor = act.GetThemeColor(android.R.attr.textColor)


            chart.legend.isEnabled = false

            chart.invalidate()

            Animate()

            // Scale gestures call onChartScale, which recomputes the averaging window.
            chart.onChartGestureListener = this


            act.ScaleParams(root.findViewById<View>(R.id.title1), act.S_TEXT_SIZE)
            act.ScaleParams(root.findViewById<View>(R.id.title2), act.S_TEXT_SIZE)
            container.addView(root)
        }

        /**
         * Turns the raw series into one plotted value per day and updates the two headline texts,
         * then refreshes the chart data.
         */
        private fun BuildData(first_build:Boolean = false) {
            data = FloatArray(act.statistics.size)
            var prevSum = 0f

            var totalNow = 0f
            var dailyAverage: Float
            var lastMonthAverage = 0f
            var lastWeekAverage = 0f


            val totalDays = act.statistics.size
            for (j in 0 until totalDays) {
                var gap: Float
                // For the word-count indexes other than INDEX_WCY2W, the stored values are running
                // totals, so each day's amount is the change from the day before. The first day,
                // INDEX_WCY2W and listening time use the raw value.
                if (j != 0 && index != StatisticsData.INDEX_WCY2W && index != 3)
                    gap = (GetValue(j, index) - GetValue(j - 1, index)).toFloat()
                else
                    gap = GetValue(j, index).toFloat()
                // prevSum adds up the unclamped differences, so for running totals it telescopes
                // to the latest total. Values 10, 12, 11 and 15 give gaps of 10, 2, -1 and 4, and
                // prevSum is 15. The plotted data becomes 10, 2, 0 and 4.
                prevSum += gap
                if (gap < 0)
                    gap = 0f
                // Only the last 7 and the last 30 days count toward the week and month sums.
                if (act.statistics.size - j <= 7)
                    lastWeekAverage += gap
                if (act.statistics.size - j <= 30)
                    lastMonthAverage += gap
                data[j] += gap
            }

            val axisFormatter = chart.axisLeft.valueFormatter
            if (index != 3) {
                totalNow = prevSum
                // The divisor is the activity's totalDays from PrepareStatistics, not the local
                // totalDays that holds the list size.
                dailyAverage = prevSum / act.totalDays
                val valueStr = axisFormatter.getAxisLabel(dailyAverage, chart.axisLeft)
                val TotalStr = axisFormatter.getAxisLabel(totalNow, chart.axisLeft)


                root.findViewById<TextView>(R.id.title1).text = act.resources.getString(R.string.dailyAverage) + " " + valueStr
                root.findViewById<TextView>(R.id.title2).text = act.resources.getString(R.string.totalNow) + " " + TotalStr

            } else {
                val timeFormatter = axisFormatter as AxisTimeFormatter
                // The average is taken over at most 7 days, or fewer when the list is shorter, and
                // rounded up. A sum of 100 over 5 days gives 20.
                lastWeekAverage = Math.ceil((lastWeekAverage / Math.min(act.statistics.size, 7)).toDouble()).toFloat()
                val lastWeekAverageStr = timeFormatter.getFormattedValueDetailed(lastWeekAverage, chart.axisLeft)


                lastMonthAverage = Math.ceil((lastMonthAverage / Math.min(act.statistics.size, 30)).toDouble()).toFloat()
                val lastMonthAverageStr = timeFormatter.getFormattedValueDetailed(lastMonthAverage, chart.axisLeft)


                root.findViewById<TextView>(R.id.title1).text = act.resources.getString(R.string.lastWeekAverage) + " " + lastWeekAverageStr
                root.findViewById<TextView>(R.id.title2).text = act.resources.getString(R.string.lastMonthAverage) + " " + lastMonthAverageStr

            }

            InitializeDataList(first_build)
        }

        /**
         * Rebuilds the plotted entries only when the averaging window changes. The window is the
         * list size divided by the horizontal zoom and by 15, and it is at least 1. Ninety days
         * give 6 unzoomed and 2 at a zoom of 3.
         */
        private fun InitializeDataList(first_build: Boolean = false) {
            val dataSet: LineDataSet
            val reso = data.size.toFloat()
            val vph = chart.viewPortHandler
            val window = Math.max(1, Math.round(reso / vph.scaleX / 15))
            if (window != averageWindow) {
                // averageWindow is only updated for windows of 3 or more. With a window of 1 or 2,
                // the check above stays true, and every scale gesture refills the data.
                if (window >= 3) {
                    averageWindow = window
                }
                if (first_build)
                    dataSet = LineDataSet(ArrayList(), "")
                else
                    dataSet = chart.data.getDataSetByIndex(0) as LineDataSet

                dataSet.clear()
                var currentSum = 0f
                var count = 0
                var pos = 0
                // Starting max at 1 keeps the y axis at least 1.05 tall when every value is 0 or
                // less.
                var max = 1f
                for (i in data.indices) {
                    currentSum += data[i]
                    count++
                    if (i < window * pos && i != data.size - 1)
                        continue

                    val average = currentSum / count
                    dataSet.addEntry(Entry(i.toFloat(), average))
                    if (average > max)
                        max = average

                    currentSum = 0f
                    count = 0
                    pos++
                }

                // Single days are drawn with circles and values, and averaged buckets are drawn as
                // a plain curve.
                if (window == 1) {
                    dataSet.setDrawCircles(true)
                    dataSet.setDrawValues(true)
                } else {
                    dataSet.setDrawCircles(false)
                    dataSet.setDrawValues(false)
                }
                var ymax = max * 1.05f;
                // For listening time, small maxima get fixed tops of 30 or 120. Larger ones are
                // rounded to a count of 60s. When that count reaches 60, the top is the next whole
                // multiple of 3600. Otherwise it is one step of 60 higher. A ymax of 5000 gives
                // 83, then 1, then 7200. A ymax of 600 gives 10, then 0, then 660.
                if (index == 3) {
                    chart.axisLeft.setLabelCount(6, true)
                    if (ymax < 30) {
                        ymax = 30f
                        chart.axisLeft.axisMaximum = ymax // set the maximum
                    } else if (ymax < 120) {
                        chart.axisLeft.axisMaximum = 120f // set the maximum
                    } else {
                        var sec: Long = 60
                        val min = Math.ceil(Math.round(ymax / sec).toDouble()).toLong()
                        var eighth = (min / sec)

                        if (eighth != 0L) {
                            chart.axisLeft.axisMaximum = ((eighth + 1) * sec * sec).toFloat()
                        } else {
                            chart.axisLeft.axisMaximum = ((min + 1) * sec).toFloat()
                        }

                    }


                } else if (index == 2) {
                    if (ymax < 2)
                        chart.axisLeft.setLabelCount(4, true)
                    else
                        chart.axisLeft.setLabelCount(6, true)
                    chart.axisLeft.axisMaximum = ymax;
                } else {
                    // Raises the top by a step of 6, or 4 for mid-sized ranges. A ymax of 21
                    // becomes 21 + (6 - 20 % 6) = 25, and a ymax of 10 becomes 10 + (4 - 9 % 4) =
                    // 13. Below 4 there is one label per whole unit.
                    if (ymax > 16) {
                        chart.axisLeft.setLabelCount(6, true)
                        val tmpMax: Float
                        val div = 6.toFloat()
                        tmpMax = ymax + (div - (ymax - 1) % div)
                        chart.axisLeft.axisMaximum = tmpMax // set the maximum

                    } else if (ymax >= 4) {
                        chart.axisLeft.setLabelCount(4, true)

                        val tmpMax: Float
                        val div = 4.toFloat()
                        tmpMax = ymax + (div - (ymax - 1) % div)
                        chart.axisLeft.axisMaximum = tmpMax // set the maximum

                    } else {
                        chart.axisLeft.setLabelCount(Math.round(ymax) + 1, true)
                        chart.axisLeft.axisMaximum = ymax // set the maximum
                    }
                }

                // Only the first build attaches the data set. Later calls refill the set that is
                // already attached.
                if (first_build)
                    chart.data = LineData(dataSet) // set datasets


                chart.notifyDataSetChanged()
                chart.invalidate()

            }
        }

        /**
         * The entry animation plays once per page, even if this is called again.
         */
        private fun Animate() {
            if (!animated) {
                chart.animateXY(600, 1000)
                animated = true
            }
        }

        /**
         * A zoom changes how many days are on screen, so the averaging window may need to change.
         */
        override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {
            InitializeDataList()
        }

        override fun onChartDoubleTapped(me: MotionEvent) {

        }

        override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {

        }

        override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {

        }

        override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {

        }

        override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {

        }

        override fun onChartLongPressed(me: MotionEvent) {

        }

        override fun onChartSingleTapped(me: MotionEvent) {

        }
    }

    /**
     * Shows daily listening against each day's goal in a calendar and reports the best and current
     * streak of days that met the goal.
     */
    class calendarChartPage(private val act: StatisticsActivity, container: ViewGroup) : BasePage() {
        private lateinit var chart: CalendarChart


        init {

            root = LayoutInflater.from(act).inflate(R.layout.statistics_calendar_page, container, false) as LinearLayout
            chart = root.findViewById(R.id.chart)

            chart.textSize = act.resources.getDimension(R.dimen.text_size_s) * act.GetTextScale()
            chart.textColor = act.GetThemeColor(android.R.attr.textColor)
            chart.isFarsi = act.persian
            // The calendar's value scale is capped at 3600, with a resolution of 10, and 6 months
            // are shown at once.
            chart.dataMaxValue = 3600f
            chart.resolution = 10
            chart.numVisibleMonth = 6
            BuildData()

            act.ScaleParams(root.findViewById<View>(R.id.bestStreak), act.S_TEXT_SIZE)
            act.ScaleParams(root.findViewById<View>(R.id.currentStreak), act.S_TEXT_SIZE)
            act.ScaleParams(root.findViewById<View>(R.id.bestStreakTitle), act.S_TEXT_SIZE)
            act.ScaleParams(root.findViewById<View>(R.id.currentStreakTitle), act.S_TEXT_SIZE)
            container.addView(root)
        }

        override fun RebuildData() {
            BuildData()
        }

        /**
         * Walks the days oldest first. A day counts toward a streak when its listening reaches its
         * listenGoal. A missed day ends the streak, except when the missed day is the last entry,
         * so an unfinished today does not reset the current streak.
         */
        fun BuildData() {
            val datas: Array<CalendarChart.CalendarChartData?> = arrayOfNulls(act.statistics.size)
            var bestStreak = 0
            var currentStreak = 0
            var isStreak = false
            for (i in datas.indices) {
                val value = act.statistics[i].getListen(act.appIndex)
                val listenTarget = act.statistics[i].listenGoal
                val date = DatabaseManager.StatisticsLongToDate(act.statistics[i].date)
                val data = CalendarChart.CalendarChartData(date, value.toFloat(), listenTarget.toFloat())
                if (value >= listenTarget) {
                    currentStreak++
                    isStreak = true
                } else {
                    // For met, met, missed, met, missed, the third day sets best to 2 and resets
                    // current. The fourth day makes current 1. The fifth is the last entry, so
                    // current stays at 1.
                    if (isStreak && i != act.statistics.size - 1) {
                        bestStreak = if (currentStreak > bestStreak) currentStreak else bestStreak
                        currentStreak = 0
                        isStreak = false
                    }
                }

                datas[i] = data
            }

            // A streak still running at the end can be the best one.
            if (currentStreak > bestStreak) {
                bestStreak = currentStreak
            }


            // Every index was filled in the loop above, so requireNoNulls succeeds.
            chart.SetDate(datas.requireNoNulls())


            // Only the number, in Persian digits when needed, is drawn at twice the size of the
            // following days label.
            var str = StringFormatPersian.format(bestStreak.toString(), act.persian)
            var ss1 = SpannableString("$str " + act.resources.getString(R.string.days))
            ss1.setSpan(RelativeSizeSpan(2f), 0, str.length, 0) // set size
            val beststreak = root.findViewById<TextView>(R.id.bestStreak)
            beststreak.text = ss1

            str = StringFormatPersian.format(currentStreak.toString(), act.persian)
            ss1 = SpannableString("$str " + act.resources.getString(R.string.days))
            ss1.setSpan(RelativeSizeSpan(2f), 0, str.length, 0) // set size
            val currentstreak = root.findViewById<TextView>(R.id.currentStreak)
            currentstreak.text = ss1


        }
    }

    /**
     * A horizontal bar chart with one bar per Leitner slot. Counts are built up from a stream of
     * database messages into the activity's leitner array.
     */
    class BarChartPage(private val act: StatisticsActivity, container: ViewGroup) : BasePage() {
        private lateinit var chart: HorizontalBarChart
        private var animated = false
        /**
         * Each message carries one item pack in the second part of a Pair. A pack with both wp and
         * leitner set increments the slot stat - 1, so stats 1 to 5 map to slots 0 to 4. The bars
         * are refreshed from the counts only when arg1 equals arg2.
         */
        private val HandleGetLeitnerList: (Message?) -> Unit = { message ->
            message?.apply {
                if (what != DatabaseManager.MessageType.WP_LEITNER_PACK.ordinal) {
                    ELog.Log("Wrong message type for getting leitner list type: $what  " + this@BarChartPage.javaClass.simpleName)
                } else {
                    val data = obj as Pair<*, *>

                    val leitner = data.second as DatabaseManager.Companion.WPLeitnerPack?
                    if (leitner?.wp != null && leitner.leitner != null) {
                        val stat = leitner.wp!!.stat - 1
                        act.leitner[stat]++
                    }


                    if (arg1 == arg2) {
                        for (i in act.leitner.indices) {
                            ((chart.data as BarData).getDataSetByIndex(0) as BarDataSet).values[i].y = act.leitner[i].toFloat()
                            ((chart.data as BarData).getDataSetByIndex(0) as BarDataSet).notifyDataSetChanged()
                        }
                        (chart.data as BarData).notifyDataChanged()
                        chart.notifyDataSetChanged()
                        chart.invalidate()
                    }
                }
            }
        }

        init {
            root = LayoutInflater.from(act).inflate(R.layout.statistics_bar_page, container, false) as LinearLayout
            chart = root.findViewById(R.id.chart)
            chart.description = null

            chart.setDrawValueAboveBar(false)


            chart.setDrawGridBackground(false)
            chart.legend.isEnabled = false


            val axisFormatter = AxisNumberFormatter(act.persian)
            val valueFormatter = ValueNumberFormatter(act.persian)

            chart.axisLeft.valueFormatter = axisFormatter
            chart.axisLeft.textSize = act.resources.getDimension(R.dimen.text_size_s) * act.GetTextScale() / ZApplication.density
            chart.axisLeft.textColor = act.GetThemeColor(android.R.attr.textColor)
            chart.axisLeft.setDrawGridLines(true)
            chart.axisLeft.setDrawAxisLine(false)

            chart.axisLeft.axisMinimum = 0f
            chart.axisRight.isEnabled = false

            chart.xAxis.textSize = act.resources.getDimension(R.dimen.text_size_s) * act.GetTextScale() / ZApplication.density
            chart.xAxis.textColor = act.GetThemeColor(android.R.attr.textColor)
            chart.xAxis.setDrawGridLines(false)

            chart.xAxis.granularity = 1f
            chart.xAxis.isGranularityEnabled = true

            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.valueFormatter = object : ValueFormatter() {


                override fun getFormattedValue(value: Float): String {
                    return act.resources.getString(R.string.leitner_slot) + " " + StringFormatPersian.format(value.toInt() + 1, act.persian)
                }

            }

            // The counts live on the activity and are only ever incremented, so they are cleared
            // before a new request. A recreated page would otherwise add to the old counts.
            Arrays.fill(act.leitner, 0)

            // One bar per slot, starting at zero, whose y values the handler later overwrites in
            // place.
            val values = ArrayList<BarEntry>()

            for (i in act.leitner.indices) {

                values.add(BarEntry(i.toFloat(), 0f))
            }


            val set = BarDataSet(values, "DataSet 1")
            set.isHighlightEnabled = false

            val color = act.GetThemeColor(R.attr.ColorGraph)

            // Bars are filled with the graph colour at alpha 100 and outlined in the full colour.
            set.color = Color.argb(100, Color.red(color), Color.green(color), Color.blue(color))
            set.valueTextSize = act.resources.getDimension(R.dimen.text_size_s) * act.GetTextScale() / ZApplication.density
            set.valueTextColor = act.GetThemeColor(android.R.attr.textColor)
            set.barBorderWidth = 2.5f
            set.barBorderColor = color


            val dataSets = arrayOf<IBarDataSet>(set)

            val data = BarData(*dataSets)
            data.valueFormatter = valueFormatter

            chart.data = data


            val slots = root.findViewById<LinearLayout>(R.id.leitner)
            val count = slots.childCount
            // Each slot label is numbered from 1, and the GradientDrawable background it must have
            // gets a 3 dp stroke in the bar colour.
            for (i in 0 until count) {
                val view = slots.getChildAt(i) as TextView
                view.text = act.resources.getString(R.string.leitner_slot) + " " + StringFormatPersian.format(i + 1, act.persian)
                val drawable = view.background as GradientDrawable
                drawable.setStroke(TypeConverter.dp2px(act, 3), act.GetThemeColor(R.attr.ColorBars)) // set stroke width and stroke color
                act.ScaleParams(view, act.S_TEXT_SIZE)
            }

            val vto = slots.viewTreeObserver
            vto.addOnGlobalLayoutListener(BarChartLayoutListener(slots))

            container.addView(root)

            // The request starts only after chart.data is set, because the handler reads the first
            // data set of that data.
            DatabaseManager.GetWPLeitnerList(null, ZActivity.Companion.WeakReferenceHandler(HandleGetLeitnerList))
        }


        private fun Animate() {
            if (!animated) {
                chart.animateY(1000)
                animated = true
            }
        }

    }


}
