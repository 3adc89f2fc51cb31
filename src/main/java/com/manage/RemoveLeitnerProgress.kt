/*
 * Removes the entry with the caller's store flag, then sends REMOVE_LEITNER with the id only when
 * a handler was given; the progress callback is not used.
 */
package com.manage

import android.os.Handler
import com.database.WPId
import com.manage.DatabaseManager.Companion.SendMessage
import com.manage.DatabaseManager.Companion.leitnerDatabase
import com.manage.DatabaseManager.MessageType

/**
 * Removes a Leitner entry and notifies the handler, if any
 */
internal class RemoveLeitnerProgress(private val id: WPId, private val store: Boolean, private val handler: Handler?) : ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(progress: (Int, Int, String?, Boolean?) -> Unit) {
        leitnerDatabase.RemoveLeitner(id, store)
        handler?.let { SendMessage(handler, MessageType.REMOVE_LEITNER, id) }
    }
}
