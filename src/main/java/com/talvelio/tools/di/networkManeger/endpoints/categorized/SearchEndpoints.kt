/*
 * Declares three paged search GETs, each taking next_page_key and count_per_page, which select the
 * page and its size. searchCategories and searchParts are marked Cacheable while searchAll is not,
 * and all three send every parameter as a query value, defaults included.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.enums.SortByPartResourcesEnum
import com.talvelio.data.responses.SearchAllResponse
import com.talvelio.data.responses.SearchCategoriesResponse
import com.talvelio.data.responses.SearchPartsResponse
import com.talvelio.tools.di.networkManeger.customAnnotation.Cacheable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * searchParts defaults sort_by to SortByPartResourcesEnum.NEWEST.api_value and filter to an empty
 * string, and both are still sent as query parameters.
 */
interface SearchEndpoints {
    /**
     * Search in categories and parts
     */
    @GET("searchAll")
    suspend fun searchAll(
        @Query("filter") filter: String,
        @Query("next_page_key") next_page_key: String,
        @Query("count_per_page") count_per_page: Int
    ): SearchAllResponse

    /**
     * filter defaults to empty but comes before required parameters, so callers that omit it must
     * name the rest. For example, searchCategories(next_page_key = "", count_per_page = 20) sends
     * filter=&next_page_key=&count_per_page=20.
     */
    @Cacheable()
    @GET("searchCategories")
    suspend fun searchCategories(
        @Query("filter") filter: String = "",
        @Query("next_page_key") next_page_key: String,
        @Query("count_per_page") count_per_page: Int
    ): SearchCategoriesResponse

    /**
     * Search in parts
     */
    @Cacheable()
    @GET("searchParts")
    suspend fun searchParts(
        @Query("tag") tag: String,
        @Query("category") category: String,
        @Query("sort_by") sort_by: String = SortByPartResourcesEnum.NEWEST.api_value,
        @Query("filter") filter: String = "",
        @Query("next_page_key") next_page_key: String,
        @Query("count_per_page") count_per_page: Int
    ): SearchPartsResponse
}
