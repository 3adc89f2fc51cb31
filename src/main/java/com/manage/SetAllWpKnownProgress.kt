/*
 * Marks each unseen WP among the ids as known and messages the handler with its 0-based position,
 * while totalling per WP type the third value UpdateWP returns; the statistics then get the white
 * and yellow counts and those totals.
 */
package com.manage

import android.os.Handler
import com.database.WPData
import com.database.WPId
import com.manage.DatabaseManager.Companion.GetOrCreateStatistics
import com.manage.DatabaseManager.Companion.SendWPLeitnerMessage
import com.manage.DatabaseManager.Companion.WPLeitnerPack
import com.manage.DatabaseManager.Companion.statisticsDatabase
import com.manage.DatabaseManager.Companion.wpDatabase

internal class SetAllWpKnownProgress(private val ids: Array<WPId>, private val handler: Handler) : (((Int, Int, String?, Boolean?) -> Unit)) -> Unit {
    override fun invoke(it: (Int, Int, String?, Boolean?) -> Unit) {
        val parts = WPId.EmptyWpTypeMap(0.0)
        val l = ids.size
        var progress = 0
        for (id in ids) {
            progress += 1
            val wp = wpDatabase.GetWP(id)
            if (wp?.IsUnseen() == true) {
                wp.stat = WPData.STAT_KNOWN
                val stats = wpDatabase.UpdateWP(wp)
                // Example: two unseen WPs of one type whose updates return 1.5 and 2.0 at index 2
                // leave 3.5 for that type.
                parts[wp.id.type] = (parts[wp.id.type] ?: 0.0) + stats[2]
                SendWPLeitnerMessage(handler, id, WPLeitnerPack(wp, null), progress - 1, l)
            }
        }
        val statistics = GetOrCreateStatistics()
        // With no statistics available, the per-type totals are dropped.
        if (statistics != null) {
            statistics.updateWPCount(arrayOf(wpDatabase.whiteCount, wpDatabase.yellowCount, parts))
            statisticsDatabase.UpdateStatistics(statistics)
        }
    }
}
