/*
 * Declares Retrofit requests for app-level tasks: fetching words for a version, uploading a
 * migration file with a push token, streaming a pronunciation mp3, and checking the app version.
 * wordsRequest carries the IgnoreLog marker and migrationRequest the SpecificTimeout marker, for
 * other code to read.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.source.remote.responses.AuthResponse
import com.talvelio.data.responses.VersionCheckResponse
import com.talvelio.data.responses.WordResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.IgnoreLog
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
    @IgnoreLog
    @POST("words")
    suspend fun wordsRequest(
        @Query("version") version: Int
    ): WordResponse

    /**
     * In this multipart body fcm_token is a named part, while uploadedFile supplies its own part
     * headers, so it takes no name here.
     */
    @SpecificTimeout(duration = 60, unit = TimeUnit.SECONDS)
    @Multipart
    @POST("migration")
    suspend fun migrationRequest(
        @Part("fcm_token") fcmToken: String,
        @Part uploadedFile: MultipartBody.Part,
    ): AuthResponse

    @Streaming
    @GET("resources/pronunciation/{pronunciation}/{wordText}_{dialect}.mp3")
    suspend fun resourcesPronunciationRequest(
        @Path("pronunciation") pronunciation: String,
        @Path("wordText") wordText: String,
        @Path("dialect") dialect: String,
    ): ResponseBody

    @GET("versionCheck")
    suspend fun versionCheckRequest(): VersionCheckResponse

}
