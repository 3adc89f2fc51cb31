// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.Extras

/** What to download ([url]) and where to write it ([file]). */
open class Request(val url: String, val file: String) {

    val id: Int = url.hashCode() * 31 + file.hashCode()

    var priority: Priority = Priority.NORMAL

    var extras: Extras = Extras.emptyExtras

    val headers: MutableMap<String, String> = mutableMapOf()

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Request) return false
        return url == other.url && file == other.file && priority == other.priority &&
            extras == other.extras && headers == other.headers
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + priority.hashCode()
        result = 31 * result + extras.hashCode()
        result = 31 * result + headers.hashCode()
        return result
    }

    override fun toString(): String = "Request(url='$url', file='$file', id=$id, priority=$priority, extras=$extras)"
}
