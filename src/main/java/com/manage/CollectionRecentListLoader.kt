/*
 * Loads the collections stored for appNum from the collection database and posts them to the
 * handler as a single COLLECTION_RECENT_LIST message.
 */
package com.manage

import android.os.Handler
import com.database.PartData
import com.manage.DatabaseManager.MessageType

class CollectionRecentListLoader(private val appNum: Int?, private val handler: Handler) :
    ((Int, Int, String, Boolean) -> Unit) -> Unit {

    override fun invoke(p1: (Int, Int, String, Boolean) -> Unit) {
        // make recent collection preview message and send it
        val collections: Array<PartData.PartCommon> =
            DatabaseManager.collectionDatabase.GetCollections(appNum)
        // The array is sent whole, with no index or total arguments.
        DatabaseManager.SendMessage(handler, MessageType.COLLECTION_RECENT_LIST, collections as Any)
    }
}
