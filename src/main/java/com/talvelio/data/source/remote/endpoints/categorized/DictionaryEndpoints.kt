/*
 * Declares one GET whose JSON array reply is decoded into a list of DictionaryResponse.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.responses.DictionaryResponse
import retrofit2.http.GET

interface DictionaryEndpoints {
    @GET("dictionaryList")
    suspend fun dictionaryListRequest(): List<DictionaryResponse>
}
