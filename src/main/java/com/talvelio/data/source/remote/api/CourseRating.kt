/*
 * Holds the average rating and the rating count of a course, nested inside a Course payload.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class CourseRating(
    @SerializedName("average_rating")
    val average: Double?,
    @SerializedName("rating_count")
    val count: Long? = null,
)
