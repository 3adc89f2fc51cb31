/*
 * Declares a bulk GET of a static all.json resource and a GET for one item whose path carries wid.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.local.entities.DefinitionEntity
import com.talvelio.data.source.remote.customAnnotation.IgnoreLog
import com.talvelio.data.source.remote.responses.DefinitionResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface DefinitionEndpoints {
    @IgnoreLog
    @GET("resources/definitions/all.json")
    suspend fun getAllDefinitions(): DefinitionResponse

    /**
     * Decodes straight into the local DefinitionEntity type, so its fields must match the JSON
     * reply.
     */
    @GET("definition/{wid}")
    suspend fun getDefinitions(
        @Path("wid") wid: Long,
    ): DefinitionEntity
}
