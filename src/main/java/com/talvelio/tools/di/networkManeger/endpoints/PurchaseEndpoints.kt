/*
 * Declares Retrofit purchase calls that each send their own request body and decode a matching
 * response: subscriptions, checkout, and a POST and a PUT that share the purchase path, told apart
 * only by HTTP method.
 */
package com.talvelio.tools.di.networkManeger.endpoints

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

    /**
     * Although this call reads subscriptions, it is a POST, which lets the SubscriptionsRequest
     * travel as its body.
     */
    @POST("subscriptions")
    suspend fun getSubscriptions(
        @Body subscriptionsRequest: SubscriptionsRequest
    ): SubscriptionResponse

    @POST("checkout")
    suspend fun postCheckout(
        @Body checkOutRequest: CheckOutRequest
    ): CheckOutResponse

    @POST("purchase")
    suspend fun createOrderRequest(
        @Body orderRequest: OrderRequest
    ): OrderResponse

    @PUT("purchase")
    suspend fun putPurchaseRequest(
        @Body putPurchaseRequest: PutPurchaseRequest
    ): PutPurchaseResponse

}
