/*
 * Question id, text and language; id and text use snake_case JSON keys.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class AiQuestionMessage(
    @SerializedName("ai_question_id") val questionId: Long,
    @SerializedName("student_question") val text: String,
    val language: String,
)
