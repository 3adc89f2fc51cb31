/*
 * Names the Leitner review states, from having no words at all to having words due for review.
 */
package com.talvelio.data.enums

enum class LeitnerWordsExistEnum {
    NO_USER_WORD_EXIST_AT_ALL,
    NO_LEARNING_WORD_EXIST_AT_ALL,
    NO_LEARNING_WORD_EXIST_IN_THIS_TIME,
    ALL_TODAY_LEARNING_WORDS_REVIEWED,
    LEARNING_WORD_TO_REVIEW_EXIST,
}
