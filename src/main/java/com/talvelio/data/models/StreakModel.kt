/*
 * Groups the current and longest streak counts with two messages and per-day XP entries.
 */
package com.talvelio.data.models

data class StreakModel(
    val currentStreak: Int,
    val longestStreak: Int,
    val primaryMessage: StreakMessageModel,
    val secondaryMessage: StreakMessageModel,
    val dailyXpModels: List<DailyXpModel>,
)
