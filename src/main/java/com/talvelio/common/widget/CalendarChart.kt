/*
 * Draws a horizontally scrollable heatmap of daily values laid out by solar calendar months. Each
 * column is one week, each of its seven rows a weekday, and each cell is filled from a palette
 * picked by where the day's value lies between its goal and dataMaxValue. SetDate turns the
 * records into that grid and into month labels with their positions. onMeasure derives the cell
 * size from the space given and numVisibleWeeks, and sets the pan limit; onDraw then paints the
 * weekday labels, then the panned cells and month labels. Horizontal drags move panX within [0,
 * panMax].
 */
package com.talvelio.common.widget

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

import androidx.annotation.ColorInt
import androidx.core.view.GestureDetectorCompat

import com.manage.DatabaseManager
import com.talvelio.common.util.SolarCalendar
import com.talvelio.common.util.TypeConverter
import com.talvelio.zapp.R

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

import org.joda.time.LocalDate
import org.joda.time.LocalTime

/**
 * The grid is filled only by SetDate; until then onDraw draws nothing and the pan limit depends on
 * numVisibleWeeks alone.
 */
class CalendarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {


    /**
     * One day's record: the measured value and the goal that SetDate compares it against to pick
     * the cell colour.
     */
    class CalendarChartData(var dateTime: LocalDate, var data: Float, var goal: Float) {
        companion object {
            /**
             * Returns a new array in ascending date order and leaves the input as it is. The sort
             * is stable, so among records with the same date the later one is written last in
             * SetDate and its colour wins.
             */
            fun sort(data: Array<CalendarChartData>): Array<CalendarChartData> {
                val list = ArrayList<CalendarChartData>(data.asList())
                list.sortWith(Comparator { o1, o2 ->
                    when {
                        o1.dateTime.isAfter(o2.dateTime) -> 1
                        o1.dateTime.isEqual(o2.dateTime) -> 0
                        else -> -1
                    }
                })

                return list.toTypedArray()
            }
        }
    }


    /**
     * Outer index is the week column counted from the left; inner index is the weekday row, with
     * Saturday at 0. A value of -1 marks a day outside the shown months, which onDraw skips; any
     * other value indexes chartPaint.
     */
    private var data: Array<IntArray>? = null

    // number of visible column at a time
    var numVisibleWeeks: Float = 0F

    /**
     * Width of the left gutter holding the weekday labels: the widest label plus xAxisGap.
     */
    private var xLabelSize: Float = 0F
    /**
     * Height of the top band holding the month labels, set in initPainters from the text metrics.
     */
    private var yLabelSize: Float = 0F
    /**
     * Cell corner coordinates, rewritten for each cell in onDraw.
     */
    private var xShape: Float = 0F
    private var yShape: Float = 0F
    /**
     * Set in the same SetDate call as data, so onDraw, which returns early while data is null,
     * never reads them uninitialised. Positions are month centres measured in week columns, not
     * pixels.
     */
    private lateinit var xLable: Array<String>
    private lateinit var xLablePos: FloatArray
    /**
     * Horizontal scroll offset in pixels, subtracted from every cell x in onDraw; panMax shows the
     * newest weeks.
     */
    private var panX: Float = 0F
    private var panMax: Float = 0F


    private lateinit var textPaint: TextPaint
    /**
     * Palette of resolution paints: index 0 is zeroColor, and the rest run from minColor towards
     * maxColor.
     */
    private lateinit var chartPaint: Array<Paint>

    private val defaultZeroColor: Int = Color.rgb(235, 235, 235)
    private val defaultMinColor: Int = Color.rgb(160, 219, 250)
    private val defaultMaxColor: Int = Color.rgb(27, 158, 234)
    private val defaultTextColor: Int = Color.rgb(0, 0, 0)
    private val defaultGap: Int = TypeConverter.dp2px(context, 3)
    private val defaultShapeWidth: Int = TypeConverter.dp2px(context, 25)
    private val defaultResolution: Int = 2
    private val defaultTextSize: Float = TypeConverter.sp2px(context, 14).toFloat()
    private val defaultMinMonth: Int = 2
    private val defaultMinValue: Float = 10F
    private val defaultMaxValue: Float = 100F

