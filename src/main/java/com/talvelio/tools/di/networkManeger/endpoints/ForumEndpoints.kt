/*
 * Declares one Retrofit POST that sends a TopicRequest as its body and decodes a TopicResponse.
 */
package com.talvelio.tools.di.networkManeger.endpoints

import com.talvelio.data.requests.TopicRequest
import com.talvelio.data.responses.TopicResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ForumEndpoints {
    @POST("topic")
    suspend fun topicRequest(
        @Body topicRequest: TopicRequest
    ): TopicResponse
}
