/*
 * Sends Retrofit requests whose method lacks IgnoreLog through HttpLoggingInterceptor; all other
 * requests proceed unlogged.
 */
package com.talvelio.data.source.remote.interceptor

import com.talvelio.data.source.remote.customAnnotation.IgnoreLog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Invocation
import java.io.IOException

/**
 * log every request and response that is not [IgnoreLog]
 * */
class LogInterceptor(private val httpLoggingInterceptor: HttpLoggingInterceptor) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequestBuilder = request.newBuilder()

        request.tag(Invocation::class.java)?.let { invocation ->
            if (invocation.method()
                    .isAnnotationPresent(IgnoreLog::class.java)
            ) {
                return chain.proceed(newRequestBuilder.build())
            } else {
                // The whole chain is handed over, so the logging interceptor does the proceed and
                // logs both the request and the response.
                return httpLoggingInterceptor.intercept(chain)
            }
        }

        // Requests without an Invocation tag are never logged.
        return chain.proceed(newRequestBuilder.build())
    }
}
