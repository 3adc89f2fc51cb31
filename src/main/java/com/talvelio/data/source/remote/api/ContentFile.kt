/*
 * Holds a file's url, MIME type and size, any of which may be absent.
 */
package com.talvelio.data.source.remote.api

data class ContentFile(
    val url: String?,
    val mime: String?,
    val size: Double?
)
