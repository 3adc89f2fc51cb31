package com.manage

import android.os.Handler
import android.util.Pair
import com.manage.DatabaseManager.Companion.SendMessage
import com.manage.DatabaseManager.Companion.lastWpSearchTerm
import com.manage.DatabaseManager.Companion.wpDatabase
import com.manage.DatabaseManager.MessageType

/**
 * This class searches WPs by text, as long as the filter is still the latest search term
 */
internal class SearchWpByTextProgress(private val filter: String, private val handler: Handler) : ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(progress: ((Int, Int, String?, Boolean?) -> Unit)) {
        // Skips the query when a newer term has replaced this one; the term is not rechecked after
        // the search.
        if (filter == lastWpSearchTerm) {
            val result = wpDatabase.SearchWP(filter)
            // The filter is paired with the results so the receiver can match them to its term.
            SendMessage(handler, MessageType.WP_SEARCH, Pair(filter, result), 0, 0)
        }
    }
}
