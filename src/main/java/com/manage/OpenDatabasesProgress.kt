/*
 * Opens the five databases in a fixed order, reporting progress out of six before each open and
 * once more after the last, so a failure while opening the part database leaves 2/6 as the last
 * report.
 */
package com.manage

import com.manage.DatabaseManager.Companion.collectionDatabase
import com.manage.DatabaseManager.Companion.hasOpenningError
import com.manage.DatabaseManager.Companion.leitnerDatabase
import com.manage.DatabaseManager.Companion.partDatabase
import com.manage.DatabaseManager.Companion.statisticsDatabase
import com.manage.DatabaseManager.Companion.wpDatabase
import com.talvelio.common.util.ZApplication

internal object OpenDatabasesProgress : (((Int, Int, String?, Boolean?) -> Unit)) -> Unit {
    override fun invoke(progress: (Int, Int, String?, Boolean?) -> Unit) {
        // Reset on every attempt, so an earlier failure does not linger.
        hasOpenningError = false
        try {
            progress(1, 6, null, null)
            wpDatabase.Open(ZApplication.appContext)
            progress(2, 6, null, null)
            partDatabase.Open(ZApplication.appContext)
            progress(3, 6, null, null)
            statisticsDatabase.Open(ZApplication.appContext)
            progress(4, 6, null, null)
            leitnerDatabase.Open(ZApplication.appContext)
            progress(5, 6, null, null)
            collectionDatabase.Open(ZApplication.appContext)
            progress(6, 6, null, null)
        } catch (ignored: Exception) {
            hasOpenningError = true
            throw ignored
        }
    }
}
