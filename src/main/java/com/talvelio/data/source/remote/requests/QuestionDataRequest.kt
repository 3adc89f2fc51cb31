/*
 * Pairs a question indicator with an answer indicator for Gson. Because it is Parcelable, it can
 * also be passed in an Intent or Bundle.
 */
package com.talvelio.data.source.remote.requests

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionDataRequest(
    @SerializedName("question_indicator")
    val questionIndicator: String,
    @SerializedName("answer_indicator")
    val answerIndicator: String
) : Parcelable
