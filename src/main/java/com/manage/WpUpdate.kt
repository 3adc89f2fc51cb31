/*
 * Saves a changed WPData record and refreshes the statistics word counts. It then sends the
 * reloaded record with its Leitner data to handler. The white and yellow counts are read from
 * wpDatabase after the update.
 */
package com.manage

import android.os.Handler
import com.database.WPData

internal class WpUpdate(private val wp: WPData, private val handler: Handler?) :
    ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(it: (Int, Int, String?, Boolean?) -> Unit) {
        val ds: Array<Double> =
            DatabaseManager.wpDatabase.UpdateWP(wp)
        val statistics = DatabaseManager.GetOrCreateStatistics()
        if (statistics != null) {
            // The third element of the array returned by UpdateWP is stored under the record's id
            // type.
            statistics.updateWPCount(arrayOf(
                DatabaseManager.wpDatabase.whiteCount,
                DatabaseManager.wpDatabase.yellowCount,
                hashMapOf(
                    Pair(wp.id.type, ds[2])
                )
            ))
            DatabaseManager.statisticsDatabase.UpdateStatistics(statistics)
        }

        // The record is read back after saving, so the message carries the stored values and not
        // the wp passed in.
        val d = DatabaseManager.wpDatabase.GetWP(wp.id)
        val leitnerData = DatabaseManager.leitnerDatabase.GetLeitner(wp.id)
        if (handler != null)
            DatabaseManager.SendWPLeitnerMessage(
                handler,
                wp.id,
                DatabaseManager.Companion.WPLeitnerPack(d, leitnerData)
            )
    }
}
