package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName

/**
 * Sends a rating and comment for pid; rating defaults to 0 and comment to empty.
 */
data class RatingRequest(
    @field:SerializedName("rating")
    var rating: Float = 0.0f,
    @field:SerializedName("comment")
    var comment: String = "",
    @field:SerializedName("pid")
    val pid: Long
) {
}
