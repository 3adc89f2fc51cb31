/*
 * Reads every statistics record from the statistics database and posts the list to the handler as
 * a STATISTICS_LIST message, without calling onProgress.
 */
package com.manage

import android.os.Handler

class AllStatisticsAction(
    private val handler:Handler?
) : (((Int, Int, String, Boolean) -> Unit) -> Unit) {
    override fun invoke(onProgress: (progress: Int, total: Int, text: String, status: Boolean) -> Unit) {
        val list = DatabaseManager.statisticsDatabase.GetAllStatistics()
        DatabaseManager.SendMessage(
            handler = handler,
            type = DatabaseManager.MessageType.STATISTICS_LIST,
            obj = list
        )
    }
}
