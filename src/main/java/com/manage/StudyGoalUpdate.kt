/*
 * Stores a new listenGoal in the app statistics record and saves it. It then posts
 * DueStreakNotifier to h if the SUM listen total already exceeds the study duration goal.
 */
package com.manage

import android.os.Handler
import com.database.StatisticsData
import com.database.StatisticsDatabase

internal class StudyGoalUpdate(
    private val listenGoal: Int,
    private val h: Handler
) : ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(it: (Int, Int, String?, Boolean?) -> Unit) {
        val statistics = DatabaseManager.GetOrCreateStatistics()
        // Nothing is changed when GetOrCreateStatistics returns null.
        if (statistics != null) {
            statistics.listenGoal = listenGoal
            DatabaseManager.statisticsDatabase.UpdateStatistics(statistics)

            val i = StatisticsDatabase.GetStudyDurationGoal()

            if (statistics.getListen(StatisticsData.AppStatisticsIndex.SUM) > i) {
                h.post(DueStreakNotifier)
            }
        }
    }
}
