/*
 * Builds its single child once, in init, which each of the three constructors calls; after that
 * every public method only forwards to that child, so the title, ISO date and data all live in the
 * inner DailyStudyIndicator.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.talvelio.data.models.DailyXpModel

/**
 * One day cell of WeeklyStudyIndicator2: a DailyStudyIndicator centred in a vertical layout,
 * showing the day without animation.
 */
class DailyStudyIndicator2 : LinearLayout {

    private lateinit var dailyStudyIndicator: DailyStudyIndicator

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The child spans the full width and takes its own height, so it is centred vertically
        // whenever this cell is taller than it.
        dailyStudyIndicator = DailyStudyIndicator(context)
        addView(
            dailyStudyIndicator,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )
    }

    fun setTitleText(title: String) {
        dailyStudyIndicator.setTitleText(title)
    }

    fun setIsoDate(date: Long) {
        dailyStudyIndicator.setIsoDate(date)
    }

    fun setData(dailyXpModel: DailyXpModel) {
        // The false second argument is fixed here, so callers of this cell cannot choose it.
        dailyStudyIndicator.setData(dailyXpModel, false)
    }
}
