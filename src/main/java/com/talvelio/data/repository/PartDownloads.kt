/*
 * Holds lesson files, activity ids, an unsaved count and a plan flag, all defaulting to empty,
 * zero or false.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.LessonFileModel

data class PartDownloads(
    val files: List<LessonFileModel> = emptyList(),
    val activityIds: List<Long> = emptyList(),
    val unsavedActivities: Int = 0,
    val requiresPlan: Boolean = false
)
