/*
 * Requests one collection by id from collection.php as a byte array, for the app name mapped from
 * appNum. Progress is routed through CollectionDownloadProgress and the result through
 * CollectionDownloadCallback.
 */
package com.manage

import android.os.Handler
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZApplication

class CollectionDownloadAction (
    val appNum:Int,
    val id:Int,
    val handler: Handler?
)  : (((Int, Int, String, Boolean) -> Unit) -> Unit) {
    override fun invoke(onProgress: (progress: Int, total: Int, text: String, status: Boolean) -> Unit) {
        // The !! throws if appNum has no entry in AppCodeToName, before any request is made.
        val card = ZApplication.AppCodeToName[appNum]!!
        NetworkIO(
            jobTitle = "get collection",
            api = "collection.php",
            method = "GET",
            appName = card,
            returnType = NetworkIO.RETURN_BYTE_ARRAY,
            getParameters = hashMapOf("id" to id.toString()),
            onProgress = CollectionDownloadProgress(onProgress),
            onFinish = CollectionDownloadCallback(this)
        ).Start()
    }
}
