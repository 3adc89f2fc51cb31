/*
 * One topic parsed by Gson, with snake_case JSON keys mapped onto camelCase fields.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

/**
 * isNone has no SerializedName, so Gson matches it by its field name.
 */
data class TopicItem(
    @SerializedName("topic_title") val topicTitle: String,
    @SerializedName("topic_url") val topicUrl: String,
    @SerializedName("posts_count") val postsCount: Int,
    @SerializedName("last_posted_at") val lastPostedAt: Long,
    @SerializedName("avatar_url") val avatarUrl: String,
    val isNone: Boolean = false
)
