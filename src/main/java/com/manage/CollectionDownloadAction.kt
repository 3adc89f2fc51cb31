package com.manage

import android.os.Handler
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZApplication

/**
 * Runs the collection request; the response, success or failure, is handled by
 * CollectionDownloadCallback with this action as owner.
 */
class CollectionDownloadAction (
    val appNum:Int,
    val id:Int,
    val handler: Handler?
)  : ((onProgress:(progress:Int, total:Int, text:String, status:Boolean)->Unit) -> Unit) {
    override fun invoke(onProgress: (progress: Int, total: Int, text: String, status: Boolean) -> Unit) {
        // Throws before any request if appNum has no entry in appCodeToName.
        val card = ZApplication.appCodeToName[appNum]!!
        NetworkIO(
            logName = "get collection",
            url = "collection.php",
            httpMethod = "GET",
            card = card,
            returnData = NetworkIO.RETURN_BYTE_ARRAY,
            postParam = hashMapOf("id" to id.toString()),
            onProgress = CollectionDownloadProgress(onProgress),
            onTerminated = CollectionDownloadCallback(this)
        ).Start()
    }
}
