/*
 * Gson model of a match pair whose alternate keys let learning_word, translation and tts also fill
 * mainPhrase, matchPhrase and mainAudio.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StoryPair(
    @SerializedName(value = "main_phrase", alternate = ["learning_word"])
    val mainPhrase: String?,
    @SerializedName(value = "match_phrase", alternate = ["translation"])
    val matchPhrase: String?,
    @SerializedName(value = "main_audio", alternate = ["tts"])
    val mainAudio: String?,
    @SerializedName("match_audio")
    val matchAudio: String?
)
