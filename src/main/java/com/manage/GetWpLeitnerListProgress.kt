/*
 * Each id yields one handler message and one progress callback: the handler gets a 1-based
 * position and the callback a 0-based one, so three ids give 1, 2, 3 and 0, 1, 2.
 */
package com.manage

import android.os.Handler
import com.database.WPId
import com.manage.DatabaseManager.Companion.SendMessage
import com.manage.DatabaseManager.Companion.SendWPLeitnerMessage
import com.manage.DatabaseManager.Companion.WPLeitnerPack
import com.manage.DatabaseManager.Companion.leitnerDatabase
import com.manage.DatabaseManager.Companion.wpDatabase
import com.manage.DatabaseManager.MessageType

/**
 * This class loads the WP list plus any corresponding Leitner data, and removes Leitner entries whose WP is no longer unknown
 */
internal class GetWpLeitnerListProgress(
    private var ids: Array<WPId>?,
    private val handler: Handler
) : (((Int, Int, String?, Boolean?) -> Unit) -> Unit) {
    override fun invoke(it: ((Int, Int, String?, Boolean?) -> Unit)) {
        // A null list means every id held in the Leitner database.
        if (ids == null)
            ids = leitnerDatabase.GetLeitnerList()
        if (ids!!.isNotEmpty()) {
            val l = ids!!.size
            var progress = 0
            for (id in ids!!) {
                progress++
                val wp = wpDatabase.GetWP(id)
                var leitner = leitnerDatabase.GetLeitner(id)
                // A missing WP also counts as not unknown, so its Leitner entry is removed too;
                // false is passed as the store flag.
                if (wp?.IsUnknown() != true && leitner != null) { // if not unknown => disconnect Leitner
                    leitnerDatabase.RemoveLeitner(leitner.id, false)
                    leitner = null
                }
                SendWPLeitnerMessage(handler, id, WPLeitnerPack(wp, leitner), progress, l)
                it(progress - 1, ids!!.size, null, null)
            }
        } else {
            // An empty list gives one message with zero progress in place of the per-item
            // messages.
            SendMessage(handler, MessageType.EMPTY_WP_LEITNER_PACK, null, 0, 0)
        }
    }
}
