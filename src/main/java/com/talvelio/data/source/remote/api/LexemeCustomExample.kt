/*
 * Ties a lexeme to a sentence in a mediacast, with bounds read from the JSON keys start and end
 * into startMillis and endMillis.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class LexemeCustomExample(
    @SerializedName("lexeme_id") val lexemeId: Long,
    @SerializedName("mediacast_id") val mediacastId: Long,
    @SerializedName("sentence") val sentence: String?,
    @SerializedName("start") val startMillis: Long,
    @SerializedName("end") val endMillis: Long,
)
