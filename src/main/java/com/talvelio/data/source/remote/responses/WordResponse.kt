/*
 * Gson-mapped reply with a version number and a word list whose items are deserialized straight
 * into the local WordEntity type.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.local.entities.WordEntity

data class WordResponse(
    @SerializedName("version")
    val version: Int,
    @SerializedName("words")
    val words: List<WordEntity>
)
