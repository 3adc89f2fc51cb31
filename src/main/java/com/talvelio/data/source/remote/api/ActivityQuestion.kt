package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null; if the JSON omits it, Gson leaves it at 0 rather than failing. Every other
 * field defaults to null, and snake_case keys map through SerializedName.
 */
data class ActivityQuestion(
    val id: Long,
    val prompt: String? = null,
    val type: String? = null,
    val pairs: List<QuestionPair>? = null,
    val resource: QuestionResource? = null,
    @SerializedName("acceptable_answers") val acceptableAnswers: List<QuestionAnswer>? = null,
    val choices: List<QuestionChoice>? = null,
    val sentence: List<QuestionSentence>? = null,
    @SerializedName("damaged_sentence") val damagedSentence: ActivityText? = null,
    val limitation: String? = null,
    @SerializedName("related_tip") val relatedTip: Long? = null,
    @SerializedName("ui_specs") val uiSpecs: String? = null,
    val meaning: String? = null,
    val explanation: ActivityText? = null,
    @SerializedName("related_lexemes") val relatedLexemes: List<Long>? = null
) {
    // Filled in by deserialization only; not part of equals, hashCode, toString or copy.
    @SerializedName("updated_at")
    internal var updatedAt: String? = null
}
