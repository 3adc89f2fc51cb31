/*
 * Gson model of a reviews reply: the overall rating, the current student's own review, one page of
 * reviews and paging data.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ReviewsResponse(
    @SerializedName("total_rating") val totalRating: ReviewTotal?,
    @SerializedName("current_student_rating") val currentStudentRating: Review?,
    val ratings: List<Review>?,
    val pagination: ReviewPagination?
)
