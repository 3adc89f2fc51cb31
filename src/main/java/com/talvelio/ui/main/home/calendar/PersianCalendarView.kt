/*
 * Draws one month of a Persian calendar as a grid of day cells and paints streak markers onto
 * those cells. drawCalendarForMonth fills every row with seven consecutive days, starting
 * DAY_OF_WEEK days before the 1st, and tags each cell with a numeric date key; setShapeToDate
 * later finds cells by that key. setupCalendar turns a map of day stamps to events into
 * CalendarStreakModel entries, labels runs of consecutive days as chain start, middle or end, and
 * stores them in streakedDaysList. selectDays waits until the view has a width, then repaints
 * those entries and stretches chain bars across the blank neighbouring-month cells of the first
 * and last visible rows. The month arrows move currentCalendarMonth, redraw the grid and call
 * selectDays again.
 */
package com.talvelio.ui.main.home.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvelio.R
import com.talvelio.data.enums.DateStateEnum
import com.talvelio.data.enums.EventStateEnum
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.log.ZLog
import java.util.Calendar

/**
 * Grid cells are reused for every month, so each drawing step resets backgrounds, text colours and
 * visibility before any streak shape is applied on top.
 */
class PersianCalendarView : LinearLayout {
    private lateinit var dayNumberTextView: TextView
    private lateinit var daysContainer: LinearLayout
    /**
     * Holds the 1st of the month on screen. nextMonth and prevMonth change it in place, and
     * drawCalendarForMonth replaces it with a fresh clone on every redraw.
     */
    private lateinit var currentCalendarMonth: PersianCalendar
    /**
     * Set once when the view is created and never moved; only the isDisableDaysAgo branch of
     * drawDayContainer compares cells against it.
     */
    private var currentDate: PersianCalendar = PersianCalendar()
    private var isDisableDaysAgo = false
    /**
     * When set, drawDayContainer draws any in-month cell dated after this value as disabled.
     */
    private var maxDate: PersianCalendar? = null
    /**
     * Filled by setupCalendar with addAll, so a second call appends to the earlier entries instead
     * of replacing them. Every month change repaints all of them.
     */
    private var streakedDaysList = ArrayList<CalendarStreakModel>()

    //----------
    private var colorGray2: Int = 0
    /**
     * Resolved from theme attributes in init, before the first cell is drawn.
     */
    private var colorDisable: Int = 0
    private var colorWhiteFix: Int = 0
    private var colorAccentDark: Int = 0

