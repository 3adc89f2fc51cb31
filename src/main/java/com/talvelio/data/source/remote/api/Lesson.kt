/*
 * Holds one lesson as parsed from JSON by Gson, whose SerializedName annotations map the
 * snake_case keys onto camelCase properties; nearly every field is nullable, so missing keys leave
 * nulls.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * The last three properties default to null, so Kotlin callers may omit them when constructing a
 * lesson.
 */
data class Lesson(
    val id: Long,
    val title: String?,
    val description: String?,
    @SerializedName("course_id") val courseId: Long?,
    @SerializedName("session_ids") val sessionIds: List<Long>?,
    @SerializedName("opener_exam") val openerExam: Long?,
    @SerializedName("thumbnail_square") val thumbnailSquare: String?,
    @SerializedName("thumbnail_wide") val thumbnailWide: String?,
    val thumbnail: String?,
    @SerializedName("tip_id") val tipId: Long? = null,
    @SerializedName("is_free") val isFree: Boolean? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
)
