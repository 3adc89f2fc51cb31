/*
 * Retrofit contract for posting study progress to the sync endpoint and receiving the server's
 * reply.
 */
package com.talvelio.data.source.remote.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The token string goes into the Authorization header exactly as passed, with no prefix added.
 */
interface SyncApi {
    // POST /sync
    @POST("sync")
    suspend fun syncStudyProgress(
        @Header("Authorization") token: String,
        @Body request: StudySyncRequest
    ) : StudySyncResponse
}
