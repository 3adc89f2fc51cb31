/*
 * Retrofit calls for reading paged course reviews and submitting one review.
 */
package com.talvelio.data.source.remote.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ReviewApi {

    /**
     * The fixed type=course query stays in the URL, and Retrofit appends type_id, page and
     * page_size after it.
     */
    @GET("reviews?type=course")
    suspend fun courseReviews(
        @Header("Authorization") token: String,
        @Query("type_id") courseId: Long,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
    ): ReviewsResponse

    @POST("review/submit")
    suspend fun submitReview(
        @Header("Authorization") token: String,
        @Body request: ReviewSubmitRequest,
    ): Review
}
