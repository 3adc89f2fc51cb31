/*
 * Gson maps the JSON keys text, wid and translation_in_context onto these fields, and the
 * translation list may be null.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class WordItemResponse(
    @SerializedName("text")
    val text: String,
    @SerializedName("wid")
    val wid: Long,
    @SerializedName("translation_in_context")
    val contextTranslations: List<Translation>? = null,
)
