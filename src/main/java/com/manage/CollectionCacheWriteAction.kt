/*
 * Writes a downloaded collection's raw bytes to the cache file c_<appNum>_<id> in the files
 * directory, which is the name CollectionLoadAction reads back (appNum 3, id 17 gives c_3_17). It
 * then submits a hidden job that stores the bytes' MD5 as that collection's checksum.
 */
package com.manage

import com.talvelio.common.util.FileManager
import com.talvelio.common.util.ZApplication
import java.io.File
import java.io.FileOutputStream

class CollectionCacheWriteAction(
    private val owner:CollectionDownloadCallback,
    private val rs:ByteArray
) : (((Int, Int, String, Boolean) -> Unit) -> Unit) {
    override fun invoke(onProgress: (progress: Int, total: Int, text: String, status: Boolean) -> Unit) {
        File(
            ZApplication.appContext.filesDir,
            "c_${owner.action.appNum}_${owner.action.id}"
        ).apply {
            FileOutputStream(this).use { stream -> stream.write(rs) }
        }
        // Hashes the same bytes that were just written; the !! throws if calculateMD5 returns
        // null, and then the checksum job is never submitted.
        val md5 = FileManager.calculateMD5(rs)!!
        DatabaseManager.submit(name = "update collection checksum", stringResId = -1, visible = false, checkSync = true) {
            DatabaseManager.collectionDatabase.UpdateChecksum(
                owner.action.appNum,
                owner.action.id,
                md5
            )
        }
    }
}