    //--------init-------------------------------------------------------------------------------
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, config: AttributeSet?) : super(context, config) {
        init()
    }


    private fun init() {
        // Passing this view as parent with attachToRoot true makes the inflated layout a child of
        // this view, so the lookups below search that subtree.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_calendar_month, this, true)

        dayNumberTextView = view.findViewById(R.id.dayNumber)
        daysContainer = view.findViewById(R.id.daysContainer)

        colorGray2 = Utils.getThemeColor(context, R.attr.grey_2)
        colorWhiteFix = Utils.getThemeColor(context, R.attr.white_fix)
        colorDisable = Utils.getThemeColor(context, R.attr.disable_color)
        colorAccentDark = Utils.getThemeColor(context, R.attr.accent_1_dark)

        // getCurrentMonth works on a clone, so currentDate stays unchanged while
        // drawCalendarForMonth advances its argument one day per cell.
        drawCalendarForMonth(getCurrentMonth(currentDate))
        //--------------------
        val nextMonthBtn = view.findViewById<ImageView>(R.id.nextMonthArrow)
        nextMonthBtn.setOnClickListener { nextMonth() }

        //--------------------
        val prevMonthBtn = view.findViewById<ImageView>(R.id.prevMonthArrow)
        prevMonthBtn.setOnClickListener { prevMonth() }

    }

    private fun nextMonth() {
        currentCalendarMonth.apply {
            // Unlike prevMonth, no year wrap is done here; the incremented month is handed to
            // PersianCalendar as it is.
            persianMonth++
            persianDay = 1
        }
        // Passing the field itself works because drawCalendarForMonth clones it into
        // currentCalendarMonth before advancing the argument.
        drawCalendarForMonth(currentCalendarMonth)
        // Redrawing resets every cell, so the streak shapes have to be applied again afterwards.
        selectDays()
    }

    private fun prevMonth() {
        currentCalendarMonth.apply {
            // Months are 0-based: stepping back from month 0 goes to month 11 of the previous
            // year.
            if (persianMonth == 0) {
                persianYear--
                persianMonth = 11
            } else persianMonth--
            persianDay = 1
        }
        drawCalendarForMonth(currentCalendarMonth)
        selectDays()
    }


    @SuppressLint("SimpleDateFormat")
    private fun getCurrentMonth(calendar: PersianCalendar): PersianCalendar {  //Persian
        // Cloning keeps the caller's calendar on its own day; only the copy is moved to the 1st.
        var newCalendar = calendar.clone() as PersianCalendar
        newCalendar.persianDay = 1
        return newCalendar
    }

    // holds the views of one day cell
    class DayContainer(rootLayout: RelativeLayout) {
        /**
         * Relies on the cell layout order: child 0 is the background view and child 1 is the
         * TextView. A different order makes the cast below throw.
         */
        var rootView: RelativeLayout = rootLayout
        var dateView: View = rootLayout.getChildAt(0)
        var dateText: TextView = rootLayout.getChildAt(1) as TextView
    }

    ///prepare day-containers to be draw
    @SuppressLint("SimpleDateFormat")
    private fun drawCalendarForMonth(month: PersianCalendar) {
        // The header pairs the month name with the year, formatted in the device locale.
        dayNumberTextView.text = String.format(
            context.resources.configuration.locale,
            "%s %d",
            month.persianMonthName,
            month.persianYear
        )

        // Copied before the loop moves month forward, so it keeps the 1st of the displayed month
        // for drawDayContainer and setShapeToDate to compare against.
        currentCalendarMonth = month.clone() as PersianCalendar
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        val currentWeek: Int = month[Calendar.DAY_OF_WEEK]
        val currentDay: Int = month.persianDay
        // Moves back currentWeek days so that the first cell is a Saturday. For example, a 1st on
        // Tuesday (3) gives 1 - 3 = -2, three days earlier. A 1st that is already a Saturday (7)
        // is left in place.
        if (currentWeek != 7) {
            month.persianDay = currentDay - currentWeek
        }
        // Every row is filled, hidden ones included, so the grid always covers childCount × 7
        // consecutive days.
        for (currentRow in 0 until daysContainer.childCount) {

            var rowLayout = daysContainer.getChildAt(currentRow) as LinearLayout
            for (currentDays in 0..6) {
                val cont = rowLayout.getChildAt(currentDays) as RelativeLayout
                drawDayContainer(DayContainer(cont), month)
                month.apply { persianDay++ }
            }
        }
        //----
        val lastRow = daysContainer.getChildAt(5) as LinearLayout
        var invisibleCounter = 0
        for (currentDays in 0..6) {
            val cont = lastRow.getChildAt(currentDays) as RelativeLayout
            // Cell dates in one grid are distinct, so looking the cell up by its tag finds that
            // same cell.
            val dayContainer = this.findViewWithTag<RelativeLayout>(cont.tag)
            if (dayContainer.visibility == View.INVISIBLE) invisibleCounter++
        }
        if (invisibleCounter == 7) lastRow.visibility = View.GONE
        else lastRow.visibility = View.VISIBLE
    }

    //******************************************************************************************************
    @SuppressLint("ClickableViewAccessibility")
    private fun drawDayContainer(container: DayContainer, currentDate: PersianCalendar) {
        // Cells outside the displayed month are blanked. Their tag is still set below, so
        // selectDays can read the neighbouring months' keys from them.
        if (currentCalendarMonth.persianMonth != currentDate.persianMonth) {
            hideDayContainer(container)
        } else {

            if (isDisableDaysAgo) {
                // The parameter currentDate shadows the field; this.currentDate is the creation
                // time. The DAY_OF_YEAR test keeps the current day's cell enabled.
                if (this.currentDate.after(currentDate) && this.currentDate[Calendar.DAY_OF_YEAR] != currentDate[Calendar.DAY_OF_YEAR]) {
                    disableDayContainer(container)
                    container.dateText.text = currentDate.persianDay.toString()
                } else {
                    enabledDayContainer(container)

                    // A cell that is enabled first can still be overridden to disabled when it
                    // lies after maxDate.
                    if (maxDate != null && (maxDate?.before(currentDate)!!)) {
                        disableDayContainer(container)
                    }
                    container.dateText.text = currentDate.persianDay.toString()
                }

            } else {  // else of isDisableDaysAgo
                enabledDayContainer(container)

                if (maxDate != null && (maxDate?.before(currentDate)!!)) {
                    disableDayContainer(container)
                }
                container.dateText.text = currentDate.persianDay.toString()

            }

        }
        // Every cell, whether shown or hidden, gets its date key as a tag, so setShapeToDate can
        // find it.
        container.rootView.tag = getContainerKey(currentDate)

    }

    /**
     * INVISIBLE keeps the cell's space in its row, so the seven columns stay aligned. The click
     * listener is removed as well.
     */
    private fun hideDayContainer(container: DayContainer) {
        container.dateText.text = ""
        container.dateText.setBackgroundColor(Color.TRANSPARENT)
        container.dateView.setBackgroundColor(Color.TRANSPARENT)
        container.rootView.setBackgroundColor(Color.TRANSPARENT)
        container.rootView.visibility = INVISIBLE
        container.rootView.setOnClickListener(null)
    }

    /**
     * A disabled cell stays visible, uses colorDisable for its text and loses its click listener.
     */
    private fun disableDayContainer(container: DayContainer) {
        container.dateText.setBackgroundColor(Color.TRANSPARENT)
        container.dateView.setBackgroundColor(Color.TRANSPARENT)
        container.rootView.setBackgroundColor(Color.TRANSPARENT)
        container.dateText.setTextColor(colorDisable)
        container.rootView.visibility = VISIBLE
        container.rootView.setOnClickListener(null)
    }

    /**
     * No click listener is attached here, so a listener set earlier on the cell is left as it was.
     */
    private fun enabledDayContainer(container: DayContainer) {
        container.dateText.setBackgroundColor(Color.TRANSPARENT)
        container.dateView.setBackgroundColor(Color.TRANSPARENT)
        container.rootView.setBackgroundColor(Color.TRANSPARENT)
        container.dateText.setTextColor(colorGray2)
        container.rootView.visibility = VISIBLE
    }

    /**
     * isRealData is false only for the synthetic entries that selectDays builds for
     * neighbouring-month cells; those skip the same-month check below.
     */
    private fun setShapeToDate(
        streakStateModel: CalendarStreakModel,
        dynamicMargin: Int,
        isRealData: Boolean
    ) {

        // Returns without drawing when the date has no cell in the current grid.
        val streakedContainer = daysContainer.findViewWithTag<RelativeLayout?>(
            getContainerKey(streakStateModel.persianCalendar)
        ) ?: return

        val container = DayContainer(streakedContainer)
        // This is the view's live LayoutParams object. The margins set below take effect when it
        // is assigned back after the state switch.
        val params = container.dateView.layoutParams as RelativeLayout.LayoutParams

        // Real entries are drawn only inside the displayed month. Synthetic ones may also paint
        // the blank cells of the months before and after.
        if (currentCalendarMonth.persianMonth == streakStateModel.persianCalendar.persianMonth || !isRealData) {

            //---Date state---------------------------
            when (streakStateModel.state) {
                DateStateEnum.NONE -> {}
                // A single-day circle is drawn only for a date in the displayed month, even when
                // the entry is synthetic.
                DateStateEnum.SINGLE_DAY_STREAKED -> {
                    if (currentCalendarMonth.persianMonth == streakStateModel.persianCalendar.persianMonth) {
                        container.dateText.setBackgroundResource(R.drawable.shape_circle_orange_light)
                        container.rootView.setBackgroundColor(Color.TRANSPARENT)
                        container.dateText.setTextColor(colorAccentDark)
                        container.rootView.visibility = VISIBLE
                        params.setMargins(0, 0, 0, 0)
                    }
                }
                // A chain start gets dynamicMargin on its right and a chain end gets it on its
                // left. This trims the bar by the gap between the 30dp circle and the cell edge,
                // so the bar stops at the circle. Middle cells span the whole cell.
                DateStateEnum.START_CHAIN_STREAKED -> {
                    container.dateView.setBackgroundResource(R.drawable.shape_rectangle_right)
                    container.dateText.setTextColor(colorAccentDark)
                    container.dateText.setBackgroundColor(Color.TRANSPARENT)
                    container.rootView.setBackgroundColor(Color.TRANSPARENT)
                    container.rootView.visibility = VISIBLE
                    params.setMargins(0, 0, dynamicMargin, 0)
                }
                DateStateEnum.BETWEEN_CHAIN_STREAKED -> {
                    container.dateView.setBackgroundResource(R.drawable.shape_rectangle_normal)
                    container.dateText.setTextColor(colorAccentDark)
                    container.dateText.setBackgroundColor(Color.TRANSPARENT)
                    container.rootView.setBackgroundColor(Color.TRANSPARENT)
                    container.rootView.visibility = VISIBLE
                    params.setMargins(0, 0, 0, 0)
                }
                DateStateEnum.END_CHAIN_STREAKED -> {
                    container.dateView.setBackgroundResource(R.drawable.shape_rectangle_left)
                    container.dateText.setTextColor(colorAccentDark)
                    container.dateText.setBackgroundColor(Color.TRANSPARENT)
                    container.rootView.setBackgroundColor(Color.TRANSPARENT)
                    container.rootView.visibility = VISIBLE
                    params.setMargins(dynamicMargin, 0, 0, 0)
                }
            }
            //---Event state--------------------------
            container.dateView.layoutParams = params
            when (streakStateModel.event) {
                EventStateEnum.NONE -> {

                    // Highlights a chain end that is 0 or 1 whole days before now. getDiffDays
                    // truncates, so an end 30 hours ago gives 108000 s / 86400 = 1 and is
                    // highlighted, while 50 hours gives 2 and is not.
                    if (streakStateModel.state == DateStateEnum.END_CHAIN_STREAKED) {
                        val today = Calendar.getInstance()
                        val diff = getDiffDays(today, streakStateModel.date)
                        if (diff == 0L || diff == 1L) {
                            container.dateText.setBackgroundResource(R.drawable.shape_circle_orange)
                            container.rootView.setBackgroundColor(Color.TRANSPARENT)
                            container.dateText.setTextColor(colorWhiteFix)
                            container.rootView.visibility = VISIBLE
                        }
                    }
                }

                // The frozen-streak icon is drawn only for a date in the displayed month.
                EventStateEnum.FREEZED_STREAK -> {
                    if (currentCalendarMonth.persianMonth == streakStateModel.persianCalendar.persianMonth) {
                        container.dateText.setBackgroundResource(R.drawable.ic_freezed_heart)
                        container.rootView.setBackgroundColor(Color.TRANSPARENT)
                        container.dateText.setTextColor(colorWhiteFix)
                        container.rootView.visibility = VISIBLE
                    }
                }

                // Today's marker entry has state NONE, so only this event styling changes its
                // cell.
                EventStateEnum.TODAY_STREAKED -> {
                    container.dateText.setBackgroundResource(R.drawable.shape_circle_orange)
                    container.rootView.setBackgroundColor(Color.TRANSPARENT)
                    container.dateText.setTextColor(colorWhiteFix)
                    container.rootView.visibility = VISIBLE
                }

                EventStateEnum.TODAY_NOT_STREAKED -> {
                    container.dateText.setBackgroundResource(R.drawable.shape_circle_gray)
                    container.rootView.setBackgroundColor(Color.TRANSPARENT)
                    container.dateText.setTextColor(colorGray2)
                    container.rootView.visibility = VISIBLE
                }
            }
        }

    }

    private fun getContainerKey(cal: PersianCalendar): Int {
        // Removing the slashes from the short date gives the integer key. Elsewhere the code reads
        // that key as yyyyMMdd: keys sort in date order, and key % 100 is the day.
        return cal.persianShortDate.replace("/", "").toInt()
    }

    //******************************************************************************************************
    //calculating freezed date in calenderView
    fun setupCalendar(calendarStateMap: Map<Long, EventStateEnum>) {
        // The map becomes models, chain states are worked out, and a today marker entry is added,
        // all before anything is drawn.
        streakedDaysList.addAll(
            setStreakChainStatus(
                calendarStateMapToCalendarStreakModel(calendarStateMap)
            )
        )
        selectDays()
    }

    private fun selectDays() {
        // Posting defers the work until after layout, so width is known when the margin is worked
        // out.
        this.rootView.post {
            // This is half the free space beside a 30dp circle in one seventh of the width. For
            // example, a width of 1080 px and 30dp = 90 px give 1080 / 7 = 154, then (154 - 90) /
            // 2 = 32 px.
            val dynamicMarginValue: Int =
                (((this.width / 7) - context.resources.getDimension(R.dimen._30dp)) / 2).toInt()

            //--streaked dates
            streakedDaysList.forEach {
                // The date is converted through milliseconds and rebuilt from year, month and day.
                // This gives a key that matches the tags drawDayContainer set.
                val pDate = PersianCalendar()
                pDate.timeInMillis = it.date.timeInMillis
                it.persianCalendar = PersianCalendar(
                    persianYear = pDate.persianYear,
                    persianMonth = pDate.persianMonth,
                    persianDay = pDate.persianDay
                )
                setShapeToDate(it, dynamicMarginValue, true)
            }

            //--shape other month cells that continue a chain
            val prvTopRow = daysContainer.getChildAt(0) as LinearLayout
            var prvBottomRow = daysContainer.getChildAt(5) as LinearLayout
            // When row 5 is gone, row 4 holds the month's last days.
            if (prvBottomRow.visibility != VISIBLE) prvBottomRow =
                daysContainer.getChildAt(4) as LinearLayout

            val prvTopRowTag = arrayListOf<String>()
            val prvBottomRowTag = arrayListOf<String>()
            for (currentDays in 0..6) {
                prvTopRowTag.add((prvTopRow.getChildAt(currentDays) as RelativeLayout).tag.toString())
                prvBottomRowTag.add((prvBottomRow.getChildAt(currentDays) as RelativeLayout).tag.toString())
            }

            //top row
            var lastTagOfPrvMonth =
                prvTopRowTag.firstOrNull { it.toInt() % 100 == 1 }?.toInt() ?: 0
            // lastTagOfPrvMonth starts as the key of the top-row cell whose day is 1, the 1st of
            // the displayed month. It stays set only if that 1st carries on a chain from the day
            // before (END or BETWEEN); otherwise 0 turns off the fill below.
            if (lastTagOfPrvMonth != 0) {
                val last =
                    streakedDaysList.firstOrNull { it.persianCalendar.persianShortDate.replace("/", "").toInt() == lastTagOfPrvMonth
                            && (it.state == DateStateEnum.END_CHAIN_STREAKED
                            || it.state == DateStateEnum.BETWEEN_CHAIN_STREAKED) }

                if (last == null) lastTagOfPrvMonth = 0
            }
            // Keys smaller than the 1st belong to previous-month cells, and each one is painted as
            // a chain middle. The sort order has no effect on the result.
            prvTopRowTag.sortedDescending().forEach {
                if (it.toInt() < lastTagOfPrvMonth)
                    setShapeToDate(
                        CalendarStreakModel(
                            date = longDateToPersianCalender(it.toLong()),
                            state = DateStateEnum.BETWEEN_CHAIN_STREAKED,
                            persianCalendar = longDateToPersianCalender(it.toLong())
                        ),
                        dynamicMarginValue,
                        false
                    )
            }

            //bottom row
            var firstTagOfNextMonth =
                prvBottomRowTag.maxByOrNull { it.toInt() % 100 }?.toInt() ?: 0
            // The bottom-row tag with the largest day part is the displayed month's last day,
            // because next-month cells there carry small days. If that day does not start or carry
            // on a chain, Int.MAX_VALUE makes sure no key is greater.
            if (firstTagOfNextMonth != 0) {
                val first =
                    streakedDaysList.firstOrNull { it.persianCalendar.persianShortDate.replace("/", "").toInt() == firstTagOfNextMonth
                            && (it.state == DateStateEnum.START_CHAIN_STREAKED
                            || it.state == DateStateEnum.BETWEEN_CHAIN_STREAKED) }

                if (first == null) firstTagOfNextMonth = Int.MAX_VALUE

                ZLog.i("maxDayOfMonth: $firstTagOfNextMonth", tag = "gggggggggg")
            }
            // Keys larger than the last day belong to next-month cells, and each one is painted as
            // a chain middle.
            prvBottomRowTag.sorted().forEach {
                if (it.toInt() > firstTagOfNextMonth)
                    setShapeToDate(
                        CalendarStreakModel(
                            date = longDateToPersianCalender(it.toLong()),
                            state = DateStateEnum.BETWEEN_CHAIN_STREAKED,
                            persianCalendar = longDateToPersianCalender(it.toLong())
                        ),
                        dynamicMarginValue,
                        false
                    )
            }
        }
    }

    /**
     * Each key is turned into a Calendar by DateUtilImpl.longDateToCalendar. Every entry starts as
     * SINGLE_DAY_STREAKED, and setStreakChainStatus then reclassifies it.
     */
    private fun calendarStateMapToCalendarStreakModel(calendarStateMap: Map<Long, EventStateEnum>): List<CalendarStreakModel> =
        calendarStateMap.map {
            CalendarStreakModel(
                date = DateUtilImpl.longDateToCalendar(it.key),
                event = it.value,
                state = DateStateEnum.SINGLE_DAY_STREAKED
            )
        }

    /**
     * Labels each entry by its neighbours in date order. For example, days d, d+1, d+2 and d+5
     * become START, BETWEEN, END and SINGLE. A today marker is appended at the end.
     */
    private fun setStreakChainStatus(inputList: List<CalendarStreakModel>): List<CalendarStreakModel> {
        val output = inputList.toMutableList()
        var dateBefore: Calendar

        // With no input, the result is just a today marker with TODAY_NOT_STREAKED.
        if (inputList.isEmpty()) {
            Calendar.getInstance().let {
                return arrayListOf(
                    CalendarStreakModel(
                        date = it,
                        state = DateStateEnum.NONE,
                        event = EventStateEnum.TODAY_NOT_STREAKED
                    )
                )
            }

        } else {
            output.sortBy { it.date }
            // distinct uses data-class equality over all four fields, so only entries that match
            // in every field collapse into one.
            val s = output.distinct().toMutableList()

            for (j in 0 until output.count()) {
                if (j <= s.count() - 1) {

                    if (j == 0) {
                        // The first entry is only checked when s holds at least two entries.
                        if (s.count() - 1 > 0) {
                            // dateBefore is the same Calendar object as s[j].date, not a copy.
                            // Each add is therefore undone afterwards; without the undo, the
                            // stored date would stay shifted.
                            dateBefore = s[j].date
                            dateBefore.add(Calendar.DATE, 1)
                            if (isEqualTwoDates(s[j + 1].date, dateBefore))
                                s[j].state = DateStateEnum.START_CHAIN_STREAKED

                            dateBefore.add(Calendar.DATE, -1)
                        }

                    } else if (j == s.count() - 1) {
                        dateBefore = s[j].date
                        dateBefore.add(Calendar.DATE, -1)
                        if (isEqualTwoDates(s[j - 1].date, dateBefore))
                            s[j].state = DateStateEnum.END_CHAIN_STREAKED

                        dateBefore.add(Calendar.DATE, 1)

                    } else {
                        // The START test also requires that the previous entry is not on the same
                        // day.
                        dateBefore = s[j].date
                        dateBefore.add(Calendar.DATE, 1)
                        if (!isEqualTwoDates(s[j].date, s[j - 1].date) && isEqualTwoDates(
                                s[j + 1].date,
                                dateBefore
                            )
                        ) s[j].state = DateStateEnum.START_CHAIN_STREAKED
                        dateBefore.add(Calendar.DATE, -1)

                        dateBefore = s[j].date
                        dateBefore.add(Calendar.DATE, -1)
                        // BETWEEN is set whenever the previous entry is the day before, whether or
                        // not a next day follows.
                        if (isEqualTwoDates(dateBefore, s[j - 1].date))
                            s[j].state = DateStateEnum.BETWEEN_CHAIN_STREAKED
                        dateBefore.add(Calendar.DATE, 1)

                        dateBefore = s[j].date
                        dateBefore.add(Calendar.DATE, -1)
                        val isEndOfChain = isEqualTwoDates(dateBefore, s[j - 1].date)
                        dateBefore.add(Calendar.DATE, 1)

                        dateBefore = s[j].date
                        dateBefore.add(Calendar.DATE, 1)
                        val isStartOfChain = isEqualTwoDates(dateBefore, s[j + 1].date)
                        dateBefore.add(Calendar.DATE, -1)

                        // END replaces BETWEEN when the previous day is present but the next day
                        // is not.
                        if (isEndOfChain && !isStartOfChain)
                            s[j].state = DateStateEnum.END_CHAIN_STREAKED
                    }
                }
            }

            val result = s.toMutableList()
            Calendar.getInstance().let { today ->
                if (output.any { isEqualTwoDates(it.date, today) })
                    result.add(
                        CalendarStreakModel(
                            date = today,
                            state = DateStateEnum.NONE,
                            event = EventStateEnum.TODAY_STREAKED
                        )
                    )
                else result.add(
                    CalendarStreakModel(
                        date = today,
                        state = DateStateEnum.NONE,
                        event = EventStateEnum.TODAY_NOT_STREAKED
                    )
                )
            }
            return result
        }
    }

    private fun isEqualTwoDates(date1: Calendar, date2: Calendar): Boolean {
        // Integer division truncates toward zero, so any two instants less than 24 hours apart, in
        // either order, count as equal. For example, 23 hours gives 82800 s, then 23 h, then 0
        // days.
        val diffSec = ((date2.timeInMillis - date1.timeInMillis) / 1000)
        val diffInDays = (diffSec / 60 / 60 / 24)
        return diffInDays == 0L
    }

    private fun getDiffDays(date2: Calendar, date1: Calendar): Long {
        // The result is signed and truncated: positive when date2 is later, and counted in whole
        // 24-hour spans.
        val diffSec = ((date2.timeInMillis - date1.timeInMillis) / 1000)
        val diffInDays = (diffSec / 60 / 60 / 24)
        return diffInDays
    }

    private fun longDateToPersianCalender(longDate: Long): PersianCalendar {
        // Splits a yyyyMMdd key: y = key / 10000, m = the remainder / 100, and d = what is left.
        val y = longDate / 10000
        val m = (longDate - y * 10000) / 100
        val d = (longDate - y * 10000 - m * 100)
        val persianMonthNames = PersianCalendar.persianMonthNames
        // The month is lowered by one to match PersianCalendar's 0-based months. Formatting and
        // then parsing back returns the same numbers.
        return PersianCalendar(
            persianYear = String.format("%04d", y).toInt(),
            persianMonth = String.format("%02d", m - 1).toInt(),
            persianDay = String.format("%02d", d).toInt()
        )
    }

    //******************************************************************************************************
    data class CalendarStreakModel(
        var date: Calendar,
        var event: EventStateEnum = EventStateEnum.NONE,
        var state: DateStateEnum = DateStateEnum.SINGLE_DAY_STREAKED,
        var persianCalendar: PersianCalendar = PersianCalendar()
    )

}
