package com.talvelio.usecase

import com.talvelio.tools.utils.glide.GlideUrlCompatible
import javax.inject.Inject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class MediaUrls @Inject constructor() {

    companion object {
        /** The system property [BASE_URL_PROPERTY] points relative media paths at another media host. */
        const val BASE_URL_PROPERTY = "talvelio.media.baseUrl"
    }

    fun glideUrl(value: String): GlideUrlCompatible =
        GlideUrlCompatible(simpleUrl = value, fullUrl = resolve(value))

    /**
     * Returns null for blank input or an unresolvable path.
     */
    fun glideUrlOrNull(value: String): GlideUrlCompatible? =
        resolve(value)
            .takeIf { it.isNotEmpty() }
            ?.let { resolved -> GlideUrlCompatible(simpleUrl = value, fullUrl = resolved) }

    // absolute urls are kept, relative paths are resolved against the media host
    fun resolve(value: String): String {
        // Whitespace-only input counts as blank and yields "".
        if (value.isBlank()) return ""
        // Only http and https URLs parse here. They are returned in HttpUrl's normalized form.
        value.toHttpUrlOrNull()?.let { return it.toString() }
        return (System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: "https://media.example/").toHttpUrl()
            .resolve(value)
            ?.toString()
            .orEmpty()
    }
}
