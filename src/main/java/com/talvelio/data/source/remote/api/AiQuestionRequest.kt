/*
 * Question payload with session id, context list, text and language; type defaults to
 * ASK_ABOUT_MEDIACAST unless overridden.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class AiQuestionRequest(
    @SerializedName("session_id") val sessionId: Long,
    val context: List<AiContext>,
    @SerializedName("student_question") val text: String,
    val language: String,
    val type: String = "ASK_ABOUT_MEDIACAST",
)
