/*
 * Declares the onboarding steps as POSTs that return OnBoardingResponse; question and vocab send
 * the same OnBoardingRequest type to different paths.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.requests.OnBoardingRequest
import com.talvelio.data.source.remote.responses.OnBoardingResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface OnBoardingEndpoints {
    @POST("onboarding/question")
    suspend fun questionOnBoardingRequest(
        @Body onBoardingRequest: OnBoardingRequest,
    ): OnBoardingResponse

    /**
     * A POST without a body, so the path is the only thing sent.
     */
    @POST("onboarding/start")
    suspend fun startOnBoardingRequest(): OnBoardingResponse

    @POST("onboarding/vocab")
    suspend fun vocabOnBoardingRequest(
        @Body onBoardingRequest: OnBoardingRequest,
    ): OnBoardingResponse
}
