/*
 * Declares the Retrofit onboarding POSTs. The start call sends no body, while the vocab and
 * question calls each send an OnBoardingRequest, and all three decode an OnBoardingResponse.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.requests.OnBoardingRequest
import com.talvelio.data.responses.OnBoardingResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface OnBoardingEndpoints {

    @POST("onboarding/start")
    suspend fun startOnBoardingRequest(): OnBoardingResponse

    @POST("onboarding/vocab")
    suspend fun vocabOnBoardingRequest(
        @Body onBoardingRequest: OnBoardingRequest
    ): OnBoardingResponse

    @POST("onboarding/question")
    suspend fun questionOnBoardingRequest(
        @Body onBoardingRequest: OnBoardingRequest
    ): OnBoardingResponse

}
