/*
 * Declares the calls for notification settings, the notification list and the push token. Reads
 * are GETs that decode a response. Writes POST or PUT a request body and return Unit, so the reply
 * body is dropped and only a non-2xx status, thrown as an exception, signals failure. The
 * notifications path serves three methods that differ only in HTTP verb and body type.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.requests.FcmTokenRequest
import com.talvelio.data.source.remote.requests.NotificationPutRequest
import com.talvelio.data.source.remote.requests.NotificationRequest
import com.talvelio.data.source.remote.requests.NotificationSettingRequest
import com.talvelio.data.source.remote.responses.NotificationResponse
import com.talvelio.data.source.remote.responses.NotificationSettingResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface NotificationEndpoints {
    @POST("notificationSetting")
    suspend fun notificationSettingPostRequest(
        @Body notificationSettingRequest: NotificationSettingRequest,
    )

    @GET("notificationSetting")
    suspend fun notificationSettingRequest(): NotificationSettingResponse

    @POST("notifications")
    suspend fun notificationsPostRequest(
        @Body notificationRequest: NotificationRequest,
    )

    @PUT("notifications")
    suspend fun notificationsPutRequest(
        @Body notificationRequest: NotificationPutRequest,
    )

    @GET("notifications")
    suspend fun notificationsRequest(): NotificationResponse

    @PUT("pushNotificationToken")
    suspend fun setPushNotificationToken(
        @Body fcmToken: FcmTokenRequest,
    )
}
