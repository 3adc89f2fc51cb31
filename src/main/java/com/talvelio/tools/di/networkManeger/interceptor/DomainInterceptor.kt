/*
 * Rewrites each request's URL just before it proceeds. Requests from Cacheable Retrofit methods
 * have the old server's subdomain swapped for SERVER1's. All other requests, including those
 * without an Invocation tag, take the URL that ServerSelectionManager.getCurrentBaseUrl returns
 * for the current URL. The manager comes from Koin through a lazy inject delegate, so it is
 * resolved on first use.
 */
package com.talvelio.tools.di.networkManeger.interceptor

import com.talvelio.data.enums.ServerAddressEnum
import com.talvelio.tools.di.networkManeger.ServerSelectionManager
import com.talvelio.tools.di.networkManeger.customAnnotation.Cacheable
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.java.KoinJavaComponent
import retrofit2.Invocation
import java.net.MalformedURLException
import java.net.URL

class DomainInterceptor : Interceptor {
    /**
     * Because the delegate is lazy, the first request that uses it, not construction of the
     * interceptor, needs Koin to be started.
     */
    private val serverSelectionManager : ServerSelectionManager by KoinJavaComponent.inject(ServerSelectionManager::class.java)
    @Throws(Exception::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val baseUrl = chain.request().tag(Invocation::class.java)?.run {
            if (method().isAnnotationPresent(Cacheable::class.java)) {
                getMainServerBaseUrl(request.url.toString())
            } else {
                selectServer(request.url.toString())
            }
        } ?: selectServer(request.url.toString())
        // The rewritten string is the whole original URL, so path and query are kept; a malformed
        // result throws MalformedURLException here.
        val newRequest = request.newBuilder().url(baseUrl).build()
        return chain.proceed(newRequest)
    }

    @Throws(MalformedURLException::class)
    private fun selectServer(lastBaseUrl: String): URL {
        // The full current URL is passed in, and whatever string comes back must parse as a URL.
        val baseMode = serverSelectionManager.getCurrentBaseUrl(lastBaseUrl)
        return URL(baseMode)
    }


    // Cacheable requests always go to the main server so they share one cache key
    @Throws(MalformedURLException::class)
    private fun getMainServerBaseUrl(lastBaseUrl: String): URL {
        // When the old server already is SERVER1, the URL is returned as it was.
        if (serverSelectionManager.oldServerMode.subDomain != ServerAddressEnum.SERVER1.subDomain) {
            val oldDomain =
                "." + serverSelectionManager.oldServerMode.subDomain + "."
            val newDomain = "." + ServerAddressEnum.SERVER1.subDomain + "."

            // String.replace changes every dot-delimited match in the URL, not only the one in the
            // host.
            val mainServerBaseUrl = lastBaseUrl.replace(oldDomain, newDomain)
            return URL(mainServerBaseUrl)
        }
        return URL(lastBaseUrl)
    }
}
