/*
 * Declares one Retrofit GET whose reply is decoded as a list of DictionaryResponse items.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.source.remote.responses.DictionaryResponse
import retrofit2.http.GET

interface DictionaryEndpoints {
    @GET("dictionaryList")
    suspend fun dictionaryListRequest(): List<DictionaryResponse>
}
