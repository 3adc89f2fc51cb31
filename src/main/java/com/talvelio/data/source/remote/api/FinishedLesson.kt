/*
 * Gson model of a finished lesson; progress defaults to 100 when it is constructed without a
 * value.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class FinishedLesson(
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("finish_date") val finishDate: String?,
    @SerializedName("progress") val progress: Int = 100
)
