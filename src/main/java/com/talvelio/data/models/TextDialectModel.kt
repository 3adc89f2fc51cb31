/*
 * Pairs a text with a dialect string and a flag marking it as a word.
 */
package com.talvelio.data.models

data class TextDialectModel(
    val text: String,
    val dialect: String,
    val isWord: Boolean,
)
