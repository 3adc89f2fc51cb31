/*
 * Rewrites each request's URL just before it proceeds. Methods marked Cacheable are pinned to the
 * SERVER1 subdomain. Every other request, tagged or not, takes whatever URL ServerSelectionManager
 * returns for its current URL.
 */
package com.talvelio.data.source.remote.interceptor

import com.talvelio.data.enums.ServerAddressEnum
import com.talvelio.data.source.remote.customAnnotation.Cacheable
import com.talvelio.usecase.serverSelectionManager.ServerSelectionManager
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException
import java.net.URL
import javax.inject.Inject

/**
 * it will change base url domain for every request separately and dynamically.
 * */
class DomainInterceptor @Inject constructor(
    val serverSelectionManager: ServerSelectionManager
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val newRequestBuilder = originalRequest.newBuilder()

        // Untagged requests have no method to inspect, so they always go through server selection.
        val newBaseUrl = when (val tag = originalRequest.tag(Invocation::class.java)) {
            null -> selectServer(originalRequest.url.toString())
            else -> (
                if (tag.method().isAnnotationPresent(Cacheable::class.java)) getMainServerBaseUrl(
                    originalRequest.url.toString()
                )
                else selectServer(originalRequest.url.toString())
            ) ?: selectServer(originalRequest.url.toString())
        }
        return chain.proceed(newRequestBuilder.url(newBaseUrl).build())
    }

    /**
     * Passes the full current URL, not just the host. A malformed result makes URL throw
     * MalformedURLException, which is an IOException.
     */
    private fun selectServer(lastBaseUrl: String): URL {
        val currentBaseUrl = serverSelectionManager.getCurrentBaseUrl(lastBaseUrl)
        return URL(currentBaseUrl)
    }

    private fun getMainServerBaseUrl(lastBaseUrl: String): URL? {
        if (serverSelectionManager.oldServerMode.subDomain != ServerAddressEnum.SERVER1.subDomain) {
            val oldUrl = serverSelectionManager.oldServerMode.subDomain
            val newUrl = ServerAddressEnum.SERVER1.subDomain
            return URL(
                lastBaseUrl.replace(
                    ".$oldUrl.",
                    ".$newUrl.",
                    false
                )
            )
        }
        // When the old mode is already SERVER1, the URL is kept as it is.
        return URL(lastBaseUrl)
    }
}
