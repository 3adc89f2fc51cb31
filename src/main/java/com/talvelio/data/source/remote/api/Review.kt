/*
 * Server review, with replies nested as further Review objects.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable; createdAt stays a raw JsonPrimitive, so numeric or string values both
 * parse.
 */
data class Review(
    val id: Long?,
    val username: String?,
    val name: String?,
    @SerializedName("profile_pic") val profilePic: String?,
    val rate: Float?,
    val comment: String?,
    @SerializedName("comment_link") val commentLink: String?,
    @SerializedName("created_at") val createdAt: JsonPrimitive?,
    val replies: List<Review>?,
)
