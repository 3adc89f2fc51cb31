/*
 * Checks collection checksums in the background: invoking this with id-to-checksum pairs submits a
 * ChecksumRequestTask to the LPR_DOWNLOAD pool and returns its Future, while h and onFailure are
 * kept for the response callback.
 */
package com.manage

import android.os.Handler
import com.manage.DatabaseManager.Companion.submit
import com.manage.DatabaseManager.Pool

import java.util.concurrent.Future

internal class ChecksumCheckFunction(internal val h: Handler, internal val onFailure: (() -> Unit)?) :
    (Map<Int, String>, Int, Boolean) -> Future<*> {
    override fun invoke(checksums: Map<Int, String>, appNum2: Int, finalInQueue: Boolean): Future<*> {
        return submit(
            "checking collection's checksum", -1, false, false,
            pool = Pool.LPR_DOWNLOAD,
            function = ChecksumRequestTask(this, checksums, appNum2, finalInQueue)
        )
    }
}
