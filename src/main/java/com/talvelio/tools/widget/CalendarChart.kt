/*
 * A scrollable heat-map view: each column is a week, each row a day of the week, and each cell is
 * filled with one of the chartPaint colors. setDate turns DataCalendar entries into the
 * week-by-day level matrix and month labels, padding the range out to whole months and to at least
 * numVisibleMonth months. onMeasure derives the cell size and the scroll limit from the space
 * given, and onDraw paints the day labels, the shifted cells and the month labels. Horizontal
 * drags move panX within 0..panMax, and changing most observable properties rebuilds the paints
 * and/or redraws.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.talvelio.R
import com.talvelio.tools.extensionFunctions.goBackwardDay
import com.talvelio.tools.extensionFunctions.goForwardDay
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.dateUtil.SolarCalendar
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.properties.Delegates

@AndroidEntryPoint(View::class)
class CalendarChart @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : Hilt_CalendarChart(context, attrs, defStyleAttr) {

    private val defaultGap = Utils.dp2px(context, 3f).toInt()
    private val defaultShapeWidth = Utils.dp2px(context, 25f).toInt()
    /**
     * Two levels means one color below the goal and one color for any time at or above it.
     */
    private val defaultResolution = 2
    private val defaultTextSize = Utils.sp2px(context, 14f)
    private val defaultMinMonth = 2
    private val defaultMaxValue = 100f
    /**
     * Space left after the widest weekday name, so the first column is kept clear of the row
     * labels.
     */
    private val xAxisGap = Utils.dp2px(context, 20f)
    private val yAxisGap = Utils.dp2px(context, 6f)
    /**
     * Pixel sizes, used only when neither dimension is measured EXACTLY.
     */
    private val minWidth = 300
    private val minHeight = 100

    private var gap: Float by Delegates.observable(0f) { _, _, _ ->
        invalidate()
    }

    private var shapeWidth: Float by Delegates.observable(0f) { _, _, _ ->
        invalidate()
    }

    /**
     * Number of color levels and the size of chartPaint; every stored cell level must lie in 0
     * until resolution.
     */
    var resolution: Int by Delegates.observable(0) { _, _, _ ->
        initPainters()
        invalidate()
    }

    /**
     * Indexed as [week column][day row]; -1 marks a cell that is not drawn, and any other value is
     * an index into chartPaint.
     */
    private var data: Array<IntArray>? = null
    private var textSize: Float by Delegates.observable(0f) { _, _, _ ->
        initPainters()
        invalidate()
    }
    /**
     * The division is integer division: 2 months gives 62 / 7 = 8, plus 1.5, so 9.5 visible week
     * columns.
     */
    var numVisibleMonth: Int by Delegates.observable(0) { _, _, _ ->
        numVisibleWeeks = numVisibleMonth * 31 / 7 + 1.5f
        invalidate()
    }
    var dataMaxValue: Float by Delegates.observable(0f) { _, _, _ ->
        invalidate()
    }
    var isFarsi: Boolean by Delegates.observable(false) { _, _, _ ->
        invalidate()
    }

    /**
     * Scroll offset in pixels; onScroll keeps it in 0..panMax, and onMeasure computes panMax.
     */
    private var panX = 0f
    private var panMax = 0f
    private var zeroColor: Int by Delegates.observable(0) { _, _, _ ->
        initPainters()
        invalidate()
    }
    private var minColor: Int by Delegates.observable(0) { _, _, _ ->
        initPainters()
        invalidate()
    }
    private var maxColor: Int by Delegates.observable(0) { _, _, _ ->
        initPainters()
        invalidate()
    }
    private var textColor: Int by Delegates.observable(0) { _, _, _ ->
        initPainters()
        invalidate()
    }

    private lateinit var textPaint: TextPaint
    private lateinit var chartPaint: Array<Paint>
    private var xShape: Float = 0f
    private var yShape: Float = 0f
    private var xLabelSize = 0f
    private var yLabelSize = 0f
    private var numVisibleWeeks = 0f
    /**
     * Month names, plus their centers measured in week columns rather than pixels.
     */
    private lateinit var xLable: Array<String>
    private lateinit var xLablePos: FloatArray
    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {

        // Returning true claims the gesture, so the detector goes on to report scroll events.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // A drag to the left gives a positive distanceX, which raises panX and brings later
            // weeks into view.
            panX += distanceX
            panX = max(0f, min(panMax, panX))
            invalidate()
            return true
        }
    })

    init {
        // The typed array is read by position in initByAttributes and must be recycled once read.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgress, defStyleAttr, 0)

        initByAttributes(array)
        array.recycle()

        initPainters()
        calculateXLabelSize()
    }

    private fun calculateXLabelSize() {
        // Measures all seven weekday names and keeps the widest. Because this runs only from init,
        // it uses the isFarsi and text size values set at construction.
        xLabelSize = (0..6).map {
            textPaint.measureText(SolarCalendar.getWeekDayStr(isFarsi, it))
        }.maxOrNull() ?: 0f

        xLabelSize += xAxisGap
        requestLayout()
    }

    private fun interpolateColor(min: Int, max: Int, ratio: Float): Int {
        val hsvMin = FloatArray(3)
        val hsvMax = FloatArray(3)
        Color.colorToHSV(min, hsvMin)
        Color.colorToHSV(max, hsvMax)
        // A gray endpoint has no meaningful hue, so it takes the other end's hue and the blend
        // changes only saturation and value, without sweeping through unrelated hues.
        if (hsvMin[1] == 0f) hsvMin[0] = hsvMax[0]
        if (hsvMax[1] == 0f) hsvMax[0] = hsvMin[0]

        val hsv = FloatArray(3)
        for (i in 0..2) {
            hsv[i] = interpolate(hsvMin[i], hsvMax[i], ratio)
        }

        return Color.HSVToColor(hsv)
    }

    private fun interpolate(min: Float, max: Float, ratio: Float): Float {
        // Linear blend: a ratio of 0 gives min, 1 gives max and 0.5 gives the midpoint.
        return min + (max - min) * ratio
    }

    internal fun initPainters() {
        textPaint = TextPaint().apply {
            color = textColor
            textSize = this@CalendarChart.textSize
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }

        // Index 0 is the "no progress" color, the rest run from minColor to maxColor
        chartPaint = Array(resolution) { i ->
            Paint().apply {
                if (i == 0) {
                    color = zeroColor
                } else {
                    // With resolution 5, indexes 1 to 4 get ratios 0, 1/3, 2/3 and 1. At
                    // resolution 2 the ratio is fixed at 1f, which avoids dividing by zero.
                    color = interpolateColor(minColor, maxColor, if (resolution > 2) (i - 1).toFloat() / (resolution - 2) else 1f)
                }
                style = Paint.Style.FILL
                isAntiAlias = true
            }
        }

        val fontHeght = textPaint.descent() - textPaint.ascent()
        // Height of the top band that holds the month labels.
        yLabelSize = fontHeght + yAxisGap
        requestLayout()
    }

    private fun initByAttributes(attributes: TypedArray) {
        // Colors come from the theme, not from the styled attributes. Each assignment here re-runs
        // initPainters through its observer, and the paints are final once resolution is set.
        zeroColor = Utils.getThemeColor(context, R.attr.accent_3)
        minColor = Utils.getThemeColor(context, R.attr.primary_min)
        maxColor = Utils.getThemeColor(context, R.attr.primary_max)
        textColor = Utils.getThemeColor(context, R.attr.grey_1)
        gap = attributes.getDimension(1, defaultGap.toFloat())
        shapeWidth = attributes.getDimension(6, defaultShapeWidth.toFloat())
        textSize = attributes.getDimension(8, defaultTextSize.toFloat())
        resolution = attributes.getInteger(5, defaultResolution)
        numVisibleMonth = attributes.getInteger(4, defaultMinMonth)
        numVisibleWeeks = numVisibleMonth * 31 / 7 + 1.5f
        dataMaxValue = attributes.getFloat(0, defaultMaxValue)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Every event is consumed, and a release also reports a click for accessibility.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        return true
    }

    fun setDate(allDataCalendars: Array<DataCalendar>) {
        // first() and last() throw on an empty array, so at least one entry is required. The work
        // is done on clones, so the entries' own Calendar objects are left as they are.
        val dataCalendars = DataCalendar.sort(allDataCalendars)
        val to = (dataCalendars.last().date.clone() as Calendar)
        val from = (dataCalendars.first().date.clone() as Calendar)

        var day: SolarCalendar

        // Add days of last month to end day
        day = SolarCalendar(to)
        // If the last entry falls on day 20 of a 30-day month, the range is pushed 10 days forward
        // to the month's end.
        val numTailDays = day.daysInMonth - day.date
        goForwardDay(to, numTailDays)

        // Add days of first month to start day
        day = SolarCalendar(from)
        // If the first entry falls on day 5, the range moves back 4 days to day 1.
        val numFrontDays = day.date - 1
        goBackwardDay(from, numFrontDays)

        // Adjust start day if number of month is less than numVisibleMonth
        var numInitDays = numFrontDays
        // Months are approximated from the day span, so 59 days gives 1.97 and rounds to 2.
        var numTotalMoth = (DateUtilImpl.diffDaysBetweenTwoCalendars(from, to) / 30.025f).roundToInt()
        if (numTotalMoth < numVisibleMonth) {
            // Add extra months if the view is shorter than numVisibleMonth
            val numExtraDays = ((numVisibleMonth - numTotalMoth - 0.5) * 30.025f).toInt()
            goBackwardDay(from, numExtraDays)

            // Adjust start day to go to first day of month
            day = SolarCalendar(from)
            val numStartDays = day.date - 1
            goBackwardDay(from, numStartDays)

            // These padding days are later set to level 0, so they show in the zero color instead
            // of blank.
            numInitDays += numExtraDays + numStartDays
            numTotalMoth = numVisibleMonth
        }

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so % 7 gives the row: Saturday 0,
        // Sunday 1, up to Friday 6.
        val tailDayIndex = to[Calendar.DAY_OF_WEEK] % 7
        val frontDayIndex = from[Calendar.DAY_OF_WEEK] % 7

        // Add extra days to start for matrix weaving
        var extraFront = from.clone() as Calendar
        // Moves back to the Saturday that starts the first week column.
        goBackwardDay(extraFront, frontDayIndex)

        // Add extra days to end for matrix weaving
        val extraTail = to.clone() as Calendar
        // Moves forward past the last week. A Friday end (6) moves 1 day, and a Saturday end (0)
        // moves a full 7.
        goForwardDay(extraTail, 7 - tailDayIndex)

        // Get data for each calendar day/cell and store into (week, day_of_week)
        val numWeeks = DateUtilImpl.diffDaysBetweenTwoCalendars(extraFront, extraTail) / 7
        data = Array(numWeeks) { IntArray(7) { -1 } }

        // Select 0 for tail month
        for (i in 0 until numTailDays) {
            // Counts i days back from the month end. With tailDayIndex 2 and i = 3: the row is (-1
            // mod 7) = 6, and the week is (6 - 2 + 3) / 7 = 1, so the cell lands in the
            // second-to-last column.
            val dayOfWeekRaw = (tailDayIndex - i)
            val dayOfWeek = (dayOfWeekRaw % 7 + 7) % 7 // % in kotlin is rem (not mod)
            val week = (dayOfWeek - tailDayIndex + i) / 7

            data!![numWeeks - week - 1][dayOfWeek] = 0
        }

        // Select correct index based on the data-set
        for (i in dataCalendars.indices) {
            // Places each entry with the same backward mapping, measured by its distance from the
            // end date; for entries with the same date, the later one in sorted order wins.
            val numDays = DateUtilImpl.diffDaysBetweenTwoCalendars(dataCalendars[i].date, to)
            val dayOfWeekRaw = (tailDayIndex - numDays)
            val dayOfWeek = (dayOfWeekRaw % 7 + 7) % 7 // % in kotlin is rem (not mod)
            val week = (dayOfWeek - tailDayIndex + numDays) / 7

            val goal = dataCalendars[i].goal
            if (dataCalendars[i].listenTime < goal) {
                data!![numWeeks - week - 1][dayOfWeek] = 0
            } else if (dataCalendars[i].listenTime >= dataMaxValue) {
                data!![numWeeks - week - 1][dayOfWeek] = resolution - 1
            } else {
                // With goal 10, max 100, resolution 5 and listenTime 55: 1 + (45 / 90) * 3 = 2.5,
                // which floors to level 2. At resolution 2 this always gives 1.
                val level = 1 + ((dataCalendars[i].listenTime - goal) / (dataMaxValue - goal)) * (resolution - 2)
                data!![numWeeks - week - 1][dayOfWeek] = floor(level).toInt()
            }
        }

        // Select 0 for first initial month to ignore them
        for (i in 0 until numInitDays) {
            // Counts forward from the first column instead. With frontDayIndex 3 and i = 5,
            // dayOfWeek is 8, which maps to week 1, row 1.
            val dayOfWeek = frontDayIndex + i
            val week = (dayOfWeek - dayOfWeek % 7) / 7
            data!![week][dayOfWeek % 7] = 0
        }

        xLable = Array(numTotalMoth) { "NA" }
        xLablePos = FloatArray(numTotalMoth)
        // This loop advances from itself month by month. For a 31-day month starting on a Monday
        // (row 2), start = 2/7 and end = 33/7, which centers the label at 2.5 columns.
        var skippedDayOfWeek = (from[Calendar.DAY_OF_WEEK]) % 7
        for (i in 0 until numTotalMoth) {
            val day = SolarCalendar(from)
            val numDaysMonth = day.daysInMonth
            val startPos = skippedDayOfWeek / 7f
            skippedDayOfWeek += numDaysMonth
            val endPos = skippedDayOfWeek / 7f
            goForwardDay(from, numDaysMonth)
            xLablePos[i] = (startPos + endPos) / 2f
            xLable[i] = day.getMonthStr(isFarsi)
        }
        requestLayout()
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // The sizes exclude padding. Only the first branch adds the padding back when setting the
        // measured size.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingRight - paddingLeft
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        val widthNoPadding = widthMode == MeasureSpec.EXACTLY
        val heightNoPadding = heightMode == MeasureSpec.EXACTLY

        if (widthNoPadding && heightNoPadding) {
            // Fits the cells to the tighter of the two axes. For example, width 400 with
            // xLabelSize 60, 9.5 weeks and gap 8 gives 340 / 9.5 - 8 ≈ 27.8 px.
            val widthPerShape = (widthSize - xLabelSize) / (numVisibleWeeks) - gap
            val heightPerShape = (heightSize - yLabelSize) / (7) - gap
            shapeWidth = min(widthPerShape, heightPerShape)
            setMeasuredDimension(widthSize + paddingLeft + paddingRight, heightSize + paddingTop + paddingBottom)
        } else if (widthNoPadding) {
            shapeWidth = (widthSize - xLabelSize) / (numVisibleWeeks) - gap
            setMeasuredDimension(widthSize, ((shapeWidth + gap) * 7 + yLabelSize).toInt())
        } else if (heightNoPadding) {
            shapeWidth = (heightSize - yLabelSize) / (7) - gap
            setMeasuredDimension(((shapeWidth + gap) * numVisibleWeeks + xLabelSize).toInt(), heightSize)
        } else {
            val defaultWidth = (minWidth - paddingRight - paddingLeft).toFloat()
            val defaultHeight = (minHeight - paddingTop - paddingBottom).toFloat()
            val widthPerShape = (defaultWidth - xLabelSize) / (numVisibleWeeks) - gap
            val heightPerShape = (defaultHeight - yLabelSize) / (7) - gap
            shapeWidth = min(widthPerShape, heightPerShape)
            setMeasuredDimension(((shapeWidth + gap) * numVisibleWeeks + xLabelSize).toInt(), ((shapeWidth + gap) * 7 + yLabelSize).toInt())
        }

        val oldPanMax = panMax
        if (data != null) {
            // Full grid width minus the visible width. When the grid is narrower this goes
            // negative, and panX then clamps to 0.
            panMax = max(numVisibleWeeks, data!!.size.toFloat()) * (shapeWidth + gap) - (measuredWidth - xLabelSize)
        }
        if (panMax != oldPanMax) {
            // When the scroll limit changes, the view jumps to the right end, where the latest
            // weeks are.
            panX = max(0f, panMax)
        }
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (data != null) {
            // Draw Day Labels
            val offset = (-textPaint.ascent()
                    - (textPaint.descent() - textPaint.ascent()) / 2)
            for (i in 0 until 7) {
                val offsetY = yLabelSize + (i + 0.5f) * (shapeWidth + gap)
                // Row i is labeled with weekday (i + 6) % 7, centered within the label column.
                canvas.drawText(SolarCalendar.getWeekDayStr(isFarsi, (i + 6) % 7), (xLabelSize - xAxisGap) / 2, offsetY + offset, textPaint)
            }

            val left = xLabelSize
            val top = 0f
            val right = width.toFloat()
            val bottom = height.toFloat()
            // The clip is set before save(), so it stays in force for the cells and the month
            // labels until the end of the draw, keeping scrolled content off the day-name column.
            canvas.clipRect(left, top, right, bottom)
            canvas.save()
            canvas.translate(-panX, 0f)

            // Draw charts
            for (i in data!!.indices) {
                for (j in data!![i].indices) {
                    // Cells left at -1 are padding outside the month range.
                    if (data!![i][j] < 0) continue
                    xShape = xLabelSize + (gap + shapeWidth) * (i)
                    yShape = yLabelSize + (gap + shapeWidth) * j

                    canvas.drawRect(xShape, yShape, xShape + shapeWidth, yShape + shapeWidth, chartPaint[data!![i][j]])
                }
            }

            for (i in xLable.indices) {
                canvas.save()
                // x is the label's column center less half a gap. y = -ascent puts the text's top
                // at the view's top, and the -panX translation makes the labels scroll with the
                // grid.
                canvas.translate(xLabelSize + (xLablePos[i] * (shapeWidth + gap) - 0.5f * gap), -textPaint.ascent())
                canvas.drawText(xLable[i], 0f, 0f, textPaint)
                canvas.restore()
            }

            canvas.restore()
        }
    }

    /**
     * date gives the cell, while listenTime compared against goal and dataMaxValue gives its color
     * level.
     */
    class DataCalendar(var date: Calendar, var listenTime: Float, var goal: Float) {
        companion object {
            /**
             * Sort data calendars by date in ascending order
             */
            fun sort(data: Array<DataCalendar>): Array<DataCalendar> {
                // Sorting a copy leaves the caller's array in its original order.
                val tempStoreArray: ArrayList<DataCalendar> = ArrayList(data.toList())
                tempStoreArray.sortWith(Comparator { o1, o2 ->
                    when {
                        o1.date.after(o2.date) -> 1
                        o1.date == o2.date -> 0
                        else -> -1
                    }
                })

                return tempStoreArray.toTypedArray()
            }
        }
    }
}
