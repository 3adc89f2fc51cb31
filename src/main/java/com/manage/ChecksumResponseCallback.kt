/*
 * Reads each key of the reply as a collection id and posts a ChecksumMismatchRunnable to the
 * checker's handler when the returned checksum differs from the local one, which includes ids with
 * no local checksum.
 */
package com.manage

import com.exception.ELog.Log
import com.exception.EelException
import com.manage.DatabaseManager.Companion.updateCollectionRunning

import org.json.JSONObject

internal class ChecksumResponseCallback(internal val outer: ChecksumRequestTask) : (Boolean, ByteArray) -> Unit {
    override fun invoke(success: Boolean, response: ByteArray) {
        if (success)
            try {
                val responseJs = JSONObject(String(response))
                val keys = responseJs.keys()
                for (key in keys) {
                    val id = key.toInt()
                    val newChecksum = responseJs.getString(key)
                    if (newChecksum != outer.checksums[id])
                        outer.outer.h.post(ChecksumMismatchRunnable(id, this, responseJs))
                }
            } catch (ignored: Exception) {
                Log("*** parsing collection checksums failed ***")
                Log(String(response))
                Log(EelException.GetErrorInfo(ignored))
                outer.outer.onFailure?.invoke()
            }
        else
            outer.outer.onFailure?.invoke()
        // Runs on success and failure alike, but only the last request in the queue clears the
        // flag.
        if (outer.finalInQueue) updateCollectionRunning = false
    }
}
