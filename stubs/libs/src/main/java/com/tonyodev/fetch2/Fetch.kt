// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2core.Func2

/**
 * A download engine: requests are queued, downloaded over HTTP into their files and reported to
 * the listeners on the main thread. Query results also arrive on the main thread. The download
 * list lives in memory for the life of the instance; the files stay on disk.
 */
interface Fetch {

    val isClosed: Boolean

    fun enqueue(request: Request, func: Func<Request>? = null, func2: Func<Error>? = null): Fetch

    fun pause(id: Int): Fetch

    fun pauseAll(): Fetch

    fun resume(id: Int): Fetch

    fun resume(ids: List<Int>, func: Func<List<Download>>? = null, func2: Func<Error>? = null): Fetch

    fun retry(id: Int): Fetch

    fun cancel(id: Int): Fetch

    fun cancelAll(): Fetch

    fun remove(id: Int): Fetch

    fun remove(ids: List<Int>): Fetch

    fun removeAll(): Fetch

    fun delete(id: Int, func: Func<Download>? = null, func2: Func<Error>? = null): Fetch

    fun updateRequest(
        requestId: Int,
        updatedRequest: Request,
        notifyListeners: Boolean = false,
        func: Func<Download>? = null,
        func2: Func<Error>? = null,
    ): Fetch

    fun getDownloads(func: Func<List<Download>>): Fetch

    fun getDownloadsWithStatus(statuses: List<Status>, func: Func<List<Download>>): Fetch

    fun getDownload(id: Int, func2: Func2<Download>): Fetch

    fun getServerResponse(
        url: String,
        headers: Map<String, String>?,
        func: Func<Downloader.Response>,
        func2: Func<Error>? = null,
    ): Fetch

    fun addListener(listener: FetchListener): Fetch

    fun removeListener(listener: FetchListener): Fetch

    fun close()

    companion object Impl {

        /** A new instance working with [fetchConfiguration]. */
        @JvmStatic
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = FetchImpl(fetchConfiguration)
    }
}
