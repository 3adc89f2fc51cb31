/*
 * Adds a fixed set of app headers, plus the current account's token, to every request passing
 * through.
 */
package com.talvelio.tools.di.networkManeger.interceptor

import com.talvelio.tools.di.accountManager.AccountManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HeaderInterceptor(val accountManager: AccountManager) : Interceptor {
    companion object {
        private const val userAgent =
            "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:60.0) Gecko/20100101 Firefox/60.0"
        const val App_Version = "8.10.43"
        const val App_Market = "google"
        const val Accept_Encoding = "gzip"
        const val App_Referrer = "main"
        const val App_Platform = "android"
    }

    /**
     * Rebuilt on each call, so authorization follows whichever account is signed in now. With no
     * account, it is sent as an empty string. The linked map keeps the headers in this order.
     */
    fun headersMap(): Map<String, String> = linkedMapOf(
        "Api-Key" to "YOUR_API_KEY",
        "App-Version" to App_Version,
        "App-Market" to App_Market,
        "App-Referrer" to App_Referrer,
        "App-Platform" to App_Platform,
        "authorization" to (accountManager.getAccount()?.token ?: "")
    )

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val mHeaders = chain.request().newBuilder().apply {
            for ((key, value) in headersMap().entries) {
                // addHeader appends rather than replaces, so a name the request already carries
                // ends up with two values.
                addHeader(key, value)
            }
        }
        return chain.proceed(mHeaders.build())
    }

}
