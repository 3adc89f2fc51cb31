/*
 * Holds a word with its audio string and id, each of which may be null.
 */
package com.talvelio.data.source.remote.api

data class ActivityPronunciation(
    val id: Long?,
    val word: String?,
    val audio: String?
)
