/*
 * Delivers a collection to the handler from the first source that works. It tries the in-memory
 * lastLoadedCollection first, then the cache file c_<appNum>_<id>, and only then a network
 * download. The download flag stays true until an earlier source has sent the collection. The
 * download is posted to handler h rather than run inline.
 */
package com.manage

import android.os.Handler
import com.database.PartData
import com.exception.ELog
import com.exception.EelException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talvelio.common.util.ZApplication
import java.io.File
import java.io.FileInputStream

class CollectionLoadAction(
    private val appNum:Int,
    private val id:Int,
    private val handler:Handler?,
    private val h:Handler
    ) : (((Int, Int, String, Boolean) -> Unit) -> Unit) {
    override fun invoke(onProgress: (progress: Int, total: Int, text: String, status: Boolean) -> Unit) {
        var download = true
        // A match needs both appNum and id equal. The labeled this refers to the action's fields,
        // because plain this is the cached collection inside apply.
        DatabaseManager.lastLoadedCollection?.apply {
            if (this.appNum == this@CollectionLoadAction.appNum && this.id == this@CollectionLoadAction.id) {
                download = false
                ELog.Log("use in memory collection")
                DatabaseManager.SendMessage(
                    handler = handler,
                    type = DatabaseManager.MessageType.COLLECTION,
                    obj = this
                )
            }
        }
        if (download) {
            File(ZApplication.appContext.filesDir, "c_${appNum}_${id}").apply {
                if (exists()) {
                    try {
                        PartData.LoadCollection(
                            FileInputStream(this).use { it.readBytes() },
                            appNum
                        ).apply {
                            // Keeping the parsed file in memory lets a repeat request for the same
                            // appNum and id take the first branch.
                            DatabaseManager.lastLoadedCollection = this
                            DatabaseManager.SendMessage(
                                handler = handler,
                                type = DatabaseManager.MessageType.COLLECTION,
                                obj = this
                            )
                            download = false
                        }
                    } catch (e: Exception) {
                        ELog.Log("*** parsing collection file error ***")
                        ELog.Log(EelException.GetErrorInfo(e))
                        // An unreadable cache file is deleted so later calls do not fail on it
                        // again. Because download is still true, this call falls through to the
                        // network.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        delete()
                    }
                }
            }
        }
        // neither memory nor a readable cache file had the collection
        if (download)
            h.post {
                DatabaseManager.DownloadAndCacheCollection(appNum, id, handler)
            }
    }
}
