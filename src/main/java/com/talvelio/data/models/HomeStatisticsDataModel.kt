/*
 * Holds home-screen statistics and derives animation flags by comparing current values with the
 * previous ones. Today's XP percent comes from the last entry marked as today in each week list,
 * so the fire and goal flags trip at 100 percent.
 */
package com.talvelio.data.models

import com.talvelio.tools.utils.Utils

data class HomeStatisticsDataModel(
    val remainingWords: Int,
    val userLevel: Int = 0,
    val lastUserLevel: Int = 0,
    val levelProgress: Int = 0,
    val lastLevelProgress: Int = 0,
    val streak: Int = 0,
    val longestStreak: Int = 0,
    val isStreakBreaking: Boolean = false,
    val xpTotal: Float = 0f,
    val xpToday: Int = 0,
    val lastDailyXpModels: List<DailyXpModel>? = null,
    val dailyXpModels: List<DailyXpModel>,
) {
    /**
     * Unlike the getters below, this is computed once at construction, so it reflects only the
     * values passed in.
     */
    val needXpProgressAnimation = lastXpPercentToday != currentXpPercentToday
    val needLevelProgressAnimation get() = levelProgress != lastLevelProgress
    val needEggAnimation get() = userLevel != lastUserLevel
    val needFireAnimation get() = lastXpPercentToday < 100 && currentXpPercentToday >= 100
    /**
     * With no previous week list, the week indicator always animates.
     */
    val needWeekIndicatorAnimation get() = if (lastDailyXpModels == null) true else !Utils.isEqual(lastDailyXpModels, dailyXpModels)
    val isReachedGoal get() = currentXpPercentToday >= 100

    val currentXpPercentToday: Int
        get() = todayXpPercent(dailyXpModels)

    val lastXpPercentToday: Int
        get() = lastDailyXpModels?.let { todayXpPercent(it) } ?: 0

    private fun todayXpPercent(week: List<DailyXpModel>): Int =
        week.findLast { it.isToday() }?.xpPercent ?: 0
}
