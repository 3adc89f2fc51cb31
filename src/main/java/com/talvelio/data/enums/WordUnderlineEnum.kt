/*
 * Underline styles for a word: none, review due, has comment, or gray.
 */
package com.talvelio.data.enums

enum class WordUnderlineEnum{
    NONE,TIME_TO_REVIEW,HAS_COMMENT,GRAY_LINE
}
