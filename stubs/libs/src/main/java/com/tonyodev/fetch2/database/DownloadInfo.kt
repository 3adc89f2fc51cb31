// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2.database

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Extras

/** The mutable record behind a [Download]. */
open class DownloadInfo : Download {
    override var id: Int = 0
    override var namespace: String = ""
    override var url: String = ""
    override var file: String = ""
    override var status: Status = Status.NONE
    override var priority: Priority = Priority.NORMAL
    override var headers: Map<String, String> = emptyMap()
    override var extras: Extras = Extras.emptyExtras
    override var error: Error = Error.NONE
    override var downloaded: Long = 0L
    override var total: Long = -1L
    override var created: Long = System.currentTimeMillis()
    override var etaInMilliSeconds: Long = -1L
    override var downloadedBytesPerSecond: Long = -1L

    override val progress: Int
        get() = when {
            total > 0 -> ((downloaded * 100) / total).toInt().coerceIn(0, 100)
            // A completed download whose total size is unknown reports 100 here, whereas Fetch2
            // reports -1 whenever the total is below 1, whatever the status.
            status == Status.COMPLETED -> 100
            else -> -1
        }

    override val request: Request
        get() = Request(url, file).also {
            it.priority = priority
            it.extras = extras.copy()
            it.headers.putAll(headers)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadInfo) return false
        return id == other.id && namespace == other.namespace && url == other.url && file == other.file &&
            status == other.status && priority == other.priority && headers == other.headers &&
            extras == other.extras && error == other.error && downloaded == other.downloaded &&
            total == other.total && created == other.created
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + status.hashCode()
        result = 31 * result + downloaded.hashCode()
        result = 31 * result + total.hashCode()
        return result
    }

    override fun toString(): String =
        "Download(id=$id, url='$url', file='$file', status=$status, error=$error, downloaded=$downloaded, total=$total, extras=$extras)"
}