    private val xAxisGap: Float = TypeConverter.dp2px(context, 20).toFloat()
    private val yAxisGap: Float = TypeConverter.dp2px(context, 6).toFloat()

    private val minWidth: Int = TypeConverter.dp2px(context, 300)
    private val minHeight: Int = TypeConverter.dp2px(context, 100)


    private val gestureDetector: GestureDetectorCompat

    /**
     * Remeasures the weekday labels and redraws. Month labels keep the language they were built with in SetDate.
     */
    var isFarsi: Boolean by Delegates.observable(false) { _, _, _ ->
        CalculateXLabelSize()
        invalidate()
    }

    /**
     * Every colour change rebuilds all paints. In initByAttributes zeroColor is assigned first,
     * and its initPainters call creates textPaint before the textColor observer writes to it.
     */
    @get:ColorInt
    var zeroColor: Int by Delegates.observable(0) { _, _, _ ->
        initPainters()
        invalidate()
    }

    @get:ColorInt
    var minColor: Int by Delegates.observable(0) { _, _, _ ->
        initPainters()
        invalidate()
    }

    @get:ColorInt
    var maxColor: Int by Delegates.observable(0) { _, _, _ ->
        initPainters()
        invalidate()
    }

    @get:ColorInt
    var textColor: Int by Delegates.observable(0) { _, _, _ ->
        textPaint.color = textColor
        invalidate()
    }

    var gap: Float by Delegates.observable(0F) { _, _, _ ->
        requestLayout()
    }

    var shapeWidth: Float by Delegates.observable(0F) { _, _, _ ->
        requestLayout()
    }

    /**
     * Only the paints are rebuilt; cell indices already stored by SetDate stay as they were
     * computed.
     */
    var resolution: Int by Delegates.observable(0) { _, _, _ ->
        initPainters()
        invalidate()
    }

    var textSize: Float by Delegates.observable(0F) { _, _, _ ->
        initPainters()
        CalculateXLabelSize()
        invalidate()
    }

    // minimum number of monthes drawn
    var numVisibleMonth: Int by Delegates.observable(0) { _, _, _ ->
        numVisibleWeeks = numVisibleMonth * 31 / 7 + 1.5f
        invalidate()
    }


    /**
     * Buckets are computed in SetDate, so a new value changes the cells only at the next SetDate
     * call.
     */
    var dataMaxValue: Float by Delegates.observable(0F) { _, _, _ ->
        invalidate()
    }


    /**
     * Delegated properties already hold their defaults here. The attributes are applied first,
     * then the paints and gutter width are rebuilt once more with every value in place.
     */
    init {
        val array = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CalendarChart, defStyleAttr, 0
        )
        initByAttributes(array)
        array.recycle()

        initPainters()
        CalculateXLabelSize()

