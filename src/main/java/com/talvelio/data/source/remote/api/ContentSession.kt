/*
 * Models a session record read from JSON by Gson, where each SerializedName maps a snake_case key
 * onto a camelCase property. Every property except id is nullable, so a key missing from the
 * payload leaves that property null. The session can point to a course, lesson, mediacast, story,
 * tip, AI chat and a list of question ids.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ContentSession(
    val id: Long,
    val title: String?,
    val type: String?,
    @SerializedName("is_free") val isFree: Boolean?,
    @SerializedName("course_id") val courseId: Long?,
    @SerializedName("lesson_id") val lessonId: Long?,
    @SerializedName("mediacast_id") val mediacastId: Long?,
    val description: String? = null,
    val thumbnail: String? = null,
    @SerializedName("thumbnail_square") val thumbnailSquare: String? = null,
    @SerializedName("thumbnail_wide") val thumbnailWide: String? = null,
    @SerializedName("question_ids") val questionIds: List<Long>? = null,
    @SerializedName("story_id") val storyId: Long? = null,
    @SerializedName("tip_id") val tipId: Long? = null,
    @SerializedName("ai_chat_id") val aiChatId: Long? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
)
