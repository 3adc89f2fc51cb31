/*
 * Declares suspend Retrofit calls for buying items, each taking the Authorization header from the
 * caller; the paths are relative, so the Retrofit base URL sets the full address.
 */
package com.talvelio.data.source.remote.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PurchaseApi {
    /**
     * Sends the same request body type as purchaseComplete, but returns a quote instead of an
     * order.
     */
    @POST("prepare")
    suspend fun purchaseQuote(
        @Header("Authorization") authorization: String,
        @Body body: CheckoutPurchaseRequest
    ): PurchaseQuote

    @POST("complete")
    suspend fun purchaseComplete(
        @Header("Authorization") authorization: String,
        @Body body: CheckoutPurchaseRequest
    ): PurchaseOrder

    /**
     * The Long reference is placed in the URL path after complete/.
     */
    @GET("complete/{ref}")
    suspend fun purchaseOrderStatus(
        @Header("Authorization") authorization: String,
        @Path("ref") reference: Long
    ): PurchaseOrderStatus

    /**
     * Uses the same path as purchaseComplete; only the PUT method sets it apart.
     */
    @PUT("complete")
    suspend fun verifyMarketPurchase(
        @Header("Authorization") authorization: String,
        @Body body: MarketPurchaseRequest
    ): MarketVerification

    @POST("content")
    suspend fun purchaseCatalog(
        @Header("Authorization") authorization: String,
        @Body body: PurchaseCatalogRequest
    ): PurchaseCatalog
}
