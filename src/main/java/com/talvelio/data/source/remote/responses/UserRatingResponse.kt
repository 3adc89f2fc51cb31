/*
 * Maps a JSON rating with a comment, topic URL and score; only comment is mutable.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class UserRatingResponse(
    @SerializedName("comment")
    var comment: String,
    @SerializedName("topic_url")
    val topicUrl: String,
    @SerializedName("rating")
    val rating: Float,
)
