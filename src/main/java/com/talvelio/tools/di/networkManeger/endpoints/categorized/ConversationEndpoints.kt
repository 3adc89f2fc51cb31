/*
 * Declares two parameterless GETs, one for the conversation inbox and one for its notification
 * count, each parsed into its own response type.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.responses.InboxResponse
import com.talvelio.data.responses.NotificationCountResponse
import retrofit2.http.GET

interface ConversationEndpoints {
    @GET("conversation")
    suspend fun inboxRequest(): InboxResponse

    @GET("conversationNotification")
    suspend fun notificationCountRequest(): NotificationCountResponse

}
