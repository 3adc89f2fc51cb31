/*
 * Holds one day's study XP state, percentage and week-day index, and reports whether that day is
 * today.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.XpStateDailyEnum

data class DailyXpModel(

    var xpStateDailyEnum: XpStateDailyEnum,

    var xpPercent: Int,

    var weekDayIndex: Int,

    val animate: Boolean = false
) {
    /**
     * True only for TODAY_ENOUGH_STUDY, TODAY_NOT_ENOUGH_STUDY and STREAK_FREEZED; every other
     * state is treated as not today.
     */
    fun isToday(): Boolean {
        return this.xpStateDailyEnum == XpStateDailyEnum.TODAY_ENOUGH_STUDY || this.xpStateDailyEnum == XpStateDailyEnum.TODAY_NOT_ENOUGH_STUDY || this.xpStateDailyEnum == XpStateDailyEnum.STREAK_FREEZED
    }
}
