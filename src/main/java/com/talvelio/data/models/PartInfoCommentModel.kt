/*
 * One comment with rating, timestamp and thumbnail; replies reuse this type, so comments can nest
 * to any depth.
 */
package com.talvelio.data.models

data class PartInfoCommentModel(
    val userName: String,
    val rating: Float,
    val comment: String,
    val createdAt: Long,
    val thumbnail: String,
    val replies: List<PartInfoCommentModel>? = null,
    val reviewId: Long? = null,
)
