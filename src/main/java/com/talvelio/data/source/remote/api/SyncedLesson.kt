/*
 * Holds a lesson's progress value and an optional finish date as a string, keyed by lesson_id.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class SyncedLesson(
    @SerializedName("lesson_id")
    val lessonId: Long,

    @SerializedName("progress")
    val progress: Int,

    @SerializedName("finish_date")
    val finishDate: String? = null
)
