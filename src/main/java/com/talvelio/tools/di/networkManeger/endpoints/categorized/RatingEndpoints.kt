/*
 * Declares three rating POSTs that all send a RatingRequest body; the two getters parse typed
 * responses, while setUserRating returns the raw ResponseBody, which the caller must close.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.requests.RatingRequest
import com.talvelio.data.responses.TotalRatingResponse
import com.talvelio.data.responses.UserRatingResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface RatingEndpoints {
    @POST("getUserRating")
    suspend fun getUserRating(@Body ratingRequest: RatingRequest): UserRatingResponse

    @POST("setUserRating")
    suspend fun setUserRating(@Body ratingRequest: RatingRequest): ResponseBody

    @POST("getTotalRating")
    suspend fun getTotalRating(@Body ratingRequest: RatingRequest): TotalRatingResponse
}
