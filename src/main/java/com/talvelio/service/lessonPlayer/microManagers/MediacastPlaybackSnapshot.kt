/*
 * Holds one playback update: position, listened time, new passes, XP, accuracy.
 */
package com.talvelio.service.lessonPlayer.microManagers

data class MediacastPlaybackSnapshot(
    val positionMillis: Long,
    val listenedMillis: Long,
    val newPasses: Int,
    val gainedXp: Int,
    val accuracy: Int
)
