/*
 * Holds one rating value that Gson reads from the "rating" key.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class TotalRatingResponse(
    @SerializedName("rating") val rating : Float,
)
