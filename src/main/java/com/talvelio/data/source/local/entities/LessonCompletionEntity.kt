/*
 * One completion record per account and lesson. The sync flags default to false, and progress
 * defaults to 100 in Kotlin and in the column.
 */
package com.talvelio.data.source.local.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = ["accountId", "lessonId"])
data class LessonCompletionEntity(
    val accountId: String,
    val lessonId: Long,
    val date: String?,
    val isSynced: Boolean = false,
    val uploadStarted: Boolean = false,
    @ColumnInfo(defaultValue = "100") val progress: Int = 100,
)
