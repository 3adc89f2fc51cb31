// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2core

import java.io.Closeable
import java.io.InputStream

/** Opens HTTP connections for the download engine. */
interface Downloader : Closeable {

    enum class FileDownloaderType { SEQUENTIAL, PARALLEL }

    /** A request for [url], asking for the bytes from [rangeStart] on when it is above 0. */
    class ServerRequest(
        val url: String,
        val headers: Map<String, String>,
        val rangeStart: Long,
    )

    /**
     * An open server answer. [byteStream] is the body of a successful answer; [errorResponse] is
     * the body text of an unsuccessful one. Close it when done.
     */
    class Response(
        val code: Int,
        val isSuccessful: Boolean,
        val contentLength: Long,
        val byteStream: InputStream?,
        val responseHeaders: Map<String, List<String>>,
        val errorResponse: String?,
        private val closer: Closeable?,
    ) : Closeable {
        override fun close() {
            try {
                closer?.close()
            } catch (_: Exception) {
            }
        }
    }

    val fileDownloaderType: FileDownloaderType

    fun execute(request: ServerRequest): Response

    override fun close() {}
}
