/*
 * Sets a cache directive on each request, based on the Retrofit method behind it. Requests without
 * an Invocation tag are not built by Retrofit and pass through untouched. Every other request
 * carries a directive before the downstream interceptors and the network run.
 */
package com.talvelio.data.source.remote.interceptor

import com.talvelio.data.source.remote.customAnnotation.Cacheable
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * requests without [Cacheable] annotation are not stored in cache.
 * [Cacheable] requests are loaded from network, and from cache if the network call fails
 * */
class CacheableInterceptor @Inject constructor() : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val newRequestBuilder = request.newBuilder()

        // The Invocation tag exists only on requests that Retrofit created, and it gives access to
        // the declared interface method.
        request.tag(Invocation::class.java)?.let { invocation ->
            if (invocation.method()
                    .isAnnotationPresent(Cacheable::class.java)
            ) {
                return try {
                    request = newRequestBuilder
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build()
                    chain.proceed(request)
                } catch (e: Throwable) {
                    // Catching Throwable means any failure downstream, not just IO, triggers the
                    // cache fallback.
                    e.printStackTrace()

                    // The builder already carries FORCE_NETWORK; this cacheControl call replaces
                    // it.
                    request = newRequestBuilder
                        .cacheControl(
                            CacheControl.Builder()
                                .maxStale(Int.MAX_VALUE, TimeUnit.DAYS)
                                .build()
                        )
                        .build()
                    chain.proceed(request)
                }
            }

            // no-store keeps every response not marked Cacheable out of the shared disk cache.
            request = newRequestBuilder
                .cacheControl(
                    CacheControl.Builder()
                        .noStore()
                        .build()
                )
                .build()
            return chain.proceed(request)
        }

        return chain.proceed(request)
    }
}
