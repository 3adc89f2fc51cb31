/*
 * Checks each request that carries a non-blank Authorization header against AccountSession: the
 * request is sent only if that token is still the current session, and a 401 reply makes
 * AccountSession reject that token. Requests without the header, or with a blank one, pass through
 * unchanged.
 */
package com.talvelio.data.source.remote.interceptor

import com.talvelio.data.repository.AccountSession
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AcademySessionInterceptor(
    private val accountSession: AccountSession,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val bearerToken = request.header("Authorization")?.takeIf { it.isNotBlank() }
            ?: return chain.proceed(request)

        // Throwing an IOException fails the call before it reaches the network.
        if (!accountSession.isCurrentSession(bearerToken)) {
            throw IOException("Sign in to continue")
        }

        val response = chain.proceed(request)
        if (response.code == 401) {
            accountSession.rejectSession(bearerToken)
        }
        return response
    }
}
