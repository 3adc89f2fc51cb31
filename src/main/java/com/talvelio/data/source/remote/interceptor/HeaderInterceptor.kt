/*
 * Adds fixed app-identifying headers and the signed-in account's token to every outgoing request.
 */
package com.talvelio.data.source.remote.interceptor

import com.talvelio.usecase.accountManager.AccountManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import javax.inject.Inject

class HeaderInterceptor @Inject constructor(
    val accountManager: AccountManager,
) : Interceptor {
    /**
     * The map is rebuilt on every request, so a token change takes effect on the next call.
     */
    fun headersMap(): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        headers["Api-Key"] = "API_KEY_PLACEHOLDER"
        headers["App-Version"] = App_Version
        headers["App-Market"] = App_Market
        headers["App-Referrer"] = App_Referrer
        headers["App-Platform"] = App_Platform

        val token = accountManager.getAccount()?.token
        // With no account or no token, an empty authorization header is still sent.
        headers["authorization"] = token ?: ""

        return headers
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val headersMap = headersMap()
        for ((key, value) in headersMap) {
            // addHeader appends, so a header the request already has is sent twice rather than
            // replaced.
            builder.addHeader(key, value)
        }
        return chain.proceed(builder.build())
    }

    companion object {
        private const val userAgent =
            "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:60.0) Gecko/20100101 Firefox/60.0"
        const val Accept_Encoding: String = "gzip"

        const val App_Version = "8.14.2"
        const val App_Market = "myket"
        const val App_Referrer = "main"
        const val App_Platform = "android"
    }
}
