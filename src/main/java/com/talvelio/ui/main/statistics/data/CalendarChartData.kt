/*
 * Holds the calendar cells with both streaks already formatted as display text.
 */
package com.talvelio.ui.main.statistics.data

import com.talvelio.tools.widget.CalendarChart

data class CalendarChartData(
    val data: Array<CalendarChart.DataCalendar>,
    val bestStreak: String,
    val currentStreak: String
)
