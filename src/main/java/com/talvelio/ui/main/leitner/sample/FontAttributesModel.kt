/*
 * Immutable value holder that pairs an English and a Persian font with their sizes.
 */
package com.talvelio.ui.main.leitner.sample

data class FontAttributesModel(
    val englishFont: Int,
    val persianFont: Int,
    val englishFontSize: Float,
    val persianFontSize: Float
)
