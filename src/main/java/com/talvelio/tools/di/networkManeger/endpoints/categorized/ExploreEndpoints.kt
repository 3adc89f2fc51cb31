/*
 * Declares one parameterless GET for explore, marked Cacheable for code that reads that
 * annotation.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.source.remote.responses.ExploreResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.Cacheable
import retrofit2.http.GET

interface ExploreEndpoints {
    @Cacheable()
    @GET("explore")
    suspend fun explore(): ExploreResponse
}
