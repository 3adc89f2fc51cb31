/*
 * Gson-mapped question with its indicator and answer list, made Parcelable so it can be passed
 * between Android components.
 */
package com.talvelio.data.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.AnswerData
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel writing and reading, including the nested answer list.
 */
@Parcelize
data class QuestionData(
    @SerializedName("question")
    val question: String,
    @SerializedName("indicator")
    val indicator: String,
    @SerializedName("answers")
    val answerData: List<AnswerData>
) : Parcelable
