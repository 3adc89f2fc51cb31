/*
 * Turns each emitted list of daily statistics into one HomeStatisticsDataModel and forwards it to
 * downstream. The list is read reversed, so its last element is taken as the newest day. From that
 * entry it derives today's XP and a level from the known word count measured against
 * repository.limits. Streaks are computed on the list in its original order. The repository builds
 * the daily models from the reversed list.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.HomeStatisticsDataModel
import com.talvelio.data.models.StatisticsExperienceModel
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.log.ZLog
import java.util.Calendar
import kotlin.math.ceil
import kotlinx.coroutines.flow.FlowCollector

internal class HomeStatisticsCollector(
    private val downstream: FlowCollector<HomeStatisticsDataModel>,
    private val repository: StatisticsStudyRepository,
) : FlowCollector<List<StatisticsExperienceModel>> {
    override suspend fun emit(value: List<StatisticsExperienceModel>) {
        val statistics = value
        val calendar = Calendar.getInstance()
        val todayDate = DateUtilImpl.calendarToIsoDate(calendar)
        // asReversed gives a reversed view rather than a copy, so value's last element becomes
        // firstOrNull here.
        val orderedStatistics = statistics.asReversed()
        val lastDay = orderedStatistics.firstOrNull()
        val lastDayKnownWords = lastDay?.knownOrGraduatedCount?.run { word + phrasalVerb } ?: 0
        // XP is rounded up and counts only when the newest entry's date equals today's ISO date;
        // otherwise it is 0.
        val lastDayXp =
            lastDay?.takeIf { it.date == todayDate }?.let { ceil(it.xp).toInt() } ?: 0
        // Each value is widened to Double before summing, then narrowed back to Float.
        val xpTotal = orderedStatistics.sumOf { it.xp.toDouble() }.toFloat()
        ZLog.i("lastDayKnownWords = $lastDayKnownWords", tag = "ffsdn200950")
        // Find the level range that contains the known word count; all zeros if none matches
        val (currentWordIndex, nextWordIndex, rateOfChange, nextWordWantToSee) = if (lastDayKnownWords < repository.limits.last()) {
            repository.limits.indices.drop(1).firstNotNullOfOrNull {
                // Example: with limits [0, 100, 300] and 150 known words, it = 2 matches, giving
                // level 1, progress (150-100)*100/200 = 25 by integer division, and 150 words
                // remaining.
                if (repository.limits[it - 1] <= lastDayKnownWords && lastDayKnownWords < repository.limits[it]) {
                    wordConditionModel(
                        currentWordIndex = it - 1,
                        nextWordIndex = it,
                        rateOfChange = (lastDayKnownWords - repository.limits[it - 1]) * 100 / (repository.limits[it] - repository.limits[it - 1]),
                        nextWordWantToSee = repository.limits[it] - lastDayKnownWords,
                    )
                } else {
                    null
                }
            } ?: wordConditionModel(
                currentWordIndex = 0,
                nextWordIndex = 0,
                rateOfChange = 0,
                nextWordWantToSee = 0,
            )
        } else {
            // At or past the last limit, the level is capped at the last index, progress is fixed
            // at 100 and remaining words is -1.
            val currentWordIndex = repository.limits.lastIndex
            wordConditionModel(
                currentWordIndex = repository.limits.lastIndex,
                nextWordIndex = currentWordIndex,
                rateOfChange = 100,
                nextWordWantToSee = -1,
            )
        }
        ZLog.i(
            message = "statistics.size = ${orderedStatistics.size} - xpTotal = $xpTotal",
            tag = "ffsdn422",
        )
        // Uses the same calendar instance that produced todayDate.
        val (currentStreak, longestStreak) = calculateStreaks(statistics, calendar)
        // True when a streak is running but today has no streak-bearing entry, either because the
        // newest entry is not today's or because it lacks a streak.
        val isStreakYet = currentStreak != 0 && (lastDay == null || lastDay.date != todayDate || !lastDay.hasStreak())
        val studyStatistics = repository.prepareDailyStudyModels(orderedStatistics)
        val result = HomeStatisticsDataModel(
            remainingWords = nextWordWantToSee,
            userLevel = currentWordIndex,
            levelProgress = rateOfChange,
            streak = currentStreak,
            longestStreak = longestStreak,
            isStreakBreaking = isStreakYet,
            xpTotal = xpTotal,
            xpToday = lastDayXp,
            dailyXpModels = studyStatistics,
        )
        downstream.emit(result)
    }
}

/**
 * Lets the level computation return four values that are destructured in a single step.
 */
private data class wordConditionModel(
    val currentWordIndex: Int,
    val nextWordIndex: Int,
    val rateOfChange: Int,
    val nextWordWantToSee: Int,
)
