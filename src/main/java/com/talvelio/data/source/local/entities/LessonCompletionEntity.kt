package com.talvelio.data.source.local.entities

/**
 * By default progress is 100 and the entry is neither synced nor uploading.
 */
data class LessonCompletionEntity(
    val accountId: String,
    val lessonId: Long,
    val date: String?,
    val isSynced: Boolean = false,
    val uploadStarted: Boolean = false,
    val progress: Int = 100,
)
