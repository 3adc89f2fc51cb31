/*
 * Looks up a word or phrase by its text and posts a WP message that pairs the query text with the
 * result, so each reply carries the query it answers.
 */
package com.manage

import android.os.Handler
import android.util.Pair
import com.manage.DatabaseManager.MessageType

class WpByTextLoader constructor(private var text: String, private val handler: Handler) :
    ((Int, Int, String, Boolean) -> Unit) -> Unit {

    override fun invoke(onProgress: (Int, Int, String, Boolean) -> Unit) {
        val data = DatabaseManager.wpDatabase.GetWP(text)
        val msg =
            Pair(text, data)
        // A single lookup, so index and total are both sent as 0.
        DatabaseManager.SendMessage(handler, MessageType.WP, msg as Any, 0, 0)
    }
}
