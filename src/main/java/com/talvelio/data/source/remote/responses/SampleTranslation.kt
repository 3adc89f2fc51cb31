/*
 * Gson model pairing one translation's text with its language string.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class SampleTranslation(
    @SerializedName("language")
    val language: String,
    @SerializedName("text")
    val text: String
)
