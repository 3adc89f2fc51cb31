/*
 * Eight word states; reordering them changes ordinal and compareTo results.
 */
package com.talvelio.data.enums

enum class WordStateEnum {
    KNOWN,
    LEARNING,
    LEARNING_DELAY_0,
    NEW_DELAY_UNDEFINED,
    LEARNING_DELAY_2,
    LEARNING_DELAY_BEFORE_GRADUATE,
    GRADUATE,
    IGNORE
}
