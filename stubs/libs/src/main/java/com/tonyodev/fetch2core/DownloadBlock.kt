// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2core

/** One byte range of a download. */
interface DownloadBlock {
    val downloadId: Int
    val blockPosition: Int
    val startByte: Long
    val endByte: Long
    val downloadedBytes: Long
    val progress: Int
}

internal data class DownloadBlockInfo(
    override val downloadId: Int,
    override val blockPosition: Int,
    override val startByte: Long,
    override val endByte: Long,
    override val downloadedBytes: Long,
) : DownloadBlock {
    override val progress: Int
        get() {
            val size = endByte - startByte
            return if (size > 0) ((downloadedBytes * 100) / size).toInt() else -1
        }

    companion object {
        @JvmStatic
        fun of(downloadId: Int, total: Long, downloaded: Long): DownloadBlock =
            DownloadBlockInfo(downloadId, 0, 0L, if (total > 0) total else -1L, downloaded)
    }
}
