/*
 * Retries a GET to /api/v1/data once, and only when the call is not canceled and the IOException
 * is caused by an EOFException with a message starting "unexpected end of stream on ". Any other
 * failure is rethrown unchanged.
 */
package com.talvelio.data.source.remote.interceptor

import java.io.EOFException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

object CatalogReadRetryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (exception: IOException) {
            if (
                request.method != "GET" ||
                request.url.encodedPath != "/api/v1/data" ||
                chain.call().isCanceled() ||
                exception.cause !is EOFException ||
                exception.message?.startsWith("unexpected end of stream on ") != true
            ) {
                throw exception
            }
            // This second proceed is not wrapped, so a failure of the retry goes straight to the
            // caller.
            chain.proceed(request)
        }
    }
}
