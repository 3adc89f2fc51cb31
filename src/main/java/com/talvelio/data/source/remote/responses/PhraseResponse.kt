/*
 * Gson model pairing content entries with a wid, plus optional in-context translations defaulting
 * to null.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class PhraseResponse(
    @SerializedName("content")
    val content: List<Content>,
    @SerializedName("wid")
    val wid: Long,
    @SerializedName("translation_in_context")
    val contextTranslations: List<Translation>? = null
)
