/*
 * Rating body for the item given by pid. The rating and comment can be set after the object is
 * built.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName

data class RatingRequest(
    @SerializedName("rating")
    var rating: Float = 0F,
    @SerializedName("comment")
    var comment: String = "",
    @SerializedName("pid")
    val pid:Long
)
