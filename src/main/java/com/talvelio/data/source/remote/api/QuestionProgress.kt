/*
 * A question's state at a given date, keyed by question id in snake_case JSON.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class QuestionProgress(
    @SerializedName("question_id") val questionId: Long,
    @SerializedName("state") val state: QuestionState,
    @SerializedName("date") val date: String
)
