/*
 * Handles the collection download result. On success it submits a FILE-pool job to cache the raw
 * bytes, then parses them, adds the collection to the database and sends it to the handler as a
 * COLLECTION message. Parse or database failures and failed downloads are logged and sent as a
 * COLLECTION message with a null object and an error ordinal in arg1.
 */
package com.manage

import com.database.PartData
import com.exception.ELog
import com.exception.EelException

class CollectionDownloadCallback(val action:CollectionDownloadAction)
    : ((Boolean, ByteArray) -> Unit) {
    override fun invoke(status: Boolean, rs: ByteArray) {
        if (status) {
            try {
                // The cache write is submitted before parsing, so the submit happens even when
                // LoadCollection then throws.
                DatabaseManager.submit(
                    name = "caching collection",
                    stringResId = -1,
                    visible = false,
                    checkSync = false,
                    pool = DatabaseManager.Pool.FILE,
                    function = CollectionCacheWriteAction(this, rs)
                )
                val c = PartData.LoadCollection(rs, action.appNum)
                DatabaseManager.AddCollectionToDb(c, true)
                // Drops the in-memory copy when it has the same appNum and id, so
                // CollectionLoadAction no longer serves the older version.
                if (DatabaseManager.lastLoadedCollection?.appNum == c.appNum && DatabaseManager.lastLoadedCollection?.id == c.id)
                    DatabaseManager.lastLoadedCollection = null
                action.handler?.apply {
                    DatabaseManager.SendMessage(
                        handler = this,
                        type = DatabaseManager.MessageType.COLLECTION,
                        obj = c
                    )
                }
            } catch (e: Exception) {
                ELog.Log("*** parsing collection failed ***")
                ELog.Log(String(rs))
                ELog.Log(EelException.GetErrorInfo(e))
                // SERVER_BAD_RESPONSE marks bytes that arrived but could not be handled, as
                // opposed to SERVER_CONNECTION when the download itself failed.
                action.handler?.let {
                    DatabaseManager.SendMessage(
                        handler = it,
                        type = DatabaseManager.MessageType.COLLECTION,
                        obj = null,
                        arg1 = DatabaseManager.Errors.SERVER_BAD_RESPONSE.ordinal
                    )
                }
            }
        } else {
            ELog.Log("*** download collection failed ***")
            ELog.Log(String(rs))
            action.handler?.let {
                DatabaseManager.SendMessage(
                    handler = it,
                    type = DatabaseManager.MessageType.COLLECTION,
                    obj = null,
                    arg1 = DatabaseManager.Errors.SERVER_CONNECTION.ordinal
                )
            }
        }
    }
}
