/*
 * Gson model of one answer option: its text plus audio read from the tts key.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class StoryChoice(
    val text: String?,
    @SerializedName("tts")
    val audio: String?
)
