/*
 * Builds the OkHttpClient with default timeouts, a disk cache in the given directory and the app's
 * interceptors. Because application interceptors run before the cache, cache keys use URLs already
 * rewritten by DomainInterceptor.
 */
package com.talvelio.data.source.remote.interceptor

import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OkHttpClientBuilder @Inject constructor(
    val domainInterceptor: DomainInterceptor,
    val timeoutInterceptor: TimeoutInterceptor,
    val cacheableInterceptor: CacheableInterceptor,
    val headerInterceptor: HeaderInterceptor,
) {

    fun build(cacheDir: File): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(5, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
            // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB cache.
            cache(Cache(cacheDir, 10485760L))

            // interceptors run in the order they are added
            addInterceptor(timeoutInterceptor)
            // Placed ahead of the domain and header interceptors, so its try/catch also covers
            // their failures.
            addInterceptor(cacheableInterceptor)

            addInterceptor(domainInterceptor)

            addInterceptor(headerInterceptor)
        }

        return builder.build()
    }
}
