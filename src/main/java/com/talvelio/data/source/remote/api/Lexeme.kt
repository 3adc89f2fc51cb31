/*
 * Holds one lexeme with its id, type, text and an optional language.
 */
package com.talvelio.data.source.remote.api

data class Lexeme(
    val id: Long,
    val type: String,
    val text: String,
    val language: String? = null,
)
