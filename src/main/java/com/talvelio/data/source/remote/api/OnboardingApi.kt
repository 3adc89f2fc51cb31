/*
 * Retrofit interface for the onboarding endpoints, where each call is a suspend function and the
 * caller passes the Authorization header value. Flow, status and recommendations are fetched with
 * GET, and recommendations also take an onboarding_slug query parameter. Vocab requests and
 * answers are POSTed as JSON bodies.
 */
package com.talvelio.data.source.remote.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface OnboardingApi {
    @GET("onboarding")
    suspend fun onboardingFlow(@Header("Authorization") token: String): OnboardingFlow

    @GET("onboarding/classic/status")
    suspend fun onboardingStatus(@Header("Authorization") token: String): OnboardingStatus

    @POST("onboarding/vocab")
    suspend fun onboardingVocab(
        @Header("Authorization") token: String,
        @Body request: OnboardingVocabRequest
    ): OnboardingVocabResponse

    @GET("onboarding/classic/recommendations")
    suspend fun onboardingRecommendations(
        @Header("Authorization") token: String,
        @Query("onboarding_slug") onboardingSlug: String
    ): OnboardingRecommendations

    /**
     * This call returns Unit, so no response body is parsed, and a non-2xx status throws an
     * HttpException.
     */
    @POST("onboarding/sendAnswer")
    suspend fun sendOnboardingAnswer(
        @Header("Authorization") token: String,
        @Body request: OnboardingAnswer
    )
}
