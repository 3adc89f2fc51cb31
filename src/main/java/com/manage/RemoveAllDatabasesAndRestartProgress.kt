/*
 * Deletes the five database files one after another, then kills its own process, so invoke does
 * not return to its caller; the progress callback is not used.
 */
package com.manage

import android.os.Process
import com.manage.DatabaseManager.Companion.collectionDatabase
import com.manage.DatabaseManager.Companion.leitnerDatabase
import com.manage.DatabaseManager.Companion.partDatabase
import com.manage.DatabaseManager.Companion.statisticsDatabase
import com.manage.DatabaseManager.Companion.wpDatabase
import com.talvelio.common.util.ZApplication

/**
 * Removes all database files from device and restarts the app
 */
internal object RemoveAllDatabasesAndRestartProgress : (((Int, Int, String?, Boolean?) -> Unit)) -> Unit {
    override fun invoke(it: (Int, Int, String?, Boolean?) -> Unit) {
        wpDatabase.RemoveFile(ZApplication.appContext)
        partDatabase.RemoveFile(ZApplication.appContext)
        statisticsDatabase.RemoveFile(ZApplication.appContext)
        leitnerDatabase.RemoveFile(ZApplication.appContext)
        collectionDatabase.RemoveFile(ZApplication.appContext)
        // Waits one second after the deletions before the process is killed.
        Thread.sleep(1000)
        Process.killProcess(Process.myPid())
    }
}
