/*
 * Declares two Retrofit GETs with no parameters, one for the conversation inbox and one for a
 * conversation notification count, each decoded into its own response type.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.responses.InboxResponse
import com.talvelio.data.responses.NotificationCountResponse
import retrofit2.http.GET

interface ConversationEndpoints {

    @GET("conversation")
    suspend fun inboxRequest(): InboxResponse

    @GET("conversationNotification")
    suspend fun notificationCountRequest(): NotificationCountResponse

}
