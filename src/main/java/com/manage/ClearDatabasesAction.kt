/*
 * Deletes the files of all five databases, then opens each one again through the application
 * context, and finally clears cachingWPs; onProgress is never called.
 */
package com.manage

import com.talvelio.common.util.ZApplication

object ClearDatabasesAction : ((Int, Int, String, Boolean) -> Unit) -> Unit
{
    override fun invoke(onProgress: (Int, Int, String, Boolean) -> Unit)
    {
        DatabaseManager.wpDatabase.RemoveFile(ZApplication.appContext)
        DatabaseManager.partDatabase.RemoveFile(ZApplication.appContext)
        DatabaseManager.statisticsDatabase.RemoveFile(ZApplication.appContext)
        DatabaseManager.leitnerDatabase.RemoveFile(ZApplication.appContext)
        DatabaseManager.collectionDatabase.RemoveFile(ZApplication.appContext)
        // Reopening starts only after every file has been removed, and it follows the same
        // database order as the removals.
        DatabaseManager.wpDatabase.Open(ZApplication.appContext)
        DatabaseManager.partDatabase.Open(ZApplication.appContext)
        DatabaseManager.statisticsDatabase.Open(ZApplication.appContext)
        DatabaseManager.leitnerDatabase.Open(ZApplication.appContext)
        DatabaseManager.collectionDatabase.Open(ZApplication.appContext)

        DatabaseManager.cachingWPs = false
    }
}
