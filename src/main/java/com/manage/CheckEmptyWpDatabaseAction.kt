/*
 * Posts EMPTY_WP_DATABASE to the handler, carrying true exactly when wpDatabase.IsEmpty() reports
 * false.
 */
package com.manage

import android.os.Handler

class CheckEmptyWpDatabaseAction(private val handler: Handler) : ((Int, Int, String, Boolean) -> Unit) -> Unit
{
    override fun invoke(onProgress: (Int, Int, String, Boolean) -> Unit)
    {
        DatabaseManager.SendMessage(handler, DatabaseManager.MessageType.EMPTY_WP_DATABASE, !DatabaseManager.wpDatabase.IsEmpty())
    }
}
