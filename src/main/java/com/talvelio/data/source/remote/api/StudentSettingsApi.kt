/*
 * Retrofit interface with one suspending POST to student/setting; the token is sent unchanged as
 * the Authorization header.
 */
package com.talvelio.data.source.remote.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface StudentSettingsApi {
    @POST("student/setting")
    suspend fun studentSettings(
        @Header("Authorization") token: String,
        @Body request: StudentSettingsRequest
    ): StudentSettingsResponse
}
