/*
 * Declares one cache-marked GET that fetches samples for the value passed as the wid query
 * parameter.
 */
package com.talvelio.data.source.remote.endpoints

import com.talvelio.data.source.remote.customAnnotation.Cacheable
import com.talvelio.data.source.remote.responses.SampleResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SamplesEndpoints {
    @Cacheable
    @GET("examples")
    suspend fun getSamples(@Query("wid") wid: Long): SampleResponse
}
