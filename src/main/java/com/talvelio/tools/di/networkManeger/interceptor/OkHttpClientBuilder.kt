/*
 * Builds the app's OkHttpClient with fixed timeouts, a disk cache in cacheDir, and its application
 * interceptors.
 */
package com.talvelio.tools.di.networkManeger.interceptor

import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.data.source.remote.interceptor.TimeoutInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

class OkHttpClientBuilder {
    fun build(accountManager: AccountManager, cacheDir: File): OkHttpClient {
        val okhttpClientBuilder = OkHttpClient.Builder().apply {
            connectTimeout(5, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
            // 1024 * 1024 * 10 = 10,485,760 bytes, the cap for the cache that
            // CacheableInterceptor's policies read and write.
            cache(Cache(cacheDir, 1024 * 1024 * 10))
        }
        // Application interceptors run in the order added. The cache policy is set before the
        // domain rewrite, and the headers are added last.
        okhttpClientBuilder.addInterceptor(TimeoutInterceptor())
        okhttpClientBuilder.addInterceptor(CacheableInterceptor())
        okhttpClientBuilder.addInterceptor(DomainInterceptor())
        okhttpClientBuilder.addInterceptor(HeaderInterceptor(accountManager))
        return okhttpClientBuilder.build()
    }
}
