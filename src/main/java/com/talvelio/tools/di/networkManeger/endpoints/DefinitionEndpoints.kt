/*
 * Declares Retrofit calls that fetch definitions either for a single word id or as one complete
 * JSON resource file.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.entities.DefinitionEntity
import com.talvelio.data.source.remote.responses.DefinitionResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.IgnoreLog
import retrofit2.http.GET
import retrofit2.http.Path

interface DefinitionEndpoints {

    /**
     * The Long id becomes the path segment, so 42 gives definition/42.
     */
    @GET("definition/{wid}")
    suspend fun getDefinitions(
        @Path("wid") wid: Long
    ): DefinitionEntity

    @GET("resources/definitions/all.json")
    @IgnoreLog
    suspend fun getAllDefinitions(): DefinitionResponse

}
