/*
 * Records a finished listening session. It adds etFloored to the app's listen total and adds
 * listen time to each part in partIDs, creating missing parts with zero values. It then notifies
 * handler and may post an automatic backup. The last part gets et_n and, when playerPos is
 * non-negative, the player position; earlier parts get et.
 */
package com.manage

import android.os.Handler
import com.database.PartVariableData
import com.database.StatisticsData
import com.database.StatisticsDatabase

internal class UpdateStatisticsCallback(
    private val appNum: Int,
    private val etFloored: Int,
    private val h: Handler,
    private val partIDs: IntArray,
    private val et_n: Float,
    private val playerPos: Long,
    private val et: Float,
    private val handler: Handler?
) : ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(it: (Int, Int, String?, Boolean?) -> Unit) {
        run {
            val statistics = DatabaseManager.GetOrCreateStatistics()
            if (statistics != null) {
                // appNum must be a valid AppStatisticsIndex ordinal, or values()[appNum] throws.
                val index = StatisticsData.AppStatisticsIndex.values()[appNum]
                statistics.setListen(
                    index,
                    statistics.getListen(index)
                            + etFloored
                )
                DatabaseManager.statisticsDatabase.UpdateStatistics(statistics)

                val i = StatisticsDatabase.GetStudyDurationGoal()

                if (statistics.getListen(StatisticsData.AppStatisticsIndex.SUM) > i) {
                    h.post(DueStreakNotifier)
                }
            }
        }
        for (i in partIDs.indices) {
            var p = DatabaseManager.partDatabase.GetPart(appNum, partIDs[i])
            if (p == null) {
                p =
                    PartVariableData(partIDs[i], 0f, 0, 0)
            }

            if (i == partIDs.size - 1) {
                p.lstnTime += et_n
                if (playerPos >= 0) {
                    p.playerPos = playerPos
                }
            } else p.lstnTime += et

            // lastVisit holds Unix seconds as an Int.
            p.lastVisit = (System.currentTimeMillis() / 1000).toInt()

            DatabaseManager.partDatabase.UpdatePart(appNum, p)
        }

        if (handler != null)
            DatabaseManager.SendMessage(handler, DatabaseManager.MessageType.UPDATE_STATISTICS, 0)

        if (SettingsManager.userPreferences.getBoolean("pref_auto_backup", true)) {
            // studyTimeFromLastBackup accumulates etFloored across sessions and is committed
            // synchronously before the threshold check.
            var i: Int = SettingsManager.appPreferences.getInt("studyTimeFromLastBackup", 0)
            i += etFloored
            SettingsManager.appPreferences.edit().putInt("studyTimeFromLastBackup", i)
                .commit()

            // Example: with a goal of 1800 the limit is max(3600, 1800) = 3600, so a counter of
            // 3601 posts UploadBackupRunnable. A missing lastBackupDate defaults to now, giving
            // zero elapsed seconds against the 43200 limit.
            if (i > Math.max(
                    3600,
                    StatisticsDatabase.GetStudyDurationGoal()
                ) || System.currentTimeMillis() / 1000 - SettingsManager.appPreferences.getLong(
                    "lastBackupDate",
                    System.currentTimeMillis() / 1000
                ) > 12 * 3600L
            ) h.post(UploadBackupRunnable)
        }
    }
}
