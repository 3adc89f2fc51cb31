/*
 * Reads SpecificTimeout from the Retrofit method and applies its duration to the read, connect and
 * write timeouts for that call only, overriding the client's 5 s and 20 s defaults.
 */
package com.talvelio.data.source.remote.interceptor

import com.talvelio.data.source.remote.customAnnotation.SpecificTimeout
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException
import javax.inject.Inject

class TimeoutInterceptor @Inject constructor() : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val tag = request.tag(Invocation::class.java)
        // When there is no tag or no annotation, the client-wide timeouts stay in effect.
        tag?.method()?.getAnnotation(SpecificTimeout::class.java)?.let { timeout ->
            return chain
                .withReadTimeout(timeout.duration, timeout.unit)
                .withConnectTimeout(timeout.duration, timeout.unit)
                .withWriteTimeout(timeout.duration, timeout.unit)
                .proceed(request)
        }
        return chain.proceed(request)
    }
}
