package com.talvelio.data.source.remote.api

/**
 * Wraps the lexemes list of a response; the list is declared non-null.
 */
data class LexemesResponse(
    val lexemes: List<Lexeme>,
)
