/*
 * Passes requests to the given HttpLoggingInterceptor unless the Retrofit method is annotated
 * IgnoreLog. Untagged requests are not logged either.
 */
package com.talvelio.tools.di.networkManeger.interceptor

import com.talvelio.tools.di.networkManeger.customAnnotation.IgnoreLog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Invocation
import java.io.IOException

class LogInterceptor constructor(private val httpLoggingInterceptor: HttpLoggingInterceptor) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // Requests that have no Invocation tag proceed at once without logging.
        val invocation = chain.request().tag(Invocation::class.java)
            ?: return chain.proceed(requestBuilder.build())
        return if (invocation.method().isAnnotationPresent(IgnoreLog::class.java)) {
            chain.proceed(requestBuilder.build())
        } else {
            // The original chain is handed over, so the logger itself calls proceed and logs the
            // request and its response.
            httpLoggingInterceptor.intercept(chain)
        }
    }
}
