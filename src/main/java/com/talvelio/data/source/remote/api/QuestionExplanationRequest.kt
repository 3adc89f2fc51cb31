/*
 * Top-level request body for QuestionExplanationApi, pairing a question id with the answers
 * payload.
 */
package com.talvelio.data.source.remote.api

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionExplanationRequest(
    @SerializedName("question_id")
    val questionId: Long,
    @SerializedName("payload")
    val payload: QuestionExplanationPayload
) : Parcelable
