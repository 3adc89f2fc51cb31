/*
 * Syncs the account's daily goal with the server and reports the chosen goal's XP to the
 * statistics repository. refresh sends a settings update without a goal slug, loads the goal list
 * and selects the goal the server returned, falling back to the first one. save checks that the
 * account is unchanged, validates the slug against the list, sends it and applies its XP only once
 * the server echoes it back. Both run on the IO dispatcher inside session.withAccount and share
 * the catalog cache.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.Checksum
import com.talvelio.data.source.remote.api.DailyGoal
import com.talvelio.data.source.remote.api.InitialDataRequest
import com.talvelio.data.source.remote.api.StudentSettingsData
import com.talvelio.data.source.remote.api.StudentSettingsRequest
import com.talvelio.data.source.remote.api.StudentSettingsUpdate
import com.talvelio.usecase.accountManager.AccountData
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the account's daily goal in sync with the server and caches the available
 * goals per account.
 */
@Singleton
class GoalSettingsRepository @Inject constructor(
    private val api: AcademyApi,
    private val session: AccountSession,
    private val statistics: StatisticsStudyRepository
) {
    /**
     * Holds goals for a single account uid; loading goals for another account replaces it.
     */
    private var catalog: GoalCatalog? = null

    internal suspend fun refresh(applyNotificationDefaults: Boolean = false): GoalSettings =
        withContext(Dispatchers.IO) {
            session.withAccount {
                val settings = updateSettings(it, null, applyNotificationDefaults)
                val goals = loadGoals(it)
                // If the server's slug is null or unknown, the first goal is used; first() cannot
                // fail because loadGoals rejects an empty list.
                val selected = goals.firstOrNull { goal -> goal.slug == settings.dailyGoalSlug }
                    ?: goals.first()
                statistics.applyDailyGoal(selected.xp)
                GoalSettings(accountId = it.uid, goals = goals, selectedSlug = selected.slug)
            }
        }

    internal suspend fun save(previous: GoalSettings, slug: String): Unit = withContext(Dispatchers.IO) {
        session.withAccount {
            // Rejects a save when the goals being edited were loaded for a different account uid.
            check(it.uid == previous.accountId) { "The account changed while editing the daily goal" }
            val goal = loadGoals(it).find { entry -> entry.slug == slug }
                ?: error("The selected daily goal is unavailable")
            val updated = updateSettings(it, goal.slug)
            if (updated.dailyGoalSlug != goal.slug) {
                // Clearing the cache makes the next loadGoals fetch a fresh list, in case the
                // unconfirmed slug reflects a changed catalog.
                catalog = null
                error(" did not confirm the selected daily goal")
            }
            statistics.applyDailyGoal(goal.xp)
        }
    }

    private suspend fun loadGoals(account: AccountData): List<DailyGoal> {
        // The cache is reused only when it belongs to the same uid.
        val cached = catalog?.takeIf { it.accountId == account.uid }
        if (cached != null) return cached.goals
        val response = api.getInitialData(
            account.token,
            InitialDataRequest(null, Checksum(0L))
        )
        // A missing list becomes empty, and repeated slugs keep only their first entry, so slug
        // lookups match one goal.
        val goals = response.dailyGoals?.goals.orEmpty().distinctBy { it.slug }
        check(goals.isNotEmpty()) { " did not return daily goals" }
        catalog = GoalCatalog(account.uid, goals)
        return goals
    }

    private suspend fun updateSettings(
        account: AccountData,
        dailyGoalSlug: String?,
        applyNotificationDefaults: Boolean = false
    ): StudentSettingsData {
        val response = api.studentSettings(
            token = account.token,
            request = StudentSettingsRequest(
                update = StudentSettingsUpdate(
                    timezone = TimeZone.getDefault().id,
                    dailyGoalSlug = dailyGoalSlug,
                    // Notification switches are only reset to off when defaults are applied
                    streakPush = false.takeIf { applyNotificationDefaults },
                    streakEmail = false.takeIf { applyNotificationDefaults }
                )
            )
        )
        // A response without settings data throws IllegalStateException, which propagates out of
        // refresh or save.
        return response.settings?.data ?: error(" did not return student settings")
    }

    private data class GoalCatalog(val accountId: String, val goals: List<DailyGoal>)
}
