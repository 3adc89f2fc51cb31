/*
 * Declares three rating calls, all POSTs that send the same RatingRequest body to different paths.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.requests.RatingRequest
import com.talvelio.data.source.remote.responses.TotalRatingResponse
import com.talvelio.data.source.remote.responses.UserRatingResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface RatingEndpoints {
    @POST("getTotalRating")
    suspend fun getTotalRating(
        @Body ratingRequest: RatingRequest,
    ): TotalRatingResponse

    @POST("getUserRating")
    suspend fun getUserRating(
        @Body ratingRequest: RatingRequest,
    ): UserRatingResponse

    /**
     * Returns the raw ResponseBody without decoding it, so the caller must read or close it.
     */
    @POST("setUserRating")
    suspend fun setUserRating(
        @Body ratingRequest: RatingRequest,
    ): ResponseBody
}
