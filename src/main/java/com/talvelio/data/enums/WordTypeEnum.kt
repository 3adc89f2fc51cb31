/*
 * Maps word kinds to integer codes starting at 1, so type is ordinal plus one.
 */
package com.talvelio.data.enums

enum class WordTypeEnum(val type: Int ) {
    WORD( 1),
    PHRASE( 2),
    PHRASAL_VERB( 3)
}