        val listener = object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown lets the detector keep tracking the gesture, so onScroll
            // is called.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float,
            ): Boolean {
                // distanceX is the previous x minus the current x, so dragging left raises panX
                // and shows later weeks. When panMax is negative because every week fits, the
                // clamp leaves panX at 0.
                panX += distanceX
                panX = max(0F, min(panMax, panX))
                invalidate()
                return true
            }
        }
        gestureDetector = GestureDetectorCompat(context, listener)
    }

    /**
     * Reads textPaint, so it needs initPainters to have run; it also requests a layout because the
     * gutter width feeds onMeasure.
     */
    private fun CalculateXLabelSize() {
        val cleanWidhts: ArrayList<Float> = arrayListOf()

        for (i in 0..6) {
            val cleanWidth = textPaint.measureText(SolarCalendar.getWeekDayStr(isFarsi, i))
            cleanWidhts.add(cleanWidth)
        }
        xLabelSize = cleanWidhts.maxOrNull() ?: 0F
        xLabelSize += xAxisGap
        requestLayout()
    }


    /**
     * Blends the two colours in HSV space rather than RGB; fraction 0 returns color1's HSV values
     * and fraction 1 returns color2's.
     */
    private fun interpolateColor(color1: Int, color2: Int, fraction: Float): Int {
        val hsv1 = floatArrayOf(0F, 0F, 0F)
        val hsv2 = floatArrayOf(0F, 0F, 0F)

        Color.colorToHSV(color1, hsv1)
        Color.colorToHSV(color2, hsv2)

        if (hsv1[1] == 0F) hsv1[0] = hsv2[0] // when hue is none, set the hue same as color 2
        if (hsv2[1] == 0F) hsv2[0] = hsv1[0] // opposite of above

        // Hue, saturation and value each move linearly. Hue is in degrees and is blended as a
        // plain number, not around the colour wheel.
        for (i in 0..2) {
            hsv2[i] = interpolate(hsv1[i], hsv2[i], fraction)
        }

        return Color.HSVToColor(hsv2)
    }

    internal fun initPainters() {
        textPaint = TextPaint()
        textPaint.color = textColor
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER


        // Palette size follows resolution; with resolution 0 the array is empty, which happens
        // while properties are still being assigned during construction.
        chartPaint = Array(resolution) { Paint() }

        // generate a smoth color from color1 to color2
        // with n points and create a pallete of size n
        for ((index, entry) in chartPaint.withIndex()) {
            // For index 1 and up the fraction is (index - 1) / max(1, resolution - 2). With
            // resolution 5, indices 1..4 get 0, 1/3, 2/3 and 1; with the default 2, index 1 gets 0
            // and is plain minColor.
            val color: Int =
                if (index == 0)
                    zeroColor
                else
                    interpolateColor(
                        minColor,
                        maxColor,
                        (index - 1) / max(1, resolution - 2).toFloat()
                    )

            entry.color = color
            entry.style = Paint.Style.FILL
            entry.isAntiAlias = true
        }
        // ascent is negative, so descent - ascent is the full line height.
        val height = textPaint.descent()
        // text height plus a gap between the labels and the shapes
        yLabelSize = height - textPaint.ascent() + yAxisGap

        requestLayout()
    }

    /**
     * Assignment order matters: the observers fire on each assignment, and zeroColor must come
     * before textColor and textSize because they use textPaint.
     */
    private fun initByAttributes(array: TypedArray) {
        this.zeroColor = array.getColor(R.styleable.CalendarChart_zeroColor, defaultZeroColor)
        this.minColor = array.getColor(R.styleable.CalendarChart_minColor, defaultMinColor)
        this.maxColor = array.getColor(R.styleable.CalendarChart_maxColor, defaultMaxColor)
        this.textColor = array.getColor(R.styleable.CalendarChart_textColor, defaultTextColor)

        this.gap = array.getDimension(R.styleable.CalendarChart_gap, defaultGap.toFloat())
        this.shapeWidth =
            array.getDimension(R.styleable.CalendarChart_shapeWidth, defaultShapeWidth.toFloat())
        this.textSize =
            array.getDimension(R.styleable.CalendarChart_textSize, defaultTextSize)

        this.resolution = array.getInteger(R.styleable.CalendarChart_resolution, defaultResolution)
        this.numVisibleMonth =
            array.getInteger(R.styleable.CalendarChart_minMonthes, defaultMinMonth)
        this.numVisibleWeeks = numVisibleMonth * 31 / 7 + 1.5f
        this.dataMaxValue = array.getFloat(R.styleable.CalendarChart_dataMaxValue, defaultMaxValue)

    }

    /**
     * Passes each event to the gesture detector and always returns true, so the view keeps
     * receiving the rest of the gesture. Lifting the finger also reports a click.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Needs at least one record, since the first and last sorted entries are read directly. The
     * shown range runs from the first day of the first record's solar month to the last day of the
     * last record's solar month. It is padded back to at least numVisibleMonth months and widened
     * to whole weeks.
     */
    fun SetDate(data: Array<CalendarChartData>) {
        val sorted = CalendarChartData.sort(data)
        var lastDateTime = sorted[sorted.size - 1].dateTime
        var startDate = sorted[0].dateTime

        val currentDate = lastDateTime.toLocalDateTime(LocalTime.fromMillisOfDay(0))
        // extend the range to the end of the solar month of the last day
        val solarCalendar = SolarCalendar(currentDate)
        // Days left after the last record until the end of its solar month, e.g. day 20 of a
        // 30-day month gives 10.
        val lastMonthdiff = solarCalendar.daysInMonth - solarCalendar.date

        val lastFixDate = lastDateTime.plusDays(lastMonthdiff)

        var firsDateTime = startDate.toLocalDateTime(LocalTime.fromMillisOfDay(0))
        // Days from the month's first day up to the first record, e.g. day 5 gives 4; these cells
        // are later marked 0.
        var firstDateShift = SolarCalendar(firsDateTime).date - 1

        var firstFixDate = startDate.minusDays(firstDateShift)



        // Month count from the day span divided by an average month length, e.g. a 90-day
        // difference gives round(2.998) = 3.
        var solarMonthsCount =
            Math.round(
                DatabaseManager.RobustDayDiff(
                    firstFixDate,
                    lastFixDate
                ) / 30.025f
            )

        // Steps back about half a month less than the missing months, then to the first day of the
        // month reached. With 2 wanted and 1 present: 0.5 * 30.025 truncates to 15 days back, then
        // back to day 1 of that month.
        if (solarMonthsCount < numVisibleMonth) {
            val numaxVisibleNum =
                (numVisibleMonth - solarMonthsCount - 0.5) * 30.025f
            val shiftTime = numaxVisibleNum.toInt()

            firstFixDate = firstFixDate.minusDays(shiftTime)

            val dateTime = firstFixDate.toLocalDateTime(LocalTime.fromMillisOfDay(0))
            val numDays = SolarCalendar(dateTime).date - 1

            firstFixDate = firstFixDate.minusDays(numDays)

            firstDateShift += (numDays + shiftTime)
            solarMonthsCount = numVisibleMonth
        }


        // Joda's dayOfWeek runs Monday 1 to Sunday 7, so (dayOfWeek + 1) % 7 maps Saturday to 0,
        // Sunday to 1 and Friday to 6, the weekday row index.
        val endDateShift = (lastFixDate.dayOfWeek + 1) % 7
        val startDateShift = (firstFixDate.dayOfWeek + 1) % 7
        val left = firstFixDate.minusDays(startDateShift)
        // right is the Saturday after the week holding lastFixDate, an exclusive bound, so the day
        // difference is a whole number of weeks.
        val right = lastFixDate.plusDays(7 - endDateShift)


        val columsCount = DatabaseManager.RobustDayDiff(left, right) / 7
        this.data = Array(columsCount) {
            IntArray(7)
        }

        // IntArray starts at 0, which would draw as zeroColor, so every cell is first set to -1 to
        // mark it hidden.
        for (row in 0 until columsCount) {
            for (col in 0..6) {
                this.data!![row][col] = -1
            }
        }


        // In this loop and the next, i counts days back from lastFixDate. row is how many weeks
        // back it lies and indexes from the last column; col is the weekday. With endDateShift 2
        // and i 3: col = 6, row = (6 - 2 + 3) / 7 = 1, the Friday of the previous column.
        for (i in 0 until lastMonthdiff) {
            val col = ((endDateShift - i) % 7 + 7) % 7
            val row = (col - endDateShift + i) / 7
            this.data!![columsCount - row - 1][col] = 0
        }



        for (i in sorted.indices) {
            val dateTimeDiff = DatabaseManager.RobustDayDiff(sorted[i].dateTime, lastFixDate)
            val col = ((endDateShift - dateTimeDiff) % 7 + 7) % 7
            val row = (col - endDateShift + dateTimeDiff) / 7
            val goal = sorted[i].goal


            // Below goal gives 0, at or above dataMaxValue the top index. Otherwise floor((data -
            // goal) / (dataMaxValue - goal) * (resolution - 2) + 1); e.g. resolution 5, goal 10,
            // max 100, data 55 gives floor(2.5) = 2.
            if (sorted[i].data < goal) {
                this.data!![columsCount - row - 1][col] = 0
            } else if (sorted[i].data >= dataMaxValue) {
                this.data!![columsCount - row - 1][col] = resolution - 1
            } else {
                val index =
                    (sorted[i].data - goal) / (dataMaxValue - goal) * (resolution - 2) + 1
                var index1 = floor(index.toDouble()).toInt()
                this.data!![columsCount - row - 1][col] = index1
            }

        }


        // Marks the days from firstFixDate up to the first record as 0, counting forward from the
        // first column; here row is the week column and col the weekday.
        for (i in 0 until firstDateShift) {
            val row = ((startDateShift + i) / 7)
            val col = (startDateShift + i) % 7
            this.data!![row][col] = 0
        }


        xLable = Array(solarMonthsCount) { "NA" }
        xLablePos = FloatArray(solarMonthsCount)

        // i counts days from the first column's Saturday row. Each month spans [i, i + days), and
        // its label sits at the middle in columns. e.g. a 31-day month starting on row 2 spans 2/7
        // to 33/7, centred at 2.5.
        var i = (firstFixDate.dayOfWeek + 1) % 7

        for (month in 0 until solarMonthsCount) {
            val currentDate = firstFixDate.toLocalDateTime(LocalTime.fromMillisOfDay(0))
            val solarCalendar = SolarCalendar(currentDate)
            val numOfDays = solarCalendar.daysInMonth

            val start = i / 7.toFloat()
            i += numOfDays

            // firstFixDate is walked forward one month per pass so each SolarCalendar reads the
            // next month.
            firstFixDate = firstFixDate.plusDays(numOfDays)
            val end = i / 7.toFloat()

            val middle = (start + end) / 2
            xLablePos[month] = middle

            xLable[month] = solarCalendar.getMonthStr(isFarsi)
        }
        requestLayout()
    }

    /**
     * Sizes are worked without padding, which is added back when measuring. Cell size is fitted to
     * numVisibleWeeks columns and seven rows; e.g. width 1000, gutter 100, 9.5 weeks and gap 8
     * give 900 / 9.5 - 8 ≈ 86.7.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingRight - paddingLeft

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom


        val widthKnown = widthMode == MeasureSpec.EXACTLY
        val heightKnown = heightMode == MeasureSpec.EXACTLY

        if (widthKnown && heightKnown) {
            // if both dimentions are given, we should set shape size
            this.shapeWidth = min(
                (widthSize - xLabelSize) / numVisibleWeeks - gap,
                (heightSize - yLabelSize) / 7 - gap
            )
            setMeasuredDimension(widthSize + paddingLeft + paddingRight, heightSize + paddingTop + paddingBottom)
        } else if (widthKnown) {
            // only given width! size of shapes should be matched to width but the height
            // of the component size should be automatically handled
            this.shapeWidth = (widthSize - xLabelSize) / numVisibleWeeks - gap
            setMeasuredDimension(widthSize + paddingLeft + paddingRight, ((shapeWidth + gap) * 7 + yLabelSize).toInt() + paddingTop + paddingBottom)
        } else if (heightKnown) {
            // only given height! size of shapes should be matched to height but the width
            // of the component size should be automatically handled

            this.shapeWidth = (heightSize - yLabelSize) / 7 - gap
            setMeasuredDimension(((shapeWidth + gap) * numVisibleWeeks + xLabelSize).toInt() + paddingLeft + paddingRight, heightSize + paddingTop + paddingBottom)
        } else {
            // outside parent width and height is not defined! paddings is considered
            val widthSize_ = minWidth - paddingRight - paddingLeft
            val heightSize_ = minHeight - paddingTop - paddingBottom


            this.shapeWidth = min(
                (widthSize_ - xLabelSize) / numVisibleWeeks - gap,
                (heightSize_ - yLabelSize) / 7f - gap
            )

            val reqWidth = ((shapeWidth + gap) * numVisibleWeeks + xLabelSize).toInt()
            val reqHeight = ((shapeWidth + gap) * 7 + yLabelSize).toInt()

            setMeasuredDimension(reqWidth + paddingLeft + paddingRight, reqHeight + paddingTop + paddingBottom)
        }

        // Kept to detect a change, so the scroll jumps to the newest weeks only when the limit
        // moves and not on every measure.
        val oldPanMax = panMax
        // Before SetDate has run, the data counts as zero columns. panMax is the content
        // width minus the visible data area, and panX is kept within [0, panMax].
        panMax = (max(numVisibleWeeks, (data?.size ?: 0).toFloat()) * (shapeWidth + gap)
                - (measuredWidth - paddingLeft - paddingRight - xLabelSize));

        if (panMax != oldPanMax) {
            // panMax has changed, scroll to the end
            panX = panMax
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data == null)
            return
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())

        // Half the sum of ascent and descent is the offset from the baseline to the text's centre;
        // subtracting it centres each label on its row.
        val half = (textPaint.ascent() + textPaint.descent()) / 2.0f


        // Draw y axis
        for (i in 0..6) {
            // now start from saturday!!
            val weekday_str = SolarCalendar.getWeekDayStr(isFarsi, (i + 6) % 7)
            val x = (xLabelSize - xAxisGap) / 2
            val y = yLabelSize + (i + 0.5F) * (shapeWidth + gap) + (-half)
            canvas.drawText(weekday_str, x, y, textPaint)
        }


        // Draw the data part
        canvas.clipRect(xLabelSize, 0F, (width - paddingLeft - paddingRight).toFloat(), (height - paddingTop - paddingBottom).toFloat())
        // The save comes after clipRect, so the final restore undoes only the pan translation and
        // the clip stays for the rest of the frame.
        canvas.save()
        canvas.translate(-panX, 0F)

        for (col in data!!.indices) {
            for (row in 0 until data!![col].size) {
                if (data!![col][row] < 0)
                    continue
                // Cells stay in their grid positions; the canvas translation by -panX does the
                // scrolling.
                xShape = xLabelSize + (shapeWidth + gap) * col
                yShape = yLabelSize + (shapeWidth + gap) * row
                canvas.drawRect(
                    xShape,
                    yShape,
                    (xShape + shapeWidth),
                    (yShape + shapeWidth),
                    chartPaint[data!![col][row]]
                )
            }
        }

        // draw x label
        for (month_labelSize in xLable.indices) {
            canvas.save()
            // Month labels are drawn inside the panned canvas, so they scroll with the cells. Half
            // a gap is taken off so the label centres on the cells and not on the trailing gaps;
            // -ascent puts the text top at 0 in the label band.
            canvas.translate(
                xLabelSize + xLablePos[month_labelSize] * (shapeWidth + gap) - gap*0.5F,
                -textPaint.ascent()
            )
            canvas.drawText(
                xLable[month_labelSize],
                0F, 0F,
                textPaint
            )
            canvas.restore()

        }
        canvas.restore()
    }

    /**
     * Linear blend: proportion 0 gives a and 1 gives b, e.g. a 10, b 20, proportion 0.25 gives
     * 12.5.
     */
    private fun interpolate(a: Float, b: Float, proportion: Float): Float {
        return a + (b - a) * proportion
    }

}
