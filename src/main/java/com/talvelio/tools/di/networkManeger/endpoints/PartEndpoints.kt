/*
 * Declares two Retrofit GETs on the same part path that differ only in their query flags.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.responses.PartsListResponseItem
import retrofit2.http.GET
import retrofit2.http.Query

interface PartEndpoints {

    @GET("part")
    suspend fun partsListRequest(
        @Query("pid") pid: String,
        @Query("checksum") checksum: String = "",
        @Query("from_root") fromRoot: Boolean = false
    ): List<PartsListResponseItem>

    @GET("part")
    suspend fun getPartWithoutChildren(
        @Query("pid") pid: String,
        @Query("skip_children") skip_children: Boolean = true
    ): List<PartsListResponseItem>

}
