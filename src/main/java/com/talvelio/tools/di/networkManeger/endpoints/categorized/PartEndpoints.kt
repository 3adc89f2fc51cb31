/*
 * Declares two GETs on the same part path that differ only in their query flags, and a paged
 * ratings fetch for a pid.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.responses.PartCommentResponse
import com.talvelio.data.responses.PartsListResponseItem
import retrofit2.http.GET
import retrofit2.http.Query

interface PartEndpoints {
    /**
     * Defaults still reach the wire: with only pid X given, the URL becomes
     * part?pid=X&checksum=&from_root=false.
     */
    @GET("part")
    suspend fun partsListRequest(
        @Query("pid") pid: String,
        @Query("checksum") checksum: String = "",
        @Query("from_root") fromRoot: Boolean = false
    ): List<PartsListResponseItem>

    /**
     * skip_children defaults to true, so a plain call requests part?pid=X&skip_children=true.
     */
    @GET("part")
    suspend fun getPartWithoutChildren(
        @Query("pid") pid: String,
        @Query("skip_children") skip_children: Boolean = true
    ): List<PartsListResponseItem>

    /**
     * Paged by next_page_key plus count_per_page.
     */
    @GET("getRatings")
    suspend fun getPartRatings(
        @Query("pid") pid: String,
        @Query("next_page_key") nextPageKey: String,
        @Query("count_per_page") countPerPage: Int
    ): PartCommentResponse
}
