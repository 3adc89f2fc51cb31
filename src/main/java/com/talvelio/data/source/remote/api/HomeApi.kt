/*
 * Retrofit service whose suspend calls each take the Authorization header value from the caller
 * and return the named response type.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.JsonObject

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeApi {
    @GET("studentNotifications")
    suspend fun getNotifications(
        @Header("Authorization") token: String
    ): NotificationsResponse

    /**
     * The type filter is fixed in the path, and Retrofit appends the page query after it.
     */
    @GET("studentFeed?type=conversations")
    suspend fun getInbox(
        @Header("Authorization") token: String,
        @Query("page") page: Int
    ): StudentInboxResponse

    @POST("inboxExternalLink")
    suspend fun getInboxLink(
        @Header("Authorization") token: String,
        @Body request: InboxLinkRequest
    ): InboxLinkResponse

    /**
     * Sends a POST despite its name, with a JSON body the caller builds by hand.
     */
    @POST("shop")
    suspend fun getShop(
        @Header("Authorization") token: String,
        @Body request: JsonObject
    ): ShopResponse
}
