/*
 * Glide model that fetches from the full url with no extra headers but uses the simple url as its
 * cache key, so different full urls for the same simple url share one cache entry.
 */
package com.talvelio.tools.utils.glide

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.talvelio.tools.utils.log.ZLog

internal const val SUB_DOMAIN_RESOURCE_SAMPLE = "examples"
internal const val SUB_DOMAIN_RESOURCE_CONTENT = "contents"

class GlideUrlCompatible(
    private val simpleUrl: String,
    fullUrl: String
) :
    GlideUrl(fullUrl, LazyHeaders.Builder().build()) {

    // Cache by the simple url rather than the full one
    override fun getCacheKey(): String {
        ZLog.i("getCacheKey=> $simpleUrl", tag = "ffsdn")
        return simpleUrl
    }

}
