/*
 * Saved playback position, listening time, pass count and accuracy for a mediacast.
 */
package com.talvelio.data.repository

data class MediacastResume(
    val positionMillis: Long = 0,
    val listenMillis: Long = 0,
    val passedTimes: Int = 0,
    val accuracy: Int = 0,
)
