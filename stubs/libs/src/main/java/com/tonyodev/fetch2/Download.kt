// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.Extras

/** A download held by a [Fetch] instance, as reported to callers (a snapshot). */
interface Download {
    val id: Int
    val namespace: String
    val url: String
    val file: String
    val status: Status
    val priority: Priority
    val headers: Map<String, String>
    val extras: Extras
    val error: Error
    /** Bytes written so far. */
    val downloaded: Long
    /** Size in bytes, or -1 while unknown. */
    val total: Long
    /** Percent done, or -1 while the size is unknown. */
    val progress: Int
    val created: Long
    val etaInMilliSeconds: Long
    val downloadedBytesPerSecond: Long
    /** A new request with this download's url, file, priority, headers and extras. */
    val request: Request
}
