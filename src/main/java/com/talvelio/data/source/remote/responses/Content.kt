/*
 * Holds a content entry whose text and word fields may each be null.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("text")
    val text: String?,
    @SerializedName("word")
    val word: WordItemResponse?
)
