/*
 * Glide fetcher that loads a URL's bytes with OkHttp asynchronously and hands them back as an
 * InputStream. loadData enqueues the call, and the OkHttp callback later reports either a stream
 * or a failure to Glide. The response body and stream are stored in fields so cleanup can close
 * them after Glide is done. cancel stops the stored call if one was started.
 */
package com.talvelio.tools.utils

import android.util.Log

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream

import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Fetches an [java.io.InputStream] using the okhttp library.
 */
internal class OkHttpStreamFetcher(private val client: Call.Factory?, private val url: GlideUrl) :
    DataFetcher<InputStream> {
    internal var stream: InputStream? = null
    internal var responseBody: ResponseBody? = null

    @Volatile
    private var call: Call? = null
    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>
    ) {
        val requestBuilder =
            Request.Builder().url(url.toStringUrl())
        // Copies every header the GlideUrl carries onto the OkHttp request.
        for ((key, value) in url.headers) {
            requestBuilder.addHeader(key, value)
        }
        val request = requestBuilder.build()

            // Kept in a volatile field so cancel, which may run on another thread, sees the call
            // once it exists; a null client fails here on the !! below.
            call = client?.newCall(request)
            call!!.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "OkHttp failed to obtain result", e)
                }
                callback.onLoadFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // Stored before the status check so cleanup closes the body on failed responses
                // too.
                responseBody = response.body
                if (response.isSuccessful) {
                    val contentLength = responseBody!!.contentLength()
                    // Wraps the byte stream with the reported length so Glide can check the length
                    // of what it reads.
                    stream = ContentLengthInputStream.obtain(
                        responseBody!!.byteStream(),
                        contentLength
                    )
                    callback.onDataReady(stream)
                } else {
                    // Non-2xx responses become an HttpException carrying the status message and
                    // code.
                    callback.onLoadFailed(
                        HttpException(
                            response.message,
                            response.code
                        )
                    )
                }
            }
        })
    }

    /**
     * Closes the stream first, ignoring its IOException, then the body; both may be null if no
     * response came.
     */
    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody!!.close()
        }
    }

    override fun cancel() {
        // Does nothing if loadData never created a call.
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    companion object {
        const val TAG = "OkHttpFetcher"
    }
}
