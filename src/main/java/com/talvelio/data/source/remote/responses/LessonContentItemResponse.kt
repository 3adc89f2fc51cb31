/*
 * Pairs an optional image with an optional sentence for one lesson content entry.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class LessonContentItemResponse(
    @SerializedName("image") val image: Image?,
    @SerializedName("sentence") val sentence: SentenceItemResponse?
)
