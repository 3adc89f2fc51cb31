/*
 * Lays out seven DailyStudyIndicator children in a row, one per day, and labels each with a date
 * and the first letter of a week name. setData later passes per-day data to them by index.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.talvelio.R
import com.talvelio.data.models.DailyXpModel
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint(LinearLayout::class)
class WeeklyStudyIndicator : Hilt_WeeklyStudyIndicator {
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * Initialized before any constructor body runs, so init can fill it; index i matches the i-th
     * child.
     */
    private val dayIndicators: ArrayList<DailyStudyIndicator> = ArrayList()

    private fun init(context: Context, attrs: AttributeSet?) {
        this.orientation = LinearLayout.HORIZONTAL
        this.gravity = Gravity.CENTER

        // Weight 0.14 gives each child about a seventh of the row; all seven share this params
        // object.
        val lp = LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.14f)

        for (i in 0..6) {
            dayIndicators.add(DailyStudyIndicator(context))
            this.addView(dayIndicators[i], lp)
        }

        val cal = Calendar.getInstance()
        val names = context.resources.getStringArray(R.array.week_names)
        for (i in 0..6) {
            // Sets the day-of-week field of the current calendar to the loop index and hands the
            // resulting date to the indicator at that index.
            cal[Calendar.DAY_OF_WEEK] = i
            dayIndicators[i].setIsoDate(DateUtilImpl.calendarToIsoDate(cal))
            dayIndicators[i].setTitleText(names[i].substring(0, 1))
        }
    }

    fun setData(weekDTO: List<DailyXpModel>, animate: Boolean) {
        // An empty list leaves the indicators unchanged; otherwise weekDTO needs at least seven
        // entries, matched to the children by index.
        if (weekDTO.isNotEmpty())
            for (i in 0..6)
                dayIndicators[i].setData(weekDTO[i], animate)

        invalidate()
    }
}
