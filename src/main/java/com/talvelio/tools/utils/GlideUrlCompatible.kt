/*
 * Glide URL that downloads from the content path under the base URL current at construction, but
 * uses only the relative path as its cache key, so cache hits ignore the host.
 */
package com.talvelio.tools.utils

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.talvelio.tools.di.networkManeger.interceptor.DomainInterceptor
import com.talvelio.tools.utils.log.ZLog

class GlideUrlCompatible(private val simpleUrl: String) : GlideUrl(
    DomainInterceptor.getCurrentBaseUrl() + "resources/contents/$simpleUrl",
    LazyHeaders.Builder().build()
) {
    override fun getCacheKey(): String {
        ZLog.i("getCacheKey=> $simpleUrl", tag = "ffsdn")
        return simpleUrl
    }
}
