/*
 * Declares one Cacheable-marked GET to examples that sends wid as a query value and parses a
 * SampleResponse.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.responses.SampleResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.Cacheable
import retrofit2.http.GET
import retrofit2.http.Query

interface SamplesEndpoints {
    @Cacheable
    @GET("examples")
    suspend fun getSamples(@Query("wid") wid: Long): SampleResponse
}
