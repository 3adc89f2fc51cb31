package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * Api response for difficulties
 */
data class DifficultyResponse(
    @SerializedName("pace")
    val pace: Double,
    @SerializedName("total")
    val total: Double,
    @SerializedName("word")
    val word: Double,
    @SerializedName("sentence")
    val sentence: Double
)
