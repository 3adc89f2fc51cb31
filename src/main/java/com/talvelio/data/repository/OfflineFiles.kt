/*
 * Decides which URLs of a part already have a usable offline copy. Each URL's local file comes
 * from FileUtil and is kept only if it is a non-empty regular file. The survivors are then checked
 * against all Fetch downloads, matched by file name, and completedUrls reduces that result to its
 * URL keys.
 */
package com.talvelio.data.repository

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Func
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.usecase.downloadManager.DownloadManager
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Only complete, byte-exact offline copies whose Fetch download has finished
 * count as completed files.
 */
class OfflineFiles @Inject constructor(
    private val fileUtil: FileUtil,
    private val downloadManager: DownloadManager
) {
    internal suspend fun completedUrls(partId: Long, urls: List<String>): Set<String> =
        completedFiles(partId, urls).keys

    internal suspend fun completedFiles(partId: Long, urls: List<String>): Map<String, File> {
        // Duplicate URLs are dropped first, so each URL is checked once.
        val onDisk = urls.distinct().mapNotNull { url ->
            fileUtil.getContentsFiles(partId, url)
                ?.takeIf { it.isFile && it.length() > 0L }
                ?.let { url to it }
        }
        // Returns early so that Fetch is not queried when nothing is on disk.
        if (onDisk.isEmpty()) return emptyMap()

        val downloads = suspendCancellableCoroutine<List<Download>> { continuation ->
            downloadManager.getFetchInstance().getDownloads(object : Func<List<Download>> {
                override fun call(result: List<Download>) {
                    continuation.resume(result)
                }
            })
        }
        // Matching uses only the bare file name, and if two downloads share a name the last one
        // wins.
        val downloadsByFileName = downloads.associateBy { File(it.file).name }
        return onDisk.mapNotNull { (url, file) ->
            val download = downloadsByFileName[file.name] ?: return@mapNotNull null
            // Prefers total when it is positive, otherwise falls back to downloaded; e.g. total 0
            // and downloaded 500 means the file must be exactly 500 bytes.
            val bytes = download.total.takeIf { it > 0L } ?: download.downloaded
            if (download.status == Status.COMPLETED && bytes > 0L && file.length() == bytes) {
                url to file
            } else null
        }.toMap()
    }
}
