/*
 * Holds the optional details of one word change and turns them, together with four required
 * context values, into the property map for an analytics event.
 */
package com.talvelio.usecase.appAnalyticsManager

/**
 * Details of one change to a word; null fields are left out of the event.
 */
data class WordAction(
    val word_state: String? = null,
    val answer_quality: Int? = null,
    val xp_awarded: Float? = null,
    val custom_delay_kind: String? = null,
    val custom_delay_choice: String? = null
) {

    fun properties(
        word: String,
        address: String,
        sourceOfChange: String,
        uiType: String
    ): Map<String, Any?> = buildMap {
        put("word", word)
        put("address", address)
        put("source_of_change", sourceOfChange)
        put("ui_type", uiType)
        // Optional fields are added only when set. For example, WordAction(word_state = "known")
        // yields five keys: the four required ones plus word_state.
        word_state?.let { put("word_state", it) }
        answer_quality?.let { put("answer_quality", it) }
        xp_awarded?.let { put("xp_awarded", it) }
        custom_delay_kind?.let { put("custom_delay_kind", it) }
        custom_delay_choice?.let { put("custom_delay_choice", it) }
    }
}
