/*
 * One matching pair: a main phrase and its match, each with optional audio, mapped from snake_case
 * JSON keys.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class QuestionPair(
    @SerializedName("main_phrase") val mainPhrase: String?,
    @SerializedName("match_phrase") val matchPhrase: String?,
    @SerializedName("main_audio") val mainAudio: String?,
    @SerializedName("match_audio") val matchAudio: String?
)
