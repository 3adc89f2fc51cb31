/*
 * Retrofit service that posts audio to the speech-to-text endpoint.
 */
package com.talvelio.data.source.remote.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface SpeechApi {

    /**
     * The Authorization value is sent exactly as passed, and the language travels as a separate
     * multipart part.
     */
    @Multipart
    @POST("ai/speech-to-text")
    suspend fun transcribe(
        @Header("Authorization") token: String,
        @Part audio: MultipartBody.Part,
        @Part("language") language: RequestBody
    ): SpeechResponse
}
