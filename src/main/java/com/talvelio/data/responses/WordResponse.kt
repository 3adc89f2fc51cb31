/*
 * Gson response holding a version number and a list of word entities.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.entities.WordEntity

data class WordResponse(
    @SerializedName("version") val version: Int,
    @SerializedName("words") val words: List<WordEntity>,
)
