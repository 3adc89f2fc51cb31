// Stand-in for Fetch2 (com.tonyodev.fetch2, fetch2core, fetch2okhttp), which no registry serves: only the members this app calls.
package com.tonyodev.fetch2okhttp

import com.tonyodev.fetch2core.Downloader
import okhttp3.OkHttpClient
import okhttp3.Request

/** Opens the connections with OkHttp. */
open class OkHttpDownloader @JvmOverloads constructor(
    okHttpClient: OkHttpClient? = null,
    override val fileDownloaderType: Downloader.FileDownloaderType = Downloader.FileDownloaderType.SEQUENTIAL,
) : Downloader {

    val client: OkHttpClient = okHttpClient ?: OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).build()

    override fun execute(request: Downloader.ServerRequest): Downloader.Response {
        val builder = Request.Builder().url(request.url)
        request.headers.forEach { (name, value) -> builder.header(name, value) }
        if (request.rangeStart > 0) {
            builder.header("Range", "bytes=${request.rangeStart}-")
        }
        val call = client.newCall(builder.build())
        val response = call.execute()
        val body = response.body
        val headers = response.headers.toMultimap()
        if (!response.isSuccessful) {
            val text = try {
                body?.string()
            } catch (e: Exception) {
                null
            } finally {
                response.close()
            }
            return Downloader.Response(response.code, false, -1L, null, headers, text, null)
        }
        return Downloader.Response(
            response.code,
            true,
            body?.contentLength() ?: -1L,
            body?.byteStream(),
            headers,
            null,
        ) {
            call.cancel()
            response.close()
        }
    }

    override fun close() {
        client.dispatcher.cancelAll()
    }
}
