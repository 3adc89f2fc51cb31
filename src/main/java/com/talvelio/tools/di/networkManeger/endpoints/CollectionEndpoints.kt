/*
 * Declares one Retrofit GET that lists collections for a category passed as a query parameter.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.source.remote.responses.CollectionResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.Cacheable
import retrofit2.http.GET
import retrofit2.http.Query

interface CollectionEndpoints {

    @GET("collection/list")
    @Cacheable
    suspend fun collectionRequest(
        @Query("category") category: String
    ): CollectionResponse

}
