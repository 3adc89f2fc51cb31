/*
 * Fetches the parts with the given ids for appNum and relays each result reported by the part
 * database, with its index and total, to the handler through SendPartMessage.
 */
package com.manage

import android.os.Handler

class PartsLoader(
    private val appNum: Int,
    private val ids: IntArray,
    private val handler: Handler
) : ((Int, Int, String, Boolean) -> Unit) -> Unit {

    override fun invoke(p1: (Int, Int, String, Boolean) -> Unit) {
        DatabaseManager.partDatabase.GetParts(appNum, ids) { what, obj, index, total ->
            DatabaseManager.SendPartMessage(handler, what, obj, index, total)
        }
    }

}
