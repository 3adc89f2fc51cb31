/*
 * Declares one cache-marked GET with no parameters that fetches the explore response.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.customAnnotation.Cacheable
import com.talvelio.data.source.remote.responses.ExploreResponse
import retrofit2.http.GET

interface ExploreEndpoints {
    @Cacheable
    @GET("explore")
    suspend fun explore(): ExploreResponse
}
