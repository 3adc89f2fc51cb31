/*
 * Gson fills four nullable difficulty scores by JSON key, so any absent key leaves its field null.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class BriefDifficulty(
    @SerializedName("pace") val pace: Double?,
    @SerializedName("total") val total: Double?,
    @SerializedName("word") val word: Double?,
    @SerializedName("sentence") val sentence: Double?
)
