/*
 * Reads the statistics stored for one date and sends them, together with that date, to the handler
 * in one message.
 */
package com.manage

import android.os.Handler

class StatisticsLoader(private val handler: Handler, private val date: Long) :
    ((Int, Int, String, Boolean) -> Unit) -> Unit {

    override fun invoke(p1: (Int, Int, String, Boolean) -> Unit) {
        val stats = DatabaseManager.statisticsDatabase.GetStatistics(date)
        DatabaseManager.SendStatisticsMessage(handler, date, stats)
    }
}
