/*
 * Sets each Retrofit request's cache policy from whether its service method carries Cacheable.
 * Unannotated methods get no-store. Annotated ones are forced to the network first. If that call
 * throws, the request is sent again and may accept a cached response of any age.
 */
package com.talvelio.tools.di.networkManeger.interceptor

import com.talvelio.tools.di.networkManeger.customAnnotation.Cacheable
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException
import java.util.concurrent.TimeUnit

class CacheableInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // Only requests that carry an Invocation tag are changed; untagged ones reach the final
        // proceed unchanged.
        chain.request().tag(Invocation::class.java)?.run {
            if (!method().isAnnotationPresent(Cacheable::class.java)) {
                builder.cacheControl(CacheControl.Builder().noStore().build())
            } else {
                try {
                    builder.cacheControl(CacheControl.FORCE_NETWORK)
                    return chain.proceed(builder.build())
                } catch (exception: Throwable) {
                    // Network failed: fall back to any cached response, however stale
                    exception.printStackTrace()
                    builder.cacheControl(
                        CacheControl.Builder()
                            .maxStale(Integer.MAX_VALUE, TimeUnit.DAYS)
                            .build()
                    )
                }
            }
        }
        // Reached for no-store requests, for untagged requests and after a failed network attempt,
        // when the builder now holds the max-stale policy.
        return chain.proceed(builder.build())
    }
}
