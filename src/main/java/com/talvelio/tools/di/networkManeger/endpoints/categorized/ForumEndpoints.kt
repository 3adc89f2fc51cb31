/*
 * Declares one POST to topic that sends a TopicRequest body and parses a TopicResponse.
 */
package com.talvelio.tools.di.networkManeger.endpoints.categorized

import com.talvelio.data.requests.TopicRequest
import com.talvelio.data.responses.TopicResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ForumEndpoints {
    @POST("topic")
    suspend fun topicRequest(@Body topicRequest: TopicRequest): TopicResponse
}
