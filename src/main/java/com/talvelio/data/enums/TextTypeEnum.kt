/*
 * Three text kinds, with NONE for when neither word nor phrase applies.
 */
package com.talvelio.data.enums

enum class TextTypeEnum {
    NONE, WORD, PHRASE
}
