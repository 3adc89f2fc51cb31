/*
 * Declares the purchase endpoints: POST checkout, POST purchase returning an OrderResponse, PUT on
 * the same purchase path returning a PutPurchaseResponse, and POST subscriptions. Each call sends
 * one typed body and parses one typed response.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.requests.CheckOutRequest
import com.talvelio.data.requests.OrderRequest
import com.talvelio.data.requests.PutPurchaseRequest
import com.talvelio.data.requests.SubscriptionsRequest
import com.talvelio.data.source.remote.responses.CheckOutResponse
import com.talvelio.data.responses.OrderResponse
import com.talvelio.data.responses.PutPurchaseResponse
import com.talvelio.data.responses.SubscriptionResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface PurchaseEndpoints {
    @POST("checkout")
    suspend fun postCheckout(@Body checkOutRequest: CheckOutRequest): CheckOutResponse

    @POST("purchase")
    suspend fun createOrderRequest(@Body orderRequest: OrderRequest): OrderResponse

    @PUT("purchase")
    suspend fun putPurchaseRequest(@Body putPurchaseRequest: PutPurchaseRequest): PutPurchaseResponse

    @POST("subscriptions")
    suspend fun getSubscriptions(@Body subscriptionsRequest: SubscriptionsRequest): SubscriptionResponse

}
