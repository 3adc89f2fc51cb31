/*
 * Gson fills each language/text pair from the matching JSON keys.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class SampleTranslation(
    @SerializedName("language") val language: String,
    @SerializedName("text") val text: String
)
