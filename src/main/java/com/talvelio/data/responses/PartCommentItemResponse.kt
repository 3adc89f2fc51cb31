/*
 * A comment on a part, mapped by Gson: author name, float rating, text, creation time and
 * thumbnail.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so equality is by identity.
 */
class PartCommentItemResponse(
    @SerializedName(value = "username")
    val userName: String,
    @SerializedName(value = "rating")
    val rating: Float,
    @SerializedName(value = "comment")
    val comment: String,
    @SerializedName(value = "created_at")
    val createdAt: Long,
    @SerializedName(value = "thumbnail_url")
    val thumbnail: String
)
