/*
 * Background categories for a word, from unseen through graduated, plus IGNORE.
 */
package com.talvelio.data.enums

enum class WordBackgroundEnum {
    UNSEEN, KNOWN, IS_LEARNING, GRADUATED, IGNORE
}
