/*
 * Retrofit suspend endpoints for categories, collections, explore, search and tag course listings.
 * Every call takes the Authorization header value as a parameter, so callers must supply it on
 * each request; paged calls send page, and some also send page_size.
 */
package com.talvelio.data.source.remote.api

import com.talvelio.data.source.remote.responses.CollectionResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface DiscoveryApi {

    @GET("categories")
    suspend fun categories(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): DiscoveryResponse

    @GET("collection/list")
    suspend fun collections(
        @Header("Authorization") token: String,
        @Query("category") category: String
    ): CollectionResponse

    /**
     * The language query is english unless the caller passes another value.
     */
    @GET("explore")
    suspend fun explore(
        @Header("Authorization") token: String,
        @Query("language") language: String = "english"
    ): DiscoveryResponse

    @GET("search")
    suspend fun search(
        @Header("Authorization") token: String,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("language") language: String = "english"
    ): SearchResponse

    @GET("tag/{id}")
    suspend fun tagCourses(
        @Header("Authorization") token: String,
        @Path("id") id: Long,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("popularity") popularity: String?,
        @Query("hardness") hardness: String?,
        @Query("language") language: String = "english"
    ): DiscoveryResponse
}
