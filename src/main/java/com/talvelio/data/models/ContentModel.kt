/*
 * Pairs optional text with an optional WordModel; either or both may be null.
 */
package com.talvelio.data.models

data class ContentModel(val text: String?, val word: WordModel?)
