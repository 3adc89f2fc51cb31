/*
 * Declares one Cacheable-marked GET for collection/list, filtered by the category query string.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.source.remote.responses.CollectionResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.Cacheable
import retrofit2.http.GET
import retrofit2.http.Query

interface CollectionEndpoints {
    @Cacheable()
    @GET("collection/list")
    suspend fun collectionRequest(
        @Query("category") category: String
    ): CollectionResponse
}
