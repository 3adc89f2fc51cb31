/*
 * Keeps separate counts of words, phrases and phrasal verbs, read from JSON keys through Gson, and
 * adjusts them by WordTypeEnum type code.
 */
package com.talvelio.data.models

import com.google.gson.annotations.SerializedName
import com.talvelio.data.enums.WordTypeEnum

data class WordCountModel(
    @SerializedName("word")
    var word: Int = 0,
    @SerializedName("phrase")
    var phrase: Int = 0,
    @SerializedName("phrasal_verb")
    var phrasalVerb: Int = 0
) {

    fun sum(): Int {
        return word + phrase + phrasalVerb
    }

    /**
     * A type matching no WordTypeEnum code changes nothing.
     */
    fun increment(type: Int, amount: Int = 1) {
        when (type) {
            WordTypeEnum.WORD.type -> this.word += amount
            WordTypeEnum.PHRASE.type -> this.phrase += amount
            WordTypeEnum.PHRASAL_VERB.type -> this.phrasalVerb += amount
        }
    }

    /**
     * Counts have no lower bound here; for example, phrase 0 decremented by 2 becomes -2.
     */
    fun decrement(type: Int, amount: Int = 1) {
        when (type) {
            WordTypeEnum.WORD.type -> this.word -= amount
            WordTypeEnum.PHRASE.type -> this.phrase -= amount
            WordTypeEnum.PHRASAL_VERB.type -> this.phrasalVerb -= amount
        }
    }
}
