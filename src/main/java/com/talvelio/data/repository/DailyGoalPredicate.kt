/*
 * Checks the daily goal: it is met only when some record matches the account's did with positive
 * gained XP and the merged study day's XP reaches goal.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.DailyExperienceEntity
import com.talvelio.usecase.accountManager.AccountData

internal class DailyGoalPredicate(
    private val goal: Int,
    private val account: AccountData,
) {
    suspend fun check(recoredDaily: List<DailyExperienceEntity>): Boolean {
        return if (recoredDaily.any { it.did == account.did && it.gainedXp > 0 }) {
            // A null merge result counts as 0 XP, so it passes only when goal is 0 or below.
            val todayEntityStudy = recoredDaily.mergeStudyDay()
            (todayEntityStudy?.xp ?: 0) >= goal
        } else {
            false
        }
    }
}
