/*
 * Adds a Leitner entry for id, dated today via StatisticsDateToLong, then posts ADD_LEITNER with
 * that id to the handler.
 */
package com.manage

import android.os.Handler
import com.database.WPId
import org.joda.time.LocalDate

class AddLeitnerAction(private val id: WPId, private val addr: String, private val sentence: String, private val handler: Handler) : ((Int, Int, String, Boolean) -> Unit) -> Unit
{
    override fun invoke(onProgress: (Int, Int, String, Boolean) -> Unit)
    {
        val todayNum = DatabaseManager.StatisticsDateToLong(LocalDate())
        DatabaseManager.leitnerDatabase.AddLeitner(id, todayNum, addr, sentence)
        // Sent only after AddLeitner returns; onProgress is never called.
        DatabaseManager.SendMessage(handler, DatabaseManager.MessageType.ADD_LEITNER, id)
    }
}
