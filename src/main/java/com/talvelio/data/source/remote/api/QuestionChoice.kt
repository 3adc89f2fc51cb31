/*
 * One answer choice: optional text, audio, image, plus a nullable correctness flag.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class QuestionChoice(
    val text: String?,
    val audio: String?,
    val image: String?,
    @SerializedName("correct_choice") val correctChoice: Boolean?
)
