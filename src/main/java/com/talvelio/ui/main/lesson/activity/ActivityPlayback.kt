/*
 * Holds an immutable snapshot of one item's playback state; every field is defaulted, so
 * ActivityPlayback() has no URL, is not playing and has not failed.
 */
package com.talvelio.ui.main.lesson.activity

data class ActivityPlayback(
    val url: String? = null,
    val isVideo: Boolean = false,
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val failed: Boolean = false,
    val progress: Float = 0f,
    val buffered: Float = 0f,
    val duration: Long = 0L,
    val aspectRatio: Float? = null,
    val firstFrameRendered: Boolean = false,
)
