// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2.util

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.database.DownloadInfo

/** Copies every field of this download into [downloadInfo] and returns it. */
fun Download.toDownloadInfo(downloadInfo: DownloadInfo): DownloadInfo {
    downloadInfo.id = id
    downloadInfo.namespace = namespace
    downloadInfo.url = url
    downloadInfo.file = file
    downloadInfo.status = status
    downloadInfo.priority = priority
    downloadInfo.headers = LinkedHashMap(headers)
    downloadInfo.extras = extras.copy()
    downloadInfo.error = error
    downloadInfo.downloaded = downloaded
    downloadInfo.total = total
    downloadInfo.created = created
    downloadInfo.etaInMilliSeconds = etaInMilliSeconds
    downloadInfo.downloadedBytesPerSecond = downloadedBytesPerSecond
    return downloadInfo
}
