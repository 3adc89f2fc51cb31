/*
 * Declares paged searches over everything, over categories and over parts, each taking
 * next_page_key and count_per_page query values. Two of them are cache-marked.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.enums.SortByPartResourcesEnum
import com.talvelio.data.source.remote.customAnnotation.Cacheable
import com.talvelio.data.source.remote.responses.SearchAllResponse
import com.talvelio.data.source.remote.responses.SearchCategoriesResponse
import com.talvelio.data.source.remote.responses.SearchPartsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchEndpoints {
    @GET("searchAll")
    suspend fun searchAll(
        @Query("filter") filter: String,
        @Query("next_page_key") next_page_key: String,
        @Query("count_per_page") count_per_page: Int,
    ): SearchAllResponse

    /**
     * filter has a default but comes before required parameters, so a caller who skips it must
     * pass the rest by name.
     */
    @Cacheable
    @GET("searchCategories")
    suspend fun searchCategories(
        @Query("filter") filter: String = "",
        @Query("next_page_key") next_page_key: String,
        @Query("count_per_page") count_per_page: Int,
    ): SearchCategoriesResponse

    /**
     * sort_by defaults to the NEWEST entry's api_value, read at each call, and filter defaults to
     * empty; both are sent even when left at their defaults.
     */
    @Cacheable
    @GET("searchParts")
    suspend fun searchParts(
        @Query("tag") tag: String,
        @Query("category") category: String,
        @Query("sort_by") sort_by: String = SortByPartResourcesEnum.NEWEST.api_value,
        @Query("filter") filter: String = "",
        @Query("next_page_key") next_page_key: String,
        @Query("count_per_page") count_per_page: Int,
    ): SearchPartsResponse
}
