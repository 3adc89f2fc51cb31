/*
 * Declares definition fetches: an IgnoreLog-marked GET for one full JSON file under resources, and
 * a GET that puts the Long wid into the path and returns a DefinitionEntity directly.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.entities.DefinitionEntity
import com.talvelio.data.source.remote.responses.DefinitionResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.IgnoreLog
import retrofit2.http.GET
import retrofit2.http.Path

interface DefinitionEndpoints {
    @IgnoreLog
    @GET("resources/definitions/all.json")
    suspend fun getAllDefinitions(): DefinitionResponse

    @GET("definition/{wid}")
    suspend fun getDefinitions(@Path("wid") wid: Long): DefinitionEntity
}
