/*
 * Retrofit suspend calls for AI questions and AI chat sessions; each one sends the token exactly
 * as given in the Authorization header, so any scheme prefix must already be part of the string.
 */
package com.talvelio.data.source.remote.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A question type string; listAiQuestions takes its type filter as a plain String such as this
 * one.
 */
const val MEDIACAST_QUESTION_TYPE = "ASK_ABOUT_MEDIACAST"

interface AiApi {
    /**
     * Lists questions for one session, filtered by type and paged by the page query.
     */
    @GET("ai/question/filter")
    suspend fun listAiQuestions(
        @Header("Authorization") token: String,
        @Query("session_id") sessionId: Long,
        @Query("type") type: String,
        @Query("page") page: Int,
    ): AiQuestionPage

    @POST("ai/question/create")
    suspend fun createAiQuestion(
        @Header("Authorization") token: String,
        @Body request: AiQuestionRequest,
    ): AiReply

    @POST("ai/question/new-message")
    suspend fun sendAiQuestion(
        @Header("Authorization") token: String,
        @Body request: AiQuestionMessage,
    ): AiReply

    /**
     * Fetches one question's messages by page; unlike the list call, it returns an AiReply rather
     * than an AiQuestionPage.
     */
    @GET("ai/question/history")
    suspend fun aiQuestionHistory(
        @Header("Authorization") token: String,
        @Query("ai_question_id") questionId: Long,
        @Query("page") page: Int,
    ): AiReply

    /**
     * Chat sessions are started here, and sendAiChat then posts follow-up messages that carry a
     * thread id.
     */
    @POST("ai/chat/create-session")
    suspend fun createAiChat(
        @Header("Authorization") token: String,
        @Body request: AiChatRequest,
    ): AiReply

    @POST("ai/chat/new-message")
    suspend fun sendAiChat(
        @Header("Authorization") token: String,
        @Body request: AiChatMessage,
    ): AiReply
}
