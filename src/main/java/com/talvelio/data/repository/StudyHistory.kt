package com.talvelio.data.repository

import com.talvelio.data.models.StatisticsExperienceModel
import com.talvelio.data.source.local.entities.DailyExperienceEntity
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Pure logic behind the study stats: merging a day's experience rows and
 * calculating streaks.
 */

/** Merges a day's [DailyExperienceEntity] rows into one [StudyDay]. */
internal fun List<DailyExperienceEntity>.mergeStudyDay(): StudyDay? {
    // The strictest (smallest) goal among the rows applies. An empty list yields null.
    val goal = minOfOrNull { it.dailyGoalXp } ?: return null
    // Each row is rounded before summing, so 2.4 + 2.4 gives 4, not 5.
    val xp = sumOf { it.gainedXp.roundToInt() }
    // sumOf has no Float overload, so minutes are summed as Double.
    val minutes = sumOf { it.studyTimeMinute.toDouble() }.toFloat()
    val frozen = xp < goal && any { it.frozen }
    return StudyDay(xp = xp, goal = goal, studyMinutes = minutes, frozen = frozen)
}

/** Streaks derived from the full study history relative to today. */
internal fun calculateStreaks(
    history: List<StatisticsExperienceModel>,
    today: Calendar,
): Streaks {
    val todayIso = DateUtilImpl.calendarToIsoDate(today)
    // Dates are yyyyMMdd numbers, so comparison by value orders them. Future days are dropped.
    val studied = history
        .filter { it.hasDailyExperience && it.date <= todayIso }
        .sortedBy { it.date }
        .map { day ->
        TimedStudyDay(
            timeMillis = normalizedMidnight(day.date, today),
            xp = day.xp,
            goal = day.xpGoal,
            frozen = day.streakFreezed,
        )
    }

    // Append an empty entry for today when the history has none yet
    val days = studied.toMutableList()
    val todayActiveDay = days.lastOrNull()
    // The placeholder keeps today's clock time. daysBetween truncates, so yesterday's midnight is
    // still one day before it.
    if (todayActiveDay == null || todayActiveDay.timeMillis != normalizedMidnight(todayIso, today)) {
        days.add(
            TimedStudyDay(
                timeMillis = today.timeInMillis,
                xp = 0f,
                goal = 1, // Dummy positive goal to prevent 0/0 (NaN) mismatch
                frozen = false
            ),
        )
    }

    var longest = 0
    var streak = 0
    // A day extends the run only if the next entry is exactly one day later. A frozen day keeps
    // the run alive without adding to it.
    days.forEachIndexed { index, day ->
        val nextDay = days.getOrNull(index + 1)
        if (nextDay == null) {
            // The last entry, usually today, is counted only once its goal is met.
            if (day.xp / day.goal >= 1f) longest = max(longest, streak + 1)
        } else {
            val isSequential = localDaysBetween(day, nextDay, today.timeZone) == 1L
            val metGoal = day.xp / day.goal >= 1f
            if ((isSequential && metGoal) || day.frozen) {
                if (!day.frozen) streak++
                longest = max(longest, streak)
            } else {
                if (metGoal) longest = max(longest, streak + 1)
                streak = 0
            }
        }
    }

    var current = 0
    var cursor = today.timeInMillis
    // Walks back from today. Each gap is measured from the previously visited day.
    for (day in days.asReversed()) {
        val daysAgo = TimeUnit.MILLISECONDS.toDays(cursor - day.timeMillis)
        if (daysAgo > 1L) break

        val metGoal = day.xp >= day.goal
        if (metGoal) {
            current++
        } else if (daysAgo == 0L || day.frozen) {
            // Today is still in progress, or the day was preserved by a freeze.
        } else {
            break
        }
        // A skipped day still moves the cursor, so a frozen day bridges the gap to the day before
        // it.
        cursor = day.timeMillis
    }
    return Streaks(current = current, longest = longest)
}

private fun daysBetween(first: TimedStudyDay, second: TimedStudyDay): Long =
    TimeUnit.MILLISECONDS.toDays(second.timeMillis - first.timeMillis)

/** Like [daysBetween], but measured in local wall-clock time so daylight-saving shifts do not count. */
private fun localDaysBetween(first: TimedStudyDay, second: TimedStudyDay, zone: TimeZone): Long =
    TimeUnit.MILLISECONDS.toDays(
        (second.timeMillis + zone.getOffset(second.timeMillis)) -
            (first.timeMillis + zone.getOffset(first.timeMillis)),
    )

/**
 * yyyyMMdd is split into year, 0-based month and day. Truncating to 10 s drops the milliseconds
 * carried over from the clone.
 */
private fun normalizedMidnight(date: Long, today: Calendar): Long =
    (today.clone() as Calendar).apply {
        set(
            (date / 10_000).toInt(),
            ((date / 100) % 100).toInt() - 1,
            (date % 100).toInt(),
            0, 0, 0,
        )
    }.timeInMillis / 10_000 * 10_000
