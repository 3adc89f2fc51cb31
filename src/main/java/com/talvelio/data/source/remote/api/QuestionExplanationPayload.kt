/*
 * Body of an explanation request: the student's answers plus whether they were judged correct,
 * under snake_case keys.
 */
package com.talvelio.data.source.remote.api

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionExplanationPayload(
    @SerializedName("student_answer")
    val answers: List<QuestionExplanationAnswer>,
    @SerializedName("answer_correctness")
    val correct: Boolean
) : Parcelable
