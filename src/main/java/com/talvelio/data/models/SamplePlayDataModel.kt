/*
 * Carries one sample's file path, playback start and end positions, and progress.
 */
package com.talvelio.data.models

data class SamplePlayDataModel(
    val rowId: Long,
    val filePath: String = "",
    val startPosition: Long, val endPosition: Long, val currentProgress: Int = 0, val isLessonSample: Boolean
)
