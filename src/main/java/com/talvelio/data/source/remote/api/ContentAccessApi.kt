/*
 * Two authorized POST calls, content access lookup and energy consumption, that both return
 * ContentAccessResponse with owned and catalog items.
 */
package com.talvelio.data.source.remote.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ContentAccessApi {

    @POST("content")
    suspend fun contentAccess(
        @Header("Authorization") token: String,
        @Body request: ContentAccessRequest,
    ): ContentAccessResponse

    @POST("energy")
    suspend fun consumeEnergy(
        @Header("Authorization") token: String,
        @Body request: EnergyRequest,
    ): ContentAccessResponse
}
