/*
 * Declares Retrofit calls for word data, a multipart migration upload, a version check and
 * streamed pronunciation audio. Each suspend method returns the decoded body, so a non-2xx reply
 * is thrown as an HttpException instead of being returned.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.source.remote.responses.AuthResponse
import com.talvelio.data.responses.VersionCheckResponse
import com.talvelio.data.responses.WordResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.SpecificTimeout
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface AppEndpoints {

    @POST("words")
    suspend fun wordsRequest(
        @Query("version") version: Int
    ): WordResponse

    @POST("migration")
    @Multipart
    @SpecificTimeout(60, TimeUnit.SECONDS)
    suspend fun migrationRequest(
        @Part("fcm_token") fcmToken: String,
        @Part uploadedFile: MultipartBody.Part
    ): AuthResponse

    @GET("versionCheck")
    suspend fun versionCheckRequest(): VersionCheckResponse

    /**
     * For example, "p", "hello" and "uk" give resources/pronunciation/p/hello_uk.mp3, and each
     * value is URL-encoded first.
     */
    @GET("resources/pronunciation/{pronunciation}/{wordText}_{dialect}.mp3")
    @Streaming
    suspend fun resourcesPronunciationRequest(
        @Path("pronunciation") pronunciation: String,
        @Path("wordText") wordText: String,
        @Path("dialect") dialect: String
    ): ResponseBody

}
