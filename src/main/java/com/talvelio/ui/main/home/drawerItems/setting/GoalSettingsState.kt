/*
 * Holds one immutable snapshot of the daily goal picker screen: the goal list, the chosen slug,
 * and its busy and failure flags.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import com.talvelio.data.source.remote.api.DailyGoal

data class GoalSettingsState(
    val goals: List<DailyGoal> = emptyList(),
    val selectedSlug: String? = null,
    val loading: Boolean = false,
    val saving: Boolean = false,
    val loadFailed: Boolean = false,
    val saveFailed: Boolean = false,
)
