/*
 * Groups an account id, a list of daily goals and a selected slug.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.DailyGoal

data class GoalSettings(
    val accountId: String,
    val goals: List<DailyGoal>,
    val selectedSlug: String,
)
