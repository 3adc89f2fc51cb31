/*
 * Declares three Retrofit POSTs that all take a RatingRequest: one sets a rating, and the other
 * two read back a user rating or a total rating.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.requests.RatingRequest
import com.talvelio.data.responses.TotalRatingResponse
import com.talvelio.data.responses.UserRatingResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface RatingEndpoints {

    /**
     * The reply comes back as a raw ResponseBody, so the caller must close it.
     */
    @POST("setUserRating")
    suspend fun setUserRating(
        @Body ratingRequest: RatingRequest
    ): ResponseBody

    @POST("getUserRating")
    suspend fun getUserRating(
        @Body ratingRequest: RatingRequest
    ): UserRatingResponse

    @POST("getTotalRating")
    suspend fun getTotalRating(
        @Body ratingRequest: RatingRequest
    ): TotalRatingResponse
}
