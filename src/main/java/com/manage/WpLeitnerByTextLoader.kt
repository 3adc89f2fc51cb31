/*
 * Looks up a word or phrase by its text and, if found, its Leitner record by the entry's id. It
 * then posts WP_LEITNER_PACK_BY_TEXT with the query text paired with the result.
 */
package com.manage

import android.os.Handler
import android.util.Pair
import com.manage.DatabaseManager.Companion.WPLeitnerPack
import com.manage.DatabaseManager.MessageType

class WpLeitnerByTextLoader(
    private var text: String,
    private val handler: Handler
) : ((Int, Int, String, Boolean) -> Unit) -> Unit {

    override fun invoke(onProgress: (Int, Int, String, Boolean) -> Unit) {
        val wordData = DatabaseManager.wpDatabase.GetWP(text)
        if (wordData != null) {
            // The Leitner lookup uses the id found for the text, not the text itself.
            val leitnerData = DatabaseManager.leitnerDatabase.GetLeitner(wordData.id)
            val msg = Pair(text, WPLeitnerPack(wordData, leitnerData))
            DatabaseManager.SendMessage(handler, MessageType.WP_LEITNER_PACK_BY_TEXT, msg as Any, 0, 0)
        } else {
            // An unknown text still gets a reply, with a null second element, so every query is
            // answered.
            val msg = Pair(text, null)
            DatabaseManager.SendMessage(handler, MessageType.WP_LEITNER_PACK_BY_TEXT, msg as Any, 0, 0)
        }
    }
}
