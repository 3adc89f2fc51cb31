/*
 * Declares two GETs with no body or parameters: one fetches the conversation inbox and the other a
 * conversation notification count.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.responses.InboxResponse
import com.talvelio.data.source.remote.responses.NotificationCountResponse
import retrofit2.http.GET

interface ConversationEndpoints {
    @GET("conversation")
    suspend fun inboxRequest(): InboxResponse

    @GET("conversationNotification")
    suspend fun notificationCountRequest(): NotificationCountResponse
}
