/*
 * Declares the notifications path by HTTP verb: GET reads a NotificationResponse, while POST and
 * PUT send different request bodies and ignore the reply. A separate PUT sends an FcmTokenRequest
 * to pushNotificationToken; the Unit-returning calls report failure only by throwing.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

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

    @POST("notifications")
    suspend fun notificationsPostRequest(@Body notificationRequest: NotificationRequest)

    @PUT("notifications")
    suspend fun notificationsPutRequest(@Body notificationRequest: NotificationPutRequest)

    @PUT("pushNotificationToken")
    suspend fun setFcmToken(@Body fcmToken: FcmTokenRequest)
}
