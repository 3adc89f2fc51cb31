package com.talvelio.data.source.local.entities

/**
 * Groups a video's id, path and size; size is text, not a number.
 */
data class VideoContentEntity(
    val id: Long,
    val size: String,
    val path: String
)
