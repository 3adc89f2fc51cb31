/*
 * Holds one text in two languages, keyed by en and fa.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class DualLanguageResponse(
    @SerializedName("en")
    val en: String,
    @SerializedName("fa")
    val fa: String
)
