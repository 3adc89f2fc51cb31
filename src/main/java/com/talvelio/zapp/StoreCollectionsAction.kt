/*
 * Callable that saves each JSON collection string to the database, logging and skipping any entry
 * whose parsing or insert fails.
 */
package com.talvelio.zapp

import com.database.PartData
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.talvelio.common.util.ZApplication

import org.json.JSONArray
import org.json.JSONObject

class StoreCollectionsAction(private val collections: JSONArray): () -> Unit {
    override fun invoke() {
        for (i in 0 until collections.length()) {
            // Read outside the try, so an error fetching element i is not caught here.
            val collectionRaw = collections.getString(i)
            try {
                // Each entry is built with ZApplication.appNum before being added with false.
                val collection = PartData.PartCommon(JSONObject(collectionRaw), ZApplication.appNum)
                DatabaseManager.AddCollectionToDb(collection, false)
            } catch (e: Exception) {
                ELog.Log("*** holding collections failed (db) ***")
                ELog.Log(collectionRaw)
                ELog.Log(EelException.GetErrorInfo(e))
            }
        }
    }
}
