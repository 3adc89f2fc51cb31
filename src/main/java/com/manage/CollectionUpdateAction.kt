package com.manage

import android.os.Handler

/**
 * Sends the stored collections' checksums, one request per app, so changed collections are
 * downloaded again. appNum and ids restrict the collections (null: all); with nothing stored the
 * running flag is cleared at once.
 */
internal class CollectionUpdateAction(
    private val appNum: Int?,
    private val ids: IntArray?,
    private val handler: Handler,
    private val getCollection: ChecksumCheckFunction
) : ((Int, Int, String?, Boolean?) -> Unit) -> Unit {
    override fun invoke(progress: (Int, Int, String?, Boolean?) -> Unit) {
        val checksums = DatabaseManager.collectionDatabase.GetChecksums(appNum, ids)
        if (checksums.isEmpty()) {
            DatabaseManager.updateCollectionRunning = false
            return
        }
        var index = 0
        for ((app, sums) in checksums) {
            index++
            getCollection(sums, app, index == checksums.size)
        }
    }
}
