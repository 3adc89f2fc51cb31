/*
 * Posted once for each collection whose server checksum differs; running it downloads and caches
 * that collection for the request's app number.
 */
package com.manage

import com.manage.DatabaseManager.Companion.DownloadAndCacheCollection
import org.json.JSONObject

internal class ChecksumMismatchRunnable(
    private val id: Int,
    private val callback: ChecksumResponseCallback,
    private val responseJs: JSONObject
) : Runnable {
    override fun run() {
        DownloadAndCacheCollection(callback.outer.appNum2, id)
    }
}
