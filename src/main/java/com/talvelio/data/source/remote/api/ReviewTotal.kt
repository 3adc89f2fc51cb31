/*
 * Aggregate rating figures; both are nullable, so either may be missing.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ReviewTotal(
    @SerializedName("average_rating") val averageRating: Float?,
    @SerializedName("rating_count") val ratingCount: Long?,
)
