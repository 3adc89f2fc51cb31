/*
 * Declares Retrofit calls on the notifications path: a GET that reads notifications, a POST that
 * sends a NotificationRequest and a PUT that sends a NotificationPutRequest. A further PUT sends
 * an FcmTokenRequest to a separate path.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.requests.FcmTokenRequest
import com.talvelio.data.requests.NotificationPutRequest
import com.talvelio.data.requests.NotificationRequest
import com.talvelio.data.responses.NotificationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface NotificationEndpoints {

    @GET("notifications")
    suspend fun notificationsRequest(): NotificationResponse

    /**
     * Because these calls return Unit, they report only failures, which are thrown.
     */
    @POST("notifications")
    suspend fun notificationsPostRequest(
        @Body notificationRequest: NotificationRequest
    )

    @PUT("notifications")
    suspend fun notificationsPutRequest(
        @Body notificationRequest: NotificationPutRequest
    )

    @PUT("pushNotificationToken")
    suspend fun setFcmToken(
        @Body fcmToken: FcmTokenRequest
    )

}
