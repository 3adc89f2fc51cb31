/*
 * For each PartCommon in parts, counts its words, phrases and phrasal verbs, how many of them are
 * known and how many have a Leitner entry. It then posts one PART_WP_STAT message per counted
 * part, carrying the part id and the counts.
 */
package com.manage

import android.os.Handler
import android.util.Pair
import com.database.PartData
import com.database.WPId
import com.database.WPId.WpType
import com.manage.DatabaseManager.MessageType

class PartKnownWordStatLoader(
    private val parts: Array<PartData.Part>,
    private val handler: Handler
) : ((Int, Int, String, Boolean) -> Unit) -> Unit {

    override fun invoke(p1: (Int, Int, String, Boolean) -> Unit) {
        var i = 0
        for (part in parts) {
            // i counts every part, including those that are not PartCommon, so the index sent is
            // the part's 1-based position in parts. For example, parts [Part, PartCommon] sends
            // one message, with index 2 of total 2.
            i++
            val knownWCount = intArrayOf(0, 0, 0) // known, total, leitner
            if (part is PartData.PartCommon) {
                // Each id adds 1 to the total. A null result from GetWP counts as not known.
                val wordCounter = { wp: WPId, isLeitner: Boolean ->
                    DatabaseManager.wpDatabase?.Update(wp)
                    knownWCount[1]++
                    if (DatabaseManager.leitnerDatabase?.GetLeitner(wp) != null)
                        knownWCount[2]++
                    val isKnown = DatabaseManager.wpDatabase.GetWP(wp)?.IsKnown() ?: false
                    if (isKnown)
                        knownWCount[0]++
                }
                // A null list contributes nothing to any of the three counts.
                part.words?.forEach { id -> wordCounter(WPId(id, WpType.WORD), false) }
                part.phrases?.forEach { id -> wordCounter(WPId(id, WpType.PHRASE), true) }
                part.phrasals?.forEach { id ->
                    wordCounter(
                        WPId(id, WpType.PHRASAL_VERB),
                        false
                    )
                }
                DatabaseManager.SendMessage(
                    handler, MessageType.PART_WP_STAT,
                    Pair(part.id, knownWCount), i, parts.size
                )
            }
        }
    }
}
