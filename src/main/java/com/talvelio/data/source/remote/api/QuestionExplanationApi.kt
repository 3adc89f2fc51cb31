/*
 * Retrofit service posting an explanation request; the response body is returned unparsed.
 */
package com.talvelio.data.source.remote.api

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface QuestionExplanationApi {

    /**
     * The token is sent verbatim as the Authorization header.
     */
    @POST("ai/response-evaluator")
    suspend fun explainQuestion(
        @Header("Authorization") token: String,
        @Body request: QuestionExplanationRequest
    ): ResponseBody
}
