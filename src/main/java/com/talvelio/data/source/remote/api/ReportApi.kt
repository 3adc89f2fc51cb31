/*
 * Retrofit interface that posts a multipart report built from caller-supplied parts.
 */
package com.talvelio.data.source.remote.api

import okhttp3.RequestBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

interface ReportApi {

    /**
     * Each map key names one part; the Unit return discards the response body.
     */
    @Multipart
    @POST("report")
    suspend fun reportContent(
        @Header("Authorization") token: String,
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
    )
}
