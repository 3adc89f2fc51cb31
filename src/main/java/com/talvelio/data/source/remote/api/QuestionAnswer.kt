/*
 * Holds one answer's text, null when the JSON omits it.
 */
package com.talvelio.data.source.remote.api

data class QuestionAnswer(
    val text: String?
)
