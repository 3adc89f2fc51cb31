/*
 * Declares part calls: paged ratings, three GETs on the part path with different query sets, and a
 * report POST whose reply is ignored.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.requests.ReportRequest
import com.talvelio.data.source.remote.responses.PartCommentResponse
import com.talvelio.data.source.remote.responses.PartsListResponseItem
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PartEndpoints {
    /**
     * pid, nextPageKey and countPerPage are all required, so every page request sends all three
     * query keys.
     */
    @GET("getRatings")
    suspend fun getPartRatings(
        @Query("pid") pid: String,
        @Query("next_page_key") nextPageKey: String,
        @Query("count_per_page") countPerPage: Int,
    ): PartCommentResponse

    /**
     * Kotlin fills in omitted defaults before the call reaches the Retrofit proxy, so
     * skip_children=true is still sent when the caller leaves it out.
     */
    @GET("part")
    suspend fun getPartListsRequest(
        @Query("pid") pid: String,
        @Query("skip_children") skip_children: Boolean = true,
    ): List<PartsListResponseItem>

    /**
     * Uses the same path as the overload above and adds include_parents, which defaults to false.
     */
    @GET("part")
    suspend fun getPartListsRequest(
        @Query("pid") pid: String,
        @Query("skip_children") skip_children: Boolean = true,
        @Query("include_parents") includeParents: Boolean = false,
    ): List<PartsListResponseItem>

    /**
     * checksum defaults to empty and from_root to false; both are still sent, because Retrofit
     * omits only null query values.
     */
    @GET("part")
    suspend fun partsListRequest(
        @Query("pid") pid: String,
        @Query("checksum") checksum: String = "",
        @Query("from_root") fromRoot: Boolean = false,
    ): List<PartsListResponseItem>

    @POST("reportPart")
    suspend fun postReportPart(@Body reportRequest: ReportRequest)
}
