/*
 * Wraps a word model, reading id and text from it on every access.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.LeitnerWordModel

data class QuestionLexeme(val word: LeitnerWordModel) {
    val id get() = word.wid
    val text get() = word.text
}
