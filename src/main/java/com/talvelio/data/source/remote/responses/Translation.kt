/*
 * Holds one JSON translation: a language and its text, both nullable.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class Translation(
    @SerializedName("language")
    val language: String?,
    @SerializedName("text")
    val text: String?
)
