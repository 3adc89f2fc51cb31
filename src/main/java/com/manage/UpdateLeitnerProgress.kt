/*
 * Writes the given Leitner entry, then sends UPDATE_LEITNER with its id only when a handler was
 * given; the progress callback is not used.
 */
package com.manage

import android.os.Handler
import com.database.LeitnerData
import com.manage.DatabaseManager.Companion.SendMessage
import com.manage.DatabaseManager.Companion.leitnerDatabase
import com.manage.DatabaseManager.MessageType

internal class UpdateLeitnerProgress(private val leitner: LeitnerData, private val handler: Handler?) : (((Int, Int, String?, Boolean?) -> Unit)) -> Unit {
    override fun invoke(it: ((Int, Int, String?, Boolean?) -> Unit)) {
        leitnerDatabase.UpdateLeitner(leitner)
        handler?.let { SendMessage(it, MessageType.UPDATE_LEITNER, leitner.id) }
    }
}
