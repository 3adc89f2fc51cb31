/*
 * Declares one POST that sends a TopicRequest body to topic and decodes a TopicResponse.
 */
package com.talvelio.data.source.remote.endpoints.categorized

import com.talvelio.data.source.remote.requests.TopicRequest
import com.talvelio.data.source.remote.responses.TopicResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ForumEndpoints {
    @POST("topic")
    suspend fun topicRequest(
        @Body topicRequest: TopicRequest,
    ): TopicResponse
}
