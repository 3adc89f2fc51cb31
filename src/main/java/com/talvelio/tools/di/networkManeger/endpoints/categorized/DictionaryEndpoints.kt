/*
 * Declares one parameterless GET for dictionaryList whose body is parsed as a list of
 * DictionaryResponse.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.source.remote.responses.DictionaryResponse
import retrofit2.http.GET

interface DictionaryEndpoints {
    @GET("dictionaryList")
    suspend fun dictionaryListRequest(): List<DictionaryResponse>
}
