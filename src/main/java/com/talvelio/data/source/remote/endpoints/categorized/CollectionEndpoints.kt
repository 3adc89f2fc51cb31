/*
 * Declares one cache-marked GET that lists collections for the category passed as a query
 * parameter.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.customAnnotation.Cacheable
import com.talvelio.data.source.remote.responses.CollectionResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface CollectionEndpoints {
    @Cacheable
    @GET("collection/list")
    suspend fun collectionRequest(
        @Query("category") category: String,
    ): CollectionResponse
}
