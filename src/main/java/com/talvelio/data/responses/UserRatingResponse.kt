/*
 * A rating with its comment and topic URL as parsed by Gson; only comment is mutable.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class UserRatingResponse(
    @SerializedName("comment") var comment: String,
    @SerializedName("topic_url") val topicUrl : String,
    @SerializedName("rating") val rating : Float
)
