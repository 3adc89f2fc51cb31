/*
 * Declares app-level calls: a multipart migration upload, a streamed pronunciation audio download,
 * a version check and a words fetch. Each is a suspend Retrofit method, and the custom markers
 * attach per-call settings such as a longer timeout.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.customAnnotation.IgnoreLog
import com.talvelio.data.source.remote.customAnnotation.SpecificTimeout
import com.talvelio.data.source.remote.responses.AuthResponse
import com.talvelio.data.source.remote.responses.VersionCheckResponse
import com.talvelio.data.source.remote.responses.WordResponse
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
    /**
     * Sends fcm_token as a named part and uploadedFile as a prebuilt MultipartBody.Part, which is
     * why its annotation gives no name; the marker asks for 60 seconds.
     */
    @SpecificTimeout(60, unit = TimeUnit.SECONDS)
    @Multipart
    @POST("migration")
    suspend fun migrationRequest(
        @Part("fcm_token") fcmToken: String,
        @Part uploadedFile: MultipartBody.Part,
    ): AuthResponse

    /**
     * The three path values are URL-encoded into one URL, with an underscore joining the last two,
     * so us, hello and uk give resources/pronunciation/us/hello_uk.mp3; Streaming leaves the body
     * unbuffered, so the caller must read and close it.
     */
    @Streaming
    @GET("resources/pronunciation/{pronunciation}/{wordText}_{dialect}.mp3")
    suspend fun resourcesPronunciationRequest(
        @Path("pronunciation") pronunciation: String,
        @Path("wordText") wordText: String,
        @Path("dialect") dialect: String,
    ): ResponseBody

    @GET("versionCheck")
    suspend fun versionCheckRequest(): VersionCheckResponse

    /**
     * A POST with no body: version travels only in the query string.
     */
    @IgnoreLog
    @POST("words")
    suspend fun wordsRequest(
        @Query("version") version: Int,
    ): WordResponse
}
