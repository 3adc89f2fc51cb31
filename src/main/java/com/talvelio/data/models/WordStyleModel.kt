/*
 * Pairs one background style with one underline style; immutable and compared by value.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.WordBackgroundEnum
import com.talvelio.data.enums.WordUnderlineEnum

data class WordStyleModel(
  val backgroundStyle: WordBackgroundEnum,
  val underlineStyle: WordUnderlineEnum,
)
