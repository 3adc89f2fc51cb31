/*
 * Lays out seven day indicators side by side and labels each with a date from the current week and
 * a one-letter day name. It then hands per-day XP data to them in the same order. The indicators
 * are created once in init, so setData only updates them and the row always holds seven children.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvelio.R
import com.talvelio.data.models.DailyXpModel
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint(LinearLayout::class)
class WeeklyStudyIndicator2 : Hilt_WeeklyStudyIndicator2 {

    private val dayIndicators = ArrayList<DailyStudyIndicator2>()

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Width 0 with weight 0.14 lets the seven children share the row almost evenly, and the
        // same params object is reused for every child.
        val layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.14f)
        for (i in 0..6) {
            dayIndicators.add(DailyStudyIndicator2(context))
            addView(dayIndicators[i], layoutParams)
        }

        val calendar = Calendar.getInstance()
        val dayName = context.resources.getStringArray(R.array.week_names)

        for (i in 0..6) {
            calendar.set(Calendar.DAY_OF_WEEK, i)
            dayIndicators[i].setIsoDate(DateUtilImpl.calendarToIsoDate(calendar))
            // This takes the first character, so the week name array needs at least seven entries
            // and none of them may be empty.
            dayIndicators[i].setTitleText(dayName[i].substring(0, 1))
        }
    }

    fun setData(weekDTO: List<DailyXpModel>) {
        // An empty list leaves the earlier data in place, while a non-empty list needs at least
        // seven items, and anything past index 6 is ignored.
        if (weekDTO.isNotEmpty()) {
            for (i in 0..6) {
                dayIndicators[i].setData(weekDTO[i])
            }
        }
        invalidate()
    }
}
