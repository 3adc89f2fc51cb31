/*
 * Declares three onboarding POSTs that all parse an OnBoardingResponse; vocab and question each
 * send an OnBoardingRequest body.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.requests.OnBoardingRequest
import com.talvelio.data.responses.OnBoardingResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface OnBoardingEndpoints {
    /**
     * This POST has no body parameter, so Retrofit sends an empty request body.
     */
    @POST("onboarding/start")
    suspend fun startOnBoardingRequest(): OnBoardingResponse

    @POST("onboarding/vocab")
    suspend fun vocabOnBoardingRequest(@Body onBoardingRequest: OnBoardingRequest): OnBoardingResponse

    @POST("onboarding/question")
    suspend fun questionOnBoardingRequest(@Body onBoardingRequest: OnBoardingRequest): OnBoardingResponse
}
