/*
 * Classifies a word by delay and skipped flag: delay 150 or more is known when skipped and
 * graduated otherwise; delay 0 to 149 is ignored when skipped and learning otherwise.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.WordTypeEnum

data class WordStatusAndTypeModel(
    val id: Long,
    val delay: Int,
    val type: Int?,
    val skipped: Boolean
) {
    /**
     * A null type also counts as a word or phrasal verb.
     */
    fun isWordOrPhrasalVerb(): Boolean {
        return type != WordTypeEnum.PHRASE.type
    }

    fun isLearning(): Boolean {
        return (delay in 0..149) && !skipped
    }

    fun isKnown(): Boolean {
        return (delay >= 150) && skipped
    }

    fun isGraduated(): Boolean {
        return (delay >= 150) && !skipped
    }

    fun isKnownOrGraduated(): Boolean {
        return (delay >= 150)
    }

    fun isIgnored(): Boolean {
        return (delay in 0..149) && skipped == true
    }

    fun isNotIgnored(): Boolean {
        return !isIgnored()
    }
}
