/*
 * Reads the total listening time as a Long from the statistics database and posts it, boxed as
 * Any, to the handler as TOTAL_LISTEN_TIME.
 */
package com.manage

import android.os.Handler
import com.manage.DatabaseManager.MessageType

internal class TotalListenLoader(private val handler: Handler) :
    ((Int, Int, String, Boolean) -> Unit) -> Unit {

    override fun invoke(p1: (Int, Int, String, Boolean) -> Unit) {
        val result: Long = DatabaseManager.statisticsDatabase.GetTotalLstn()
        DatabaseManager.SendMessage(handler, MessageType.TOTAL_LISTEN_TIME, result as Any)
    }
}
