/*
 * Describes one comment with username, rating, text, creation time and thumbnail; replies nest the
 * same type and may be null.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

class PartCommentItemResponse(
    @SerializedName("username")
    val userName: String,
    @SerializedName("rating")
    val rating: Float,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("thumbnail_url")
    val thumbnail: String,
    @SerializedName("replies")
    val replies: List<PartCommentItemResponse>? = null
)
