/*
 * Declares the purchase-flow calls: a streak-freeze check, order creation, a subscriptions lookup,
 * checkout and a purchase update. Each call except the check POSTs or PUTs its own request type
 * and decodes a matching response.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.requests.CheckOutRequest
import com.talvelio.data.source.remote.requests.OrderRequest
import com.talvelio.data.source.remote.requests.PutPurchaseRequest
import com.talvelio.data.source.remote.requests.SubscriptionsRequest
import com.talvelio.data.source.remote.responses.CheckOutResponse
import com.talvelio.data.source.remote.responses.OrderResponse
import com.talvelio.data.source.remote.responses.PutPurchaseResponse
import com.talvelio.data.source.remote.responses.StreakFreezeResponse
import com.talvelio.data.source.remote.responses.SubscriptionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface PurchaseEndpoints {
    @GET("checkStreakFreeze")
    suspend fun checkStreakFreeze(): StreakFreezeResponse

    /**
     * Shares the purchase path with putPurchaseRequest; the two differ only in HTTP verb and body
     * type.
     */
    @POST("purchase")
    suspend fun createOrderRequest(
        @Body orderRequest: OrderRequest,
    ): OrderResponse

    /**
     * Sends its parameters as a POST body rather than as query values.
     */
    @POST("subscriptions")
    suspend fun getSubscriptions(
        @Body subscriptionsRequest: SubscriptionsRequest,
    ): SubscriptionResponse

    @POST("checkout")
    suspend fun postCheckout(
        @Body checkOutRequest: CheckOutRequest,
    ): CheckOutResponse

    @PUT("purchase")
    suspend fun putPurchaseRequest(
        @Body putPurchaseRequest: PutPurchaseRequest,
    ): PutPurchaseResponse
}
